/*
 * Declares a single no-argument callback, exit(), with no result.
 */
package com.galvalix.common.interfaces;

public interface AppExitCallBack {
    void exit();
}
