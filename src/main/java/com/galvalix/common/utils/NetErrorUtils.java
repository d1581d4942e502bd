/*
 * Turns a failed request into user feedback. Unknown-host and HTTP errors go to
 * CompanyUtils.connectServer and return without a toast; timeouts and JSON or parse errors pick a
 * Chinese or English message by LanguageUtils.isChinese.
 */
package com.galvalix.common.utils;

import android.content.Context;
import android.net.ParseException;

import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.aldenex.common.util.Utils;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.HttpException;
import org.json.JSONException;

public class NetErrorUtils {
    public static void showErrorMsg(Context context, Throwable e) {

        String errorMsg = "";

        if (e instanceof UnknownHostException) {
            CompanyUtils.connectServer(context);
            return;
        } else if (e instanceof SocketTimeoutException) {
            errorMsg = LanguageUtils.isChinese() ? "请求超时" : "Request timed out,please try again";
        } else if (e instanceof HttpException) {
            CompanyUtils.connectServer(context);
            return;
        } else if (e instanceof JsonParseException
                || e instanceof ParseException
                || e instanceof JSONException
                || e instanceof JsonIOException) {
            errorMsg = LanguageUtils.isChinese() ? "数据异常" : "Data exceptions";
        }
        // Any other throwable leaves errorMsg empty, and that empty text still goes to
        // showCenterToast.
        Utils.showCenterToast(context, errorMsg, 0);
    }
}
