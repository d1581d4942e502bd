/*
 * Scrapes a web page for the newest published app version and reports whether it is newer than the
 * installed one. doInBackground downloads the page with Jsoup, takes the first short dotted text
 * from nested htlgb spans, compares it with oldVersion through compareVersion, and posts the
 * outcome to the handler as a Message. The handler receives update, no_update or error as msg.obj;
 * onPostExecute adds nothing beyond the superclass.
 */
package com.galvalix.common.asyncTask;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 检查版本更新
 *
 */
public class CheckVersionAsyncTask extends AsyncTask<String, Void, String> {
    public static final String RESULT_NEED_UPDATE = "update";
    private static final String RESULT_No_UPDATE = "no_update";
    /**
     * Message.what code the handler checks to recognise this task's reply.
     */
    private static final int RESULT_WHAT = 1024;
    private Handler handler;
    private String oldVersion;
    /**
     * Version text found on the page. It stays null when nothing matches, which leaves the result
     * at no_update.
     */
    private String currentVersion;
    private String url;

    /**
     * @param oldVersion first parameter 当前的版本
     * @param url        参数1：后台版本地址 String
     * @param handler    参数2：handler
     */
    public CheckVersionAsyncTask(String oldVersion, String url, Handler handler) {
        this.oldVersion = oldVersion;
        this.url = url;
        this.handler = handler;
    }

    @Override
    protected String doInBackground(String... params) {
        String result = RESULT_No_UPDATE;
        try {
            //绑定网址
            Document doc = Jsoup.connect(url).timeout(3000).get();

            // Selects spans of class htlgb that sit in a div directly inside another htlgb span.
            Elements temp = doc.select("span[class=htlgb]>div>span[class=htlgb]");

            if (temp != null && temp.size() > 0) {
                for (Element e : temp) {

                    // A span's first child text counts as the version only if it contains a dot
                    // and is under 11 characters; for example 2.3.10 qualifies. The loop stops at
                    // the first match.
                    if (e.childNodes() != null && e.childNodes().size() > 0 && e.childNodes().get(0) != null) {
                        //减少匹配范围，其他版本号匹配不了
                        if (e.childNodes().get(0).toString().contains(".") && e.childNodes().get(0).toString().length() < 11) {
                            currentVersion = e.childNodes().get(0).toString();
                            break;
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(currentVersion)) {
                // Only a strictly newer page version (compareVersion returns 1) sets update; an
                // equal or older one leaves no_update.
                int version = compareVersion(currentVersion, oldVersion);
                if (version == 1) {
                    result = RESULT_NEED_UPDATE;
                }
            }
            Message msg = Message.obtain();
            msg.what = RESULT_WHAT;
            msg.obj = result;
            handler.sendMessage(msg);
            return result;
        } catch (Exception e) {
            // Any failure sends error to the handler instead of a result. This includes a timeout
            // after 3000 ms, or a NumberFormatException from a non-numeric segment reaching
            // compareVersion.
            Message msg = Message.obtain();
            msg.what = RESULT_WHAT;
            msg.obj = "error";
            handler.sendMessage(msg);
            return result;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }

    /**
     * Returns 1 if version1 is newer, -1 if it is older, 0 if both are the same.
     */
    private static int compareVersion(String version1, String version2) {
        if (version1.equals(version2)) {
            return 0;
        }
        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");
        Log.d("HomePageActivity", "version1Array==" + version1Array.length);
        Log.d("HomePageActivity", "version2Array==" + version2Array.length);
        int index = 0;
        int minLen = Math.min(version1Array.length, version2Array.length);
        int diff = 0;

        Log.d("HomePageActivity", "verTag2=2222=" + version1Array[0]);
        // Walks the shared leading segments as integers until one differs. For 1.2.10 against
        // 1.2.9 it stops at index 2 with diff 1 and returns 1, where plain string order would rank
        // 10 below 9.
        while (index < minLen && (diff = Integer.parseInt(version1Array[index])
                - Integer.parseInt(version2Array[index])) == 0) {
            index++;
        }
        // When all shared segments match, the longer version counts as newer only if one of its
        // remaining segments is above zero. So 1.2.0 against 1.2 returns 0, and 1.2.1 against 1.2
        // returns 1.
        if (diff == 0) {
            for (int i = index; i < version1Array.length; i++) {
                if (Integer.parseInt(version1Array[i]) > 0) {
                    return 1;
                }
            }

            for (int i = index; i < version2Array.length; i++) {
                if (Integer.parseInt(version2Array[i]) > 0) {
                    return -1;
                }
            }
            return 0;
        } else {
            return diff > 0 ? 1 : -1;
        }
    }
}
