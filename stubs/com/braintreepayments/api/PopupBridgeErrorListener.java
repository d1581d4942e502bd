// Stand-in for the PopupBridge library: told when a pop-up cannot be opened or its result
// cannot be handed back to the page.
package com.braintreepayments.api;

public interface PopupBridgeErrorListener {

    void onError(Exception error);
}
