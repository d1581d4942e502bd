// Stand-in for the PopupBridge library: told when the page has opened a pop-up URL outside the
// web view.
package com.braintreepayments.api;

public interface PopupBridgeNavigationListener {

    void onUrlOpened(String url);
}
