package com.galvalix.common.utils;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * Status bar handling. configureDecorView lets a screen draw under a transparent status bar;
 * addStatusView puts back a strip of the status bar's height at the top of a layout, so the content
 * below it is not covered.
 */
public class StatusBarUtils {

    /**
     * Makes the status bar transparent and lays the window out behind it, keeping the status bar
     * icons visible.
     */
    public static void configureDecorView(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Inserts a view as high as the status bar as the first child of linearLayout. It is coloured
     * with the theme's colorPrimaryDark, the colour the status bar would have had, or left
     * transparent when the theme sets none.
     */
    public static void addStatusView(LinearLayout linearLayout, Activity activity) {
        View statusView = new View(activity);
        statusView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity)));
        TypedArray typedArray = activity.obtainStyledAttributes(new int[]{android.R.attr.colorPrimaryDark});
        statusView.setBackgroundColor(typedArray.getColor(0, Color.TRANSPARENT));
        typedArray.recycle();
        linearLayout.addView(statusView, 0);
    }

    /**
     * Height of the status bar in pixels, from the system dimension "status_bar_height"; 0 when
     * the system has none.
     */
    private static int getStatusBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
