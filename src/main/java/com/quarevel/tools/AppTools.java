/*
 * Static helpers built on CompanyUtils. They turn heading tags into bold tags, serialize a List to
 * a Base64 string and back, clear the hotel search table, reformat a timestamp for US display and
 * open the login screen.
 */
package com.quarevel.tools;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.galvalix.common.utils.CompanyUtils;
import com.galvalix.common.utils.LanguageUtils;
import com.quarevel.main.LogInActivity;
import com.quarevel.util.DBHelper;
import com.quarevel.util.SearchDataHelper;
import com.aldenex.common.util.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppTools extends CompanyUtils{

    /**
     * 将h1-h6标签替换为b标签并去除空白
     * @param html
     * @return String
     */
    public static String removeHtmlTag(String html) {
        // Opening tags keep their attributes, so "<h2 class=x>" becomes "<b class=x>".
        Pattern pattern = Pattern.compile("<h[1-6]");
        Matcher matcher = pattern.matcher(html);
        html = matcher.replaceAll("<b");

        // The pattern has no slash, so it rewrites closing tags such as "</h3>" to "</b>".
        pattern = Pattern.compile("h[1-6]>");
        matcher = pattern.matcher(html);
        html = matcher.replaceAll("b>");

        // Blank removal runs after both replacements, on the whole result.
        return Utils.removeBlank(html);
    }

    /**
     * 将list 转成 String
     * @param list
     * @return String
     */
    public static String listToString(List list) {
        {
            // An empty list gives an empty string, not the encoding of an empty list.
            if (tools.isEmpty(list)) {
                return "";
            }
            String listString = "";
            // Uses Java object serialization, so every element must be Serializable. On
            // IOException the result stays an empty string.
            try {
                // 创建字节输出流
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // 创建Object输出到可对对象的图输出到
                ObjectOutputStream oos = new ObjectOutputStream(baos);
                // 将list对象写入
                oos.writeObject(list);
                // 将字节流编码成base64的字符串
                listString = new String(android.util.Base64.encode(
                        baos.toByteArray(), android.util.Base64.DEFAULT));
                oos.close();
            } catch (IOException e) {
                e.printStackTrace();
                e.getMessage();
            }
            return listString;
        }

    }

    /**
     * 将String 转成 list
     * @param listString
     * @return List
     */
    public static List stringToList(String listString) {

        if (tools.isEmpty(listString)) {
            return null;
        }
        ObjectInputStream ois = null;
        // Reverses listToString: it decodes the Base64 text, then deserializes it. Empty input or
        // a failed read returns null. Text that is not valid Base64 makes Base64.decode throw
        // IllegalArgumentException, which is not caught here.
        byte[] mobileBytes = android.util.Base64.decode(listString.getBytes(),
                android.util.Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(mobileBytes);
        List list = null;
        try {

            ois = new ObjectInputStream(bais);
            list = (List) ois.readObject();
            ois.close();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return list;
    }

    public static void clearHotelSearchData(Context mContext) {
        // isCn is true when LanguageUtils.isChinese() returns false, and it is passed to
        // SearchDataHelper as it is.
        final Boolean isCn = !LanguageUtils.isChinese();
        // try-with-resources closes the DBHelper once the table is deleted, even if the deletion
        // throws.
        try (DBHelper dbHelper = new DBHelper(mContext)) {
            SearchDataHelper searchDataHelper = new SearchDataHelper(dbHelper, isCn);
            searchDataHelper.deleteTable(searchDataHelper.getHotelSearchTable());
        }
    }

    public static void deleteFacebookApplication() {
    }

    public static String formateDateToUs(String format) {

        if(null == format || format.equals("")) {
            return "";
        }

        // Input must match yyyy-MM-dd HH:mm:ss in the default locale and zone; text that cannot be
        // parsed gives an empty string. For example, a time part of 14:05:09 comes out as 2:05:09
        // PM, after the weekday, month, day and year.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try{
            date = sdf.parse(format);
        }catch (ParseException e){
            e.printStackTrace();
            return "";
        }

        SimpleDateFormat usSdf = new SimpleDateFormat("EEE, MMM d, yyyy, h:mm:ss a", Locale.US);

        return usSdf.format(date);
    }
    /**
     * 进入登录界面
     */
    public static void getLoginInActivity(Context mContext){
        Intent intent = new Intent(mContext, LogInActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * 用传入的intent进入登录界面
     */
    public static void getLoginInActivity(Context mContext, Intent intent) {
        // The caller's extras and flags are kept; only the target class is replaced.
        intent.setClass(mContext, LogInActivity.class);
        mContext.startActivity(intent);
    }
}
