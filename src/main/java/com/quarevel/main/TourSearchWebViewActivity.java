/*
 * Reuses BaseWebViewActivity unchanged, adding no members or overrides of its own.
 */
package com.quarevel.main;

import com.galvalix.common.activity.BaseWebViewActivity;

public class TourSearchWebViewActivity extends BaseWebViewActivity {
}
