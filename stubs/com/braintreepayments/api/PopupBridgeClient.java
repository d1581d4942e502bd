// Stand-in for the PopupBridge library: lets a page open a URL in an external browser and
// receive the result when the browser returns to the app through the given URL scheme.
package com.braintreepayments.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page opens a pop-up with window.popupBridge.open(url) and reads
 * window.popupBridge.getReturnUrlPrefix() to build the URL the pop-up returns to. When the
 * activity is started again with such a URL, deliverPopupBridgeResult calls
 * window.popupBridge.onComplete(null, {"path": ..., "queryItems": {...}}) in the page.
 */
public class PopupBridgeClient {

    private static final String JS_NAME = "popupBridge";
    private static final String RETURN_HOST = "popupbridgev1";

    private final Activity activity;
    private final WebView webView;
    private final String returnUrlScheme;
    private PopupBridgeNavigationListener navigationListener;
    private PopupBridgeErrorListener errorListener;

    public PopupBridgeClient(Activity activity, WebView webView, String returnUrlScheme) {
        this.activity = activity;
        this.webView = webView;
        this.returnUrlScheme = returnUrlScheme;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new PageInterface(), JS_NAME);
    }

    public void setNavigationListener(PopupBridgeNavigationListener listener) {
        navigationListener = listener;
    }

    public void setErrorListener(PopupBridgeErrorListener listener) {
        errorListener = listener;
    }

    /**
     * Reads the return URL from the activity's intent and hands its query parameters to the
     * page. The intent's data is cleared so the same result is not delivered twice.
     */
    public void deliverPopupBridgeResult(Activity activity) {
        Intent intent = activity == null ? null : activity.getIntent();
        Uri uri = intent == null ? null : intent.getData();
        if (uri == null || !returnUrlScheme.equals(uri.getScheme())) {
            return;
        }
        intent.setData(null);

        JSONObject payload = new JSONObject();
        try {
            JSONObject queryItems = new JSONObject();
            for (String name : uri.getQueryParameterNames()) {
                queryItems.put(name, uri.getQueryParameter(name));
            }
            payload.put("path", uri.getPath() == null ? "" : uri.getPath());
            payload.put("queryItems", queryItems);
        } catch (JSONException e) {
            reportError(e);
            return;
        }
        final String script = "if(window." + JS_NAME + "&&typeof window." + JS_NAME
                + ".onComplete==='function'){window." + JS_NAME + ".onComplete(null,"
                + payload + ");}";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.evaluateJavascript(script, null);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> webView.evaluateJavascript(script, null));
        }
    }

    private void openUrl(String url) {
        if (url == null || url.isEmpty()) {
            reportError(new IllegalArgumentException("popupBridge.open needs a URL"));
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            reportError(e);
            return;
        }
        if (navigationListener != null) {
            navigationListener.onUrlOpened(url);
        }
    }

    private void reportError(Exception error) {
        if (errorListener != null) {
            errorListener.onError(error);
        }
    }

    /**
     * The object the page sees as window.popupBridge.
     */
    private class PageInterface {

        @JavascriptInterface
        public String getReturnUrlPrefix() {
            return returnUrlScheme + "://" + RETURN_HOST + "/";
        }

        @JavascriptInterface
        public void open(String url) {
            openUrl(url);
        }
    }
}
