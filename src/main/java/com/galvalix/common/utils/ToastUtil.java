/*
 * Shows toasts through the application context, at the bottom or the centre of the screen, for a
 * long or short duration. All four methods share one static Toast. Each cancels the toast still
 * showing before creating its own, so a new message replaces the old one instead of queuing behind
 * it.
 */
package com.galvalix.common.utils;

import android.os.Build;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {
    private static Toast toast;

    /**
     * 弹出Toast消息
     */
    public static void showLongToast(String msg) {

        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(CustomApplication.getAppContext(), msg, Toast.LENGTH_LONG);

        // Gravity is set only below Android R; from R on, this step is skipped and the system
        // default position is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            // Places the toast 100 pixels above the bottom edge.
            toast.setGravity(Gravity.BOTTOM, 0, 100);
        }
        toast.show();
    }

    public static void showShortToast(String msg) {

        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(CustomApplication.getAppContext(), msg, Toast.LENGTH_SHORT);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            toast.setGravity(Gravity.BOTTOM, 0, 100);
        }
        toast.show();

    }

    public static void showLongCenterToast(String msg) {

        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(CustomApplication.getAppContext(), msg, Toast.LENGTH_LONG);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            // Centred on screen with no offset, again only below Android R.
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }

    public static void showShortCenterToast(String msg) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(CustomApplication.getAppContext(), msg, Toast.LENGTH_SHORT);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }


}
