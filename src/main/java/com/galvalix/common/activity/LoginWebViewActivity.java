/*
 * Declares a web-view activity whose behaviour comes entirely from BaseWebViewActivity, with
 * LoginWebViewFragment as its type argument.
 */
package com.galvalix.common.activity;

import com.galvalix.common.fragment.LoginWebViewFragment;

public class LoginWebViewActivity extends BaseWebViewActivity<LoginWebViewFragment> {

}
