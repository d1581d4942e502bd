package com.aldenex.common.util;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.aldenex.common.widget.CustomAlertDialog;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * General helpers: emptiness checks, reading a tag out of an XML reply, string clean-up, dp
 * conversion, toasts, dialogs, the keyboard and a few device queries. Classes implementing
 * BaseInterface reach it as {@code tools}; everything is static, so {@code Utils.xxx} works too.
 */
public class Utils {

    private static final Pattern INTEGER = Pattern.compile("^[-+]?\\d+$");
    private static final Pattern LINE_BREAKS_AND_TABS = Pattern.compile("\t|\r|\n");

    /**
     * True for null and for "" (an Editable with no text counts too).
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /**
     * Text between the first {@code <tagName>} and the {@code </tagName>} after it. For example
     * ("&lt;a&gt;&lt;isDuplicated&gt;1&lt;/isDuplicated&gt;&lt;/a&gt;", "isDuplicated") gives "1".
     * A null text, or a tag that is missing or not closed, gives "".
     */
    public static String getContentByTagName(String xml, String tagName) {
        if (xml == null) {
            return "";
        }
        String startTag = "<" + tagName + ">";
        String endTag = "</" + tagName + ">";
        int start = xml.indexOf(startTag);
        if (start < 0) {
            return "";
        }
        start += startTag.length();
        int end = xml.indexOf(endTag, start);
        if (end < 0) {
            return "";
        }
        return xml.substring(start, end);
    }

    /**
     * True when the ";"-separated ids hold id; null and "" hold none.
     */
    public static boolean containsId(String ids, String id) {
        return !isEmpty(ids) && Arrays.asList(ids.split(";")).contains(id);
    }

    /**
     * The ";"-separated ids without the first one equal to id, or null when none are left.
     */
    public static String removeFirstId(String ids, String id) {
        String result = null;
        boolean removed = false;
        for (String s : ids.split(";")) {
            if (!removed && s.equals(id)) {
                removed = true;
            } else {
                result = isEmpty(result) ? s : result + ";" + s;
            }
        }
        return result;
    }

    /**
     * Drops one trailing {@code end}, if the text ends with it: ("a&lt;br&gt;", "&lt;br&gt;") gives "a".
     */
    public static String removeStringIfInTheEnd(String str, String end) {
        if (str.endsWith(end)) {
            return str.substring(0, str.length() - end.length());
        }
        return str;
    }

    /**
     * Removes tabs, carriage returns and line feeds. Spaces stay, so words keep their gaps.
     */
    public static String removeBlank(String str) {
        return LINE_BREAKS_AND_TABS.matcher(str).replaceAll("");
    }

    /**
     * Whole numbers only, with an optional sign: "123" and "-4" pass, "", "1.5" and "abc" do not.
     */
    public static boolean isInteger(String str) {
        return INTEGER.matcher(str).matches();
    }

    /**
     * dp to pixels for the context's screen density, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Shows a toast in the middle of the screen. duration is Toast.LENGTH_SHORT (0) or
     * Toast.LENGTH_LONG (1).
     */
    public static void showCenterToast(Context context, String msg, int duration) {
        Toast toast = Toast.makeText(context, msg, duration);
        // From Android 11 setGravity is ignored for text toasts, so it is only set on older
        // versions, as in ToastUtil.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }

    /**
     * Plain dialog with a message and one button that closes it.
     */
    public static void createNormalDialog(Context context, String message, String buttonText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton(buttonText, null);
        builder.create().show();
    }

    /**
     * Dialog built with CustomAlertDialog.CustomBuilder: a centred title, a message and one button
     * that closes it. Nothing is shown when the context is a finishing activity.
     */
    public static void createCustomDialog(Context context, String title, String message, String buttonText) {
        CustomAlertDialog.CustomBuilder builder = new CustomAlertDialog.CustomBuilder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNeutralButton(buttonText, null);
        builder.show();
    }

    /**
     * Hides the soft keyboard that is open for the window holding the view.
     */
    public static void hideSoftKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The app's versionName, or defaultVersion when the package info cannot be read or has no name.
     */
    public static String getAppVersion(Context context, String defaultVersion) {
        try {
            String versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? defaultVersion : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return defaultVersion;
        }
    }

    /**
     * The API level the device runs, for example 14 for Android 4.0.
     */
    public static int getAndroidVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Whether a service of this app with the given class name is running. The name may be the full
     * class name or the simple one, such as "LocationService".
     */
    public static boolean isServiceExisted(Context context, String className) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (serviceList == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : serviceList) {
            String serviceName = info.service.getClassName();
            if (serviceName.equals(className) || serviceName.endsWith("." + className)) {
                return true;
            }
        }
        return false;
    }
}
