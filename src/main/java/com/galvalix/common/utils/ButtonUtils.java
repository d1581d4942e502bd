package com.galvalix.common.utils;

/**
 * Guards against double taps, which would otherwise run a button's action twice.
 */
public class ButtonUtils {

    /**
     * Taps on the same button closer together than this, in milliseconds, count as one.
     */
    private static final long DIFF = 1000;

    private static long lastClickTime = 0;
    private static int lastButtonId = -1;

    /**
     * True when the button with this id was already tapped less than a second ago; the caller then
     * ignores the tap. A tap on another button is never a double tap. Only taps that are let
     * through restart the interval.
     */
    public static boolean isFastDoubleClick(int buttonId) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (lastButtonId == buttonId && timeD < DIFF) {
            return true;
        }
        lastClickTime = time;
        lastButtonId = buttonId;
        return false;
    }
}
