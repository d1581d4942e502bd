/*
 * Declares a web-view activity that adds nothing to BaseWebViewActivity and inherits all of its
 * behaviour.
 */
package com.galvalix.common.activity;

public class MyDealsWebViewActivity extends BaseWebViewActivity {

}
