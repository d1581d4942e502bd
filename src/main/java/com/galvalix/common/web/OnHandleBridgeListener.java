package com.galvalix.common.web;

import android.os.Message;

/**
 * Receives the page's calls into the app, as messages that AppBridge posts to the UI thread
 * (what: the call's code, obj: its argument).
 */
public interface OnHandleBridgeListener {
    void handleBridge(Message msg);
}
