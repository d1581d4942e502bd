// Stand-in for the DSBridge library: a WebView whose page can call methods of Java objects
// registered under a namespace, synchronously or with a CompletionHandler for an async answer.
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * The page reaches Java through one injected object, window._dsbridge, with
 * call(name, argsJson). name is "namespace.method" (no dot means the empty namespace) and
 * argsJson is {"data": argument, "_dscbstub": "callbackName"}; the callback name is optional.
 * The target method must be annotated with JavascriptInterface and take (Object) or
 * (Object, CompletionHandler). call returns {"code": 0, "data": value} for a direct answer, or
 * {"code": -1, ...} when the method cannot be found or fails. A CompletionHandler's answer is
 * delivered by evaluating window[callbackName]({"code": 0, "data": value}) in the page.
 */
public class DWebView extends WebView {

    private static final String TAG = "DWebView";
    private static final String BRIDGE_NAME = "_dsbridge";
    private static final String CALLBACK_KEY = "_dscbstub";

    private final Map<String, Object> namespaces = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new BridgeEntry(), BRIDGE_NAME);
    }

    /**
     * Makes the JavascriptInterface methods of object callable from the page as
     * "namespace.method". A later object under the same namespace replaces the earlier one.
     */
    public void addJavascriptObject(Object object, String namespace) {
        if (object == null) {
            return;
        }
        synchronized (namespaces) {
            namespaces.put(namespace == null ? "" : namespace, object);
        }
    }

    /**
     * Runs script in the current page, moving to the main thread first when needed; the result
     * is not reported.
     */
    public void evaluateJavascript(final String script) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.evaluateJavascript(script, null);
        } else {
            mainHandler.post(() -> super.evaluateJavascript(script, null));
        }
    }

    private String dispatch(String name, String argsJson) {
        String namespace = "";
        String methodName = name == null ? "" : name;
        int dot = methodName.lastIndexOf('.');
        if (dot >= 0) {
            namespace = methodName.substring(0, dot);
            methodName = methodName.substring(dot + 1);
        }

        Object target;
        synchronized (namespaces) {
            target = namespaces.get(namespace);
        }
        if (target == null) {
            return errorResult("no Java object under namespace '" + namespace + "'");
        }

        Object arg = null;
        String callbackName = null;
        if (argsJson != null && !argsJson.isEmpty()) {
            try {
                JSONObject args = new JSONObject(argsJson);
                arg = args.opt("data");
                if (arg == JSONObject.NULL) {
                    arg = null;
                }
                callbackName = args.optString(CALLBACK_KEY, null);
            } catch (JSONException e) {
                return errorResult("bad arguments for " + name + ": " + e.getMessage());
            }
        }

        Method asyncMethod = findBridgeMethod(target.getClass(), methodName, true);
        Method syncMethod = findBridgeMethod(target.getClass(), methodName, false);
        try {
            if (callbackName != null && asyncMethod != null) {
                asyncMethod.invoke(target, arg, new PageCompletionHandler(callbackName));
                return okResult(null);
            }
            if (syncMethod != null) {
                Object value = syncMethod.invoke(target, arg);
                if (callbackName != null) {
                    // The page waits on its callback, so the direct answer goes there too.
                    new PageCompletionHandler(callbackName).complete(value);
                }
                return okResult(value);
            }
            if (asyncMethod != null) {
                // Called without a page callback: the answer has nowhere to go and is dropped.
                asyncMethod.invoke(target, arg, new CompletionHandler<Object>() {
                    @Override
                    public void complete(Object retValue) {
                    }
                });
                return okResult(null);
            }
        } catch (IllegalAccessException | InvocationTargetException e) {
            Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
            Log.w(TAG, "bridge call " + name + " failed", cause);
            return errorResult(name + " failed: " + cause);
        }
        return errorResult("no JavascriptInterface method " + name);
    }

    private static Method findBridgeMethod(Class<?> type, String methodName, boolean async) {
        try {
            Method method = async
                    ? type.getMethod(methodName, Object.class, CompletionHandler.class)
                    : type.getMethod(methodName, Object.class);
            return method.isAnnotationPresent(JavascriptInterface.class) ? method : null;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    private static String okResult(Object value) {
        return result(0, value);
    }

    private static String errorResult(String message) {
        Log.w(TAG, message);
        return result(-1, message);
    }

    private static String result(int code, Object value) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("data", value == null ? JSONObject.NULL : JSONObject.wrap(value));
        } catch (JSONException e) {
            // code is a plain int and data is wrapped, so put does not fail here.
        }
        return json.toString();
    }

    /**
     * The object injected into the page as window._dsbridge.
     */
    private class BridgeEntry {

        @JavascriptInterface
        public String call(String name, String argsJson) {
            return dispatch(name, argsJson);
        }
    }

    /**
     * Sends the answer to window[callbackName] in the page and then removes that callback.
     */
    private class PageCompletionHandler implements CompletionHandler<Object> {

        private final String callbackName;

        PageCompletionHandler(String callbackName) {
            this.callbackName = callbackName;
        }

        @Override
        public void complete(Object retValue) {
            String name = JSONObject.quote(callbackName);
            String payload = result(0, retValue);
            evaluateJavascript("(function(){var f=window[" + name + "];"
                    + "if(typeof f==='function'){f(" + payload + ");}"
                    + "delete window[" + name + "];})();");
        }
    }
}
