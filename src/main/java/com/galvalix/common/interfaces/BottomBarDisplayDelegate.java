/*
 * Declares a contract of two no-argument methods, hide() and show().
 */
package com.galvalix.common.interfaces;

public interface BottomBarDisplayDelegate {
    void hide();
    void show();
}
