package com.galvalix.common.utils;

import com.aldenex.common.util.BaseInterface;
import com.aldenex.common.util.Utils;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.graphics.drawable.DrawableCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galvalix.common.R;
import com.galvalix.common.activity.CompanyBaseActivity;
import com.galvalix.common.activity.LoginWebViewActivity;
import com.galvalix.common.api.ServerManager;
import com.galvalix.common.config.CompanyConfig;
import com.galvalix.common.entry.Address;
import com.galvalix.common.entry.BaseLoginInfo;
import com.galvalix.common.entry.CreditCard;
import com.galvalix.common.entry.event.LogoutEvent;
import com.galvalix.common.sns.AWSSharePreference;
import com.mikepenz.iconics.typeface.IIcon;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.quarevel.tools.AppTools;

import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * Static helpers shared by every site built on this library: request XML for the web services,
 * reading their replies and errors, sign-in and sign-out, form checks, resources looked up by
 * name, drawables, toasts and device facts.
 */
public class CompanyUtils extends Utils implements BaseInterface {

    private static final String UTF_8 = "UTF-8";

    // ---------------------------------------------------------------- web-service XML

    /**
     * Puts this site's domain id into the web-service parameters under "domainId".
     */
    public static void setDomainId(Map<String, String> params) {
        params.put("domainId", String.valueOf(CompanyConfig.getDomainId()));
    }

    /**
     * Wraps every entry as one element under a root named after the action, in map order:
     * ("UpdateAddress", {aid=7}) gives "&lt;UpdateAddress&gt;&lt;aid&gt;7&lt;/aid&gt;&lt;/UpdateAddress&gt;".
     * Values go in as they are, so a value may itself be an XML fragment; a null value gives an
     * empty element. A root already written as a tag ("&lt;purchase_report&gt;") is used by its name.
     */
    public static String getOneTierXml(String name, Map<String, String> params) {
        String root = name;
        if (root.startsWith("<") && root.endsWith(">")) {
            root = root.substring(1, root.length() - 1);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("<").append(root).append(">");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String value = entry.getValue() == null ? "" : entry.getValue();
            sb.append("<").append(entry.getKey()).append(">")
                    .append(value)
                    .append("</").append(entry.getKey()).append(">");
        }
        sb.append("</").append(root).append(">");
        return sb.toString();
    }

    /**
     * The entries of getOneTierXml without the root around them, in map order: {aid=7, qty=2}
     * gives "&lt;aid&gt;7&lt;/aid&gt;&lt;qty&gt;2&lt;/qty&gt;", an empty map "". Values go in as
     * they are; a null value gives an empty element.
     */
    public static String getNoOneTierXml(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String value = entry.getValue() == null ? "" : entry.getValue();
            sb.append("<").append(entry.getKey()).append(">")
                    .append(value)
                    .append("</").append(entry.getKey()).append(">");
        }
        return sb.toString();
    }

    /**
     * Serializes the object with XStream, reading its annotations first. XStream's name coder
     * doubles every underscore in element names ("device_info" is written "device__info").
     */
    public static String toXml(Object object) {
        XStream xStream = new XStream(new DomDriver());
        xStream.processAnnotations(object.getClass());
        return xStream.toXML(object);
    }

    /**
     * Turns the character escapes XStream writes back into the characters themselves: &amp;lt;,
     * &amp;gt;, &amp;quot;, &amp;apos;, hexadecimal references such as &amp;#xd; and, last, &amp;amp;.
     */
    public static String getXmlInversion(String xml) {
        if (TextUtils.isEmpty(xml)) {
            return xml;
        }
        String result = xml.replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .replace("&apos;", "'");
        Matcher matcher = Pattern.compile("&#x([0-9a-fA-F]+);").matcher(result);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            String ch = String.valueOf((char) Integer.parseInt(matcher.group(1), 16));
            matcher.appendReplacement(sb, Matcher.quoteReplacement(ch));
        }
        matcher.appendTail(sb);
        return sb.toString().replace("&amp;", "&");
    }

    /**
     * The text between the first start tag and the end tag after it, or "" when either is
     * missing: ("&lt;aid&gt;7&lt;/aid&gt;", "&lt;aid&gt;", "&lt;/aid&gt;") gives "7".
     */
    public static String getContent(String source, String start, String end) {
        if (TextUtils.isEmpty(source)) {
            return "";
        }
        int from = source.indexOf(start);
        if (from < 0) {
            return "";
        }
        from += start.length();
        int to = source.indexOf(end, from);
        if (to < 0) {
            return "";
        }
        return source.substring(from, to);
    }

    /**
     * Like getContent, but the start and end tags stay in the result, so it can be parsed as one
     * element: ("&lt;r&gt;&lt;aid&gt;7&lt;/aid&gt;&lt;/r&gt;", "&lt;aid&gt;", "&lt;/aid&gt;") gives
     * "&lt;aid&gt;7&lt;/aid&gt;". "" when either tag is missing.
     */
    public static String getXmlContent(String source, String start, String end) {
        if (TextUtils.isEmpty(source)) {
            return "";
        }
        int from = source.indexOf(start);
        if (from < 0) {
            return "";
        }
        int to = source.indexOf(end, from + start.length());
        if (to < 0) {
            return "";
        }
        return source.substring(from, to + end.length());
    }

    /**
     * Removes every element with the given tag name together with what it holds, attributes and
     * the empty "&lt;tag/&gt;" form included: ("&lt;a&gt;1&lt;/a&gt;&lt;img src='x'&gt;&lt;/img&gt;",
     * "img") gives "&lt;a&gt;1&lt;/a&gt;".
     */
    public static String removeTagAndContent(String xml, String tagName) {
        String tag = Pattern.quote(tagName);
        Pattern pattern = Pattern.compile("<" + tag + "(\\s[^>]*?)?(/>|>.*?</" + tag + "\\s*>)", Pattern.DOTALL);
        return pattern.matcher(xml).replaceAll("");
    }

    /**
     * Same as the String form, for the first element of a task's results.
     */
    public static String hasError(int alertType, String[] results, Context context) {
        if (results == null || results.length == 0) {
            return "";
        }
        return hasError(alertType, results[0], context);
    }

    /**
     * Returns the text of the reply's &lt;error&gt; element, or "" when there is none. The error is
     * shown as alertType asks: CompanyBaseActivity.ALERT_DIALOG in a dialog (a toast when the
     * context is no running activity), ALERT_TOAST in a toast, anything else not at all.
     */
    public static String hasError(int alertType, String result, Context context) {
        String error = getContent(result, "<error>", "</error>").trim();
        if (TextUtils.isEmpty(error) || context == null) {
            return error;
        }
        if (alertType == CompanyBaseActivity.ALERT_DIALOG) {
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                new AlertDialog.Builder(context)
                        .setTitle(context.getString(R.string.error))
                        .setMessage(error)
                        .setPositiveButton(context.getString(R.string.ok), null)
                        .show();
            } else {
                showCenterToast(context, error, Toast.LENGTH_LONG);
            }
        } else if (alertType == CompanyBaseActivity.ALERT_TOAST) {
            showCenterToast(context, error, Toast.LENGTH_SHORT);
        }
        return error;
    }

    /**
     * The text of the reply's &lt;error&gt; element or, when that is empty, of its
     * &lt;error_message&gt; element; "" when it has neither. Nothing is shown.
     */
    public static String getError(String result) {
        String error = getContentByTagName(result, "error");
        if (TextUtils.isEmpty(error)) {
            error = getContentByTagName(result, "error_message");
        }
        return error;
    }

    /**
     * Tells the user the server could not be reached. A null context uses the application's.
     */
    public static void connectServer(Context context) {
        Context ctx = context != null ? context : CustomApplication.getAppContext();
        showCenterToast(ctx, ctx.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT);
    }

    // ---------------------------------------------------------------- strings and lists

    public static String replaceNull(String value) {
        return value == null ? "" : value;
    }

    /**
     * Drops the last count characters, such as a trailing separator: ("A / B / ", 3) gives
     * "A / B". A shorter text gives "".
     */
    public static String removeLastCharacter(String str, int count) {
        return str.substring(0, Math.max(0, str.length() - count));
    }

    /**
     * The title as a bold heading paragraph, for putting in front of HTML text.
     */
    public static String getHtmlTitle(String title) {
        return "<p><font size=\"3\"><b>" + title + "</b></font></p>";
    }

    /** The list Java-serialized and Base64-encoded for preferences, as AppTools keeps lists. */
    public static String listToString(List list) {
        return AppTools.listToString(list);
    }

    /** Reads back a list that listToString wrote, as AppTools does. */
    public static List stringToList(String listString) {
        return AppTools.stringToList(listString);
    }

    /**
     * Splits a query string ("pid=12&amp;scheduleId=7") into a map in the order given. Keys and
     * values are URL-decoded; a value that does not decode is kept as written, and a pair without
     * "=" gets "". The values are Strings.
     */
    public static Map getUrlParams(String query) {
        Map<String, Object> params = new LinkedHashMap<>();
        if (TextUtils.isEmpty(query)) {
            return params;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int index = pair.indexOf('=');
            String key = index < 0 ? pair : pair.substring(0, index);
            String value = index < 0 ? "" : pair.substring(index + 1);
            params.put(urlDecode(key), urlDecode(value));
        }
        return params;
    }

    private static String urlDecode(String text) {
        try {
            return URLDecoder.decode(text, UTF_8);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    /**
     * Joins the map as "k=v&amp;k=v" with UTF-8 encoded keys and values, in map order. A null value
     * is sent empty.
     */
    public static String getUrlParamsByMap(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            String value = entry.getValue() == null ? "" : entry.getValue();
            try {
                sb.append(URLEncoder.encode(entry.getKey(), UTF_8))
                        .append("=")
                        .append(URLEncoder.encode(value, UTF_8));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    public static boolean isEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Checks a new password: at least six characters and not the same as the user name or the
     * email. The map holds "flag" (Boolean) and, when it is false, the reason under "msg".
     */
    public static Map<String, Object> isVailPassword(String userName, String email, String password) {
        Map<String, Object> result = new HashMap<>();
        boolean chinese = LanguageUtils.isChinese();
        String msg = null;
        if (TextUtils.isEmpty(password)) {
            msg = chinese ? "请输入密码" : "Please enter a password";
        } else if (password.length() < 6) {
            msg = chinese ? "密码至少需要6个字符" : "The password must be at least 6 characters";
        } else if (password.equalsIgnoreCase(userName) || password.equalsIgnoreCase(email)) {
            msg = chinese ? "密码不能与用户名或邮箱相同" : "The password cannot be the same as your user name or email";
        }
        result.put("flag", msg == null);
        if (msg != null) {
            result.put("msg", msg);
        }
        return result;
    }

    // ---------------------------------------------------------------- form checks

    /**
     * Checks a contact: first and last name, email (also its format) and phone are required. On
     * the contact form (type 0) the first missing field is named in a toast; at checkout (any
     * other type) the user is asked to add contact information. Returns whether it passed.
     */
    public static boolean checkContactAddress(Context context, Address address, boolean isLogin, int type) {
        boolean chinese = LanguageUtils.isChinese();
        String missing = null;
        if (address == null) {
            missing = "";
        } else if (TextUtils.isEmpty(address.getFirstName())) {
            missing = context.getString(chinese ? R.string.first_name_zh : R.string.first_name_en);
        } else if (TextUtils.isEmpty(address.getLastName())) {
            missing = context.getString(chinese ? R.string.last_name_zh : R.string.last_name_en);
        } else if (TextUtils.isEmpty(address.getEmail())) {
            missing = context.getString(chinese ? R.string.email_zh : R.string.contact_email_en);
        } else if (!isEmail(address.getEmail())) {
            missing = context.getString(R.string.valid_email_format);
        } else if (TextUtils.isEmpty(address.getPhone())) {
            missing = context.getString(chinese ? R.string.phone_zh : R.string.contact_phone_en);
        }
        if (missing == null) {
            return true;
        }
        if (type == 0 && address != null) {
            showCenterToast(context, String.format(context.getString(R.string.please_enter), missing), Toast.LENGTH_SHORT);
        } else {
            showCenterToast(context, context.getString(chinese ? R.string.add_contact_info_zh : R.string.add_contact_info_en), Toast.LENGTH_SHORT);
        }
        return false;
    }

    /**
     * Checks a card: holder name, number, an expiry not yet past, a 3 or 4 digit security code,
     * street, city, zip code and country. securityCode, when given, is the code typed on the
     * payment screen and is checked instead of the card's own. A signed-in user's saved card
     * carries a masked number, so only a new card's number must be 12 to 19 digits. On the card
     * form (type 0) the first failing field is named in a toast; elsewhere the user is asked to
     * add a card. Returns whether it passed.
     */
    public static boolean checkCreditCard(CreditCard card, int type, boolean isLogin, Context context, String securityCode) {
        boolean chinese = LanguageUtils.isChinese();
        String missing = null;
        if (card == null) {
            missing = "";
        } else {
            boolean savedCard = isLogin && !TextUtils.isEmpty(card.getCreditCardId());
            String number = card.getCardNumber();
            String code = securityCode != null ? securityCode : card.getX_card_code();
            CreditCard.BillingAddress ba = card.getBillingAddress();
            if (TextUtils.isEmpty(card.getHolderName())) {
                missing = context.getString(chinese ? R.string.hoolder_name_zh : R.string.hoolder_name_en);
            } else if (TextUtils.isEmpty(number) || (!savedCard && !number.matches("\\d{12,19}"))) {
                missing = context.getString(chinese ? R.string.card_number_zh : R.string.card_number_en);
            } else if (isExpired(card.getExpireYear(), card.getExpireMonth())) {
                missing = context.getString(chinese ? R.string.expiration_zh : R.string.expiration_en);
            } else if (code == null || !code.matches("\\d{3,4}")) {
                missing = context.getString(chinese ? R.string.cvv_zh : R.string.cvv_en);
            } else if (TextUtils.isEmpty(ba.getStreet()) || TextUtils.isEmpty(ba.getStreet().trim())) {
                missing = context.getString(chinese ? R.string.street_zh : R.string.street_en);
            } else if (TextUtils.isEmpty(ba.getCity()) || TextUtils.isEmpty(ba.getCity().trim())) {
                missing = context.getString(chinese ? R.string.city_zh : R.string.city_en);
            } else if (TextUtils.isEmpty(ba.getZipcode())) {
                missing = context.getString(chinese ? R.string.zipcode_zh : R.string.zipcode_en);
            } else if (TextUtils.isEmpty(ba.getCountry())) {
                missing = context.getString(chinese ? R.string.country_zh : R.string.country_en);
            }
        }
        if (missing == null) {
            return true;
        }
        if (type == 0 && card != null) {
            showCenterToast(context, String.format(context.getString(R.string.please_enter), missing), Toast.LENGTH_SHORT);
        } else {
            showCenterToast(context, context.getString(R.string.add_credit_card), Toast.LENGTH_SHORT);
        }
        return false;
    }

    /**
     * True when the year or month is missing or not a number, or the month has already ended.
     */
    private static boolean isExpired(String year, String month) {
        int y;
        int m;
        try {
            y = Integer.parseInt(year.trim());
            m = Integer.parseInt(month.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return true;
        }
        if (m < 1 || m > 12) {
            return true;
        }
        Calendar now = Calendar.getInstance();
        int thisMonth = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1;
        return y * 12 + m < thisMonth;
    }

    // ---------------------------------------------------------------- sign-in and sign-out

    /**
     * Opens the app's sign-in screen through its ARouter route; a site without a native one signs
     * in on the web sign-in page. A null activity starts it from the application context.
     */
    public static void gotoLogin(Activity activity) {
        if (CompanyConfig.isQuareVel()) {
            ARouter.getInstance().build("/QuareVel/LogInActivity").navigation(activity);
        } else {
            openWebLogin(activity);
        }
    }

    /**
     * Opens the app's sign-up screen through its ARouter route, or the web sign-in page, which
     * signs up too.
     */
    public static void gotoRegister(Activity activity) {
        if (CompanyConfig.isQuareVel()) {
            ARouter.getInstance().build("/QuareVel/RegisterActivity").navigation(activity);
        } else {
            openWebLogin(activity);
        }
    }

    private static void openWebLogin(Activity activity) {
        Context context = activity != null ? activity : CustomApplication.getAppContext();
        Intent intent = new Intent(context, LoginWebViewActivity.class);
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The server no longer accepts the session: signs out on this device, then opens sign-in.
     */
    public static void gotoLoginForSessionExpired(Activity activity) {
        doLogout(activity);
        gotoLogin(activity);
    }

    /**
     * Signs out on this device: clears the saved cookie and the saved contact and card lists,
     * drops the shared login, then posts LogoutEvent so open screens update.
     */
    public static void doLogout(Context context) {
        Context ctx = context != null ? context : CustomApplication.getAppContext();
        BaseLoginInfo loginInfo = BaseLoginInfo.getInstance();
        AWSSharePreference.setLoginCookie(ctx, "");
        loginInfo.setShippingAddListNull(ctx);
        loginInfo.setCreditCardListNull(ctx);
        loginInfo.logOut();
        EventBus.getDefault().post(new LogoutEvent());
    }

    /**
     * True when the SIM (or else the device locale) says China.
     */
    public static boolean isCNUser(Context context) {
        String country = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            country = tm.getSimCountryIso();
        }
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return "cn".equalsIgnoreCase(country);
    }

    // ---------------------------------------------------------------- resources by name

    /**
     * The id of the string named name plus "_" and the app language ("no_booking" gives
     * "no_booking_en" or "no_booking_zh"), or of the plain name when there is no such string; 0
     * when neither exists.
     */
    public static int getResourcesIdByResId(Context context, String name) {
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        int id = resources.getIdentifier(name + "_" + LanguageUtils.getLanguageSP(context), "string", packageName);
        if (id == 0) {
            id = resources.getIdentifier(name, "string", packageName);
        }
        return id;
    }

    /**
     * The text of the string getResourcesIdByResId finds. A name with neither form makes getString
     * throw Resources.NotFoundException.
     */
    public static String getResourcesStringByResId(Context context, String name) {
        return context.getResources().getString(getResourcesIdByResId(context, name));
    }

    // ---------------------------------------------------------------- drawables, colours, UI

    /**
     * A tinted copy of the drawable; the drawable passed in keeps its own colours.
     */
    public static Drawable tintDrawable(Drawable drawable, int color) {
        Drawable.ConstantState state = drawable.getConstantState();
        Drawable copy = state != null ? state.newDrawable().mutate() : drawable.mutate();
        Drawable wrapped = DrawableCompat.wrap(copy);
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }

    /**
     * A font icon in the given colour; size is in dp.
     */
    public static Drawable getFontDrawable(int color, int size, Context context, IIcon icon) {
        return DrawableTools.getIconsDrawable(context, icon, color, size);
    }

    /**
     * The colour as "#RRGGBB" for HTML text; alpha is dropped.
     */
    public static String getHexString(int color) {
        return String.format("#%06X", 0xFFFFFF & color);
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * A table cell: the tag as a grey label on the first line, the text under it.
     */
    public static CharSequence formatTableTextAndTag(String text, String tag, Context context) {
        String grey = getHexString(context.getResources().getColor(R.color.grey_medium));
        return Html.fromHtml("<font color='" + grey + "'>" + tag + "</font><br/>" + replaceNull(text));
    }

    /**
     * A toast in the middle of the screen (Android 11 and later place text toasts themselves).
     */
    public static void showCenterToast(Context context, String message, int duration) {
        Toast toast = Toast.makeText(context, message, duration);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }

    /**
     * The progress dialog the base activity shows while a task runs; not shown yet.
     */
    public static Dialog getDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.progress_dialog);
        dialog.setContentView(R.layout.dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Opens the camera to photograph a card; the picture comes back to the activity's
     * onActivityResult under requestCode.
     */
    public static void getCardImage(Activity activity, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from an AlertDialog button's listener: false keeps the dialog open, true lets it
     * close. The button's own dismiss is already queued behind the listener, so keeping it open
     * shows the dialog again once that dismiss has run; views and typed text stay as they were.
     */
    public static void canCloseDialog(DialogInterface dialogInterface, boolean close) {
        if (close || !(dialogInterface instanceof Dialog)) {
            return;
        }
        final Dialog dialog = (Dialog) dialogInterface;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                dialog.show();
            }
        });
    }

    /**
     * Focuses the view and opens the soft keyboard for it, a moment later so the window has focus
     * by then.
     */
    public static void popUpKeyboard(final View view) {
        view.requestFocus();
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 200);
    }

    /**
     * Opens this app's page in the store.
     */
    public static void openMarket(Context context) {
        openMarket(context, context.getPackageName());
    }

    /**
     * Opens the package's page in the store app ("market://details?id=..."), or its web page at
     * ServerManager.Update_URL when no store app is installed.
     */
    public static void openMarket(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ServerManager.Update_URL + packageName)));
        }
    }

    // ---------------------------------------------------------------- device

    public static String getBuildVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * Screen height in pixels.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * A copy of the context's configuration with the app language (LanguageUtils) as its locale,
     * for Resources.updateConfiguration.
     */
    public static Configuration getConfiguration(Context context) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(Locale.forLanguageTag(LanguageUtils.getLanguageSP(context)));
        return configuration;
    }

    /**
     * The first IPv4 address of the device's network interfaces that is not a loopback address,
     * or null when there is none (the device is offline).
     */
    public static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * True when the device has a connected network.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when the device is connected through Wi-Fi or the mobile network.
     */
    public static boolean isWiFi_3G(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected()
                && (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * The name of the process this code runs in, as ActivityManager lists it; null when it is not
     * listed.
     */
    public static String getAppProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return null;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }
}
