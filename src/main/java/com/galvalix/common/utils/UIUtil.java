package com.galvalix.common.utils;

import android.content.Context;

/**
 * Screen measures: dp and sp to pixels for the context's display, and the screen width.
 */
public class UIUtil {

    /**
     * dp to pixels, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * sp to pixels, rounded to the nearest pixel. Unlike dp, sp follows the user's font size
     * setting.
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Width of the display in pixels, in the current orientation.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
