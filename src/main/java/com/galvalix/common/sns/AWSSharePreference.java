/*
 * Static helpers that read and write small values in SharedPreferences. Most values go to the file
 * named by FILLNAME: device identifier, endpoint, topic, token, a notifications-determined flag
 * and Gson-encoded string lists. The notifications-enabled switch and the login cookie go to
 * CompanyConfig.PREFS_NAME instead. Every write uses apply, so it returns before the value reaches
 * disk, while reads in the same process see it at once. String getters return an empty string when
 * nothing was saved.
 */
package com.galvalix.common.sns;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvalix.common.config.CompanyConfig;

import java.util.ArrayList;
import java.util.List;

public class AWSSharePreference {
    /**
     * FILLNAME is not final, so reassigning it switches every method that uses it to another file
     * from then on.
     */
    public static String FILLNAME = "aws_prefs";
    public static final String END_POINT_ARN = "endpoint_arn";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String AWS_TOPIC = "aws_topic";
    public static final String DEVICEIDENTIFIER = "deviceIdentifier";
    public static final String TOKEN = "Token";

    public static void saveDeviceIdentifier(Context context, String deviceIdentifier) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILLNAME, Context.MODE_PRIVATE).edit();
        editor.putString(DEVICEIDENTIFIER, deviceIdentifier);
        editor.apply();
    }

    public static String getDeviceIdentifier(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(FILLNAME, Context.MODE_PRIVATE);
        return prefs.getString(DEVICEIDENTIFIER, "");
    }

    public static void saveEndPoint(Context context, String endPoint) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILLNAME, Context.MODE_PRIVATE).edit();
        editor.putString(END_POINT_ARN, endPoint);
        editor.apply();
    }

    public static String getEndPoint(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(FILLNAME, Context.MODE_PRIVATE);
        return prefs.getString(END_POINT_ARN, "");
    }

    /**
     * The value is stored under AWS_TOPIC, not END_POINT_ARN, whatever the parameter name
     * suggests.
     */
    public static void saveTopicArn(Context context, String endPoint) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILLNAME, Context.MODE_PRIVATE).edit();
        editor.putString(AWS_TOPIC, endPoint);
        editor.apply();
    }

    public static String getTopicArn(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(FILLNAME, Context.MODE_PRIVATE);
        return prefs.getString(AWS_TOPIC, "");
    }

    /**
     * Passing null is the same as removing the key, so getToken then returns the empty default.
     */
    public static void saveToken(Context context, String takon) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILLNAME, Context.MODE_PRIVATE).edit();
        editor.putString(TOKEN, takon);
        editor.apply();
    }

    public static String getToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(FILLNAME, Context.MODE_PRIVATE);
        return prefs.getString(TOKEN, "");
    }

    //获取存储的数据集合
    public static List<String> getDataList(Context context, String key) {
        // Mode 0 is MODE_PRIVATE, so this is the same file the other FILLNAME methods use.
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILLNAME, 0);
        List<String> dataList = new ArrayList<String>();
        // A missing key returns a new empty list rather than null. A stored value is decoded from
        // a JSON array, so ["a","b"] becomes a two-element list.
        String strJson = sharedPreferences.getString(key, null);
        if (null == strJson) {
            return dataList;
        }
        Gson gson = new Gson();
        dataList = gson.fromJson(strJson, new TypeToken<List<String>>() {
        }.getType());
        return dataList;
    }

    //保存数据集合的方法
    public static <T> void setDataList(Context context, String key, List<String> dataList) {
        // This writes to the same file getDataList reads, so a list saved here under a key reads
        // back in the same order.
        SharedPreferences sp = context.getSharedPreferences(FILLNAME, 0);
        SharedPreferences.Editor editor = sp.edit();
        // A null or empty list removes the key, so it reads back as an empty list.
        if (null == dataList || dataList.size() <= 0) {
            editor.remove(key).apply();
            return;
        }
        Gson gson = new Gson();
        //转换成json数据，再保存
        String strJson = gson.toJson(dataList);
        editor.putString(key, strJson).apply();
    }


    /**
     * Stored in the FILLNAME file under a literal key; reads default to false until a value is
     * written.
     */
    public static void setAreNotificationsDetermined(Context context, boolean isEnabled) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILLNAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean("areNotificationsDetermined", isEnabled);
        editor.apply();
    }

    public static boolean getAreNotificationsDetermined(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(FILLNAME, Context.MODE_PRIVATE);
        return prefs.getBoolean("areNotificationsDetermined", false);
    }

    /*类文件保存开关接受消息状态*/
    public static void setAreNotificationsEnabled(Context context, boolean isEnabled) {
        // Written to CompanyConfig.PREFS_NAME rather than FILLNAME, so clearing one file leaves
        // the other setting intact.
        SharedPreferences.Editor editor = context.getSharedPreferences(CompanyConfig.PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean("is_open_notifications", isEnabled);
        editor.apply();
    }

    public static boolean getAreNotificationsEnabled(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(CompanyConfig.PREFS_NAME, Context.MODE_PRIVATE);
        // The default is true, so notifications count as enabled until set to false.
        return prefs.getBoolean("is_open_notifications", true);
    }
    /*类文件保存开关接受消息状态*/

    public static void setLoginCookie(Context context, String cookie) {
        // Each call overwrites the previous cookie value under the same key.
        SharedPreferences.Editor editor = context.getSharedPreferences(CompanyConfig.PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("cookie_string", cookie);
        editor.apply();
    }

    public static String getLoginCookie(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(CompanyConfig.PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString("cookie_string", "");
    }
}
