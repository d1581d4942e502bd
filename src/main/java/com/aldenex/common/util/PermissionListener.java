package com.aldenex.common.util;

/**
 * Outcome of a runtime permission request, and the two buttons of the dialog that asks the user to
 * grant a refused permission in the app's settings.
 */
public interface PermissionListener {

    void onRequestPermissionSuccess();

    void onRequestPermissionFailure();

    void onPermissionClikSetting();

    void onPermissionClikCancel();
}
