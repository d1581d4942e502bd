/*
 * Forwards calls from the web page to native code. Each @JavascriptInterface method puts its
 * argument into a Message, tags it with one of the int codes below and sends it to the Handler
 * given to the constructor. The send is always done on the main thread: directly when the call is
 * already there, and otherwise by posting to a main-looper Handler. Every method then completes
 * the JavaScript callback with 1 at once, before the native side has handled the message, so the
 * page learns only that the call arrived. lookupMethodName turns a code back into its constant's
 * name.
 */
package com.galvalix.common.js;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.JavascriptInterface;

import wendu.dsbridge.CompletionHandler;

/**
 * AppBridge 定义 H5 的相关原生方法
 */
@SuppressWarnings("unused")
public class AppBridge {

    //region Const

    public static String lookupMethodName(int what) {
        // Maps a message code back to its constant's name, so 211 gives "LOGIN_PASS_DATA" and any
        // code not listed, such as 0 or 999, gives "UNDEFINED". A new code needs its own case here
        // or it will read as undefined. Because the case labels are the constants themselves, two
        // constants with the same value would stop this switch from compiling.
        String name;
        switch (what) {
            case WEBVIEW_DID_START:
                name = "WEBVIEW_DID_START";
                break;
            case WEBVIEW_DID_FINISH:
                name = "WEBVIEW_DID_FINISH";
                break;
            case HIDE_BACK_BUTTON:
                name = "HIDE_BACK_BUTTON";
                break;
            case SHOW_REFRESH_BUTTON:
                name = "SHOW_REFRESH_BUTTON";
                break;
            case DO_LOGIN:
                name = "DO_LOGIN";
                break;
            case SCAN_TICKET:
                name = "SCAN_TICKET";
                break;
            case GOTO_SEARCH_BOX:
                name = "GOTO_SEARCH_BOX";
                break;
            case CHANGE_PASSWORD_SUCCESS:
                name = "CHANGE_PASSWORD_SUCCESS";
                break;
            case ACCOUNT_DELETION_SUCCESS:
                name = "ACCOUNT_DELETION_SUCCESS";
                break;
            case RELOAD_CART_ITEM_COUNT:
                name = "RELOAD_CART_ITEM_COUNT";
                break;
            case STARTS_CHECKOUT_FLOW:
                name = "STARTS_CHECKOUT_FLOW";
                break;
            case CLEAR_CACHE:
                name = "CLEAR_CACHE";
                break;
            case CHANGE_LANGUAGE:
                name = "CHANGE_LANGUAGE";
                break;
            case LOGIN_PASS_DATA:
                name = "LOGIN_PASS_DATA";
                break;
            case LOGIN_DISMISS:
                name = "LOGIN_DISMISS";
                break;
            case LOG_OUT:
                name = "LOG_OUT";
                break;
            case GOTO_APP:
                name = "GOTO_APP";
                break;
            case ENABLE_APP_NOTIFICATION:
                name = "ENABLE_APP_NOTIFICATION";
                break;
            case ADD_TRIP_TO_MY_CALENDAR:
                name = "ADD_TRIP_TO_MY_CALENDAR";
                break;
            default:
                name = "UNDEFINED";
                break;
        }
        return name;
    }

    //region main thread

    //region Os
    public static final int WEBVIEW_DID_START = 101;
    /**
     * Values are neither contiguous nor in declaration order (221 comes after 501), so code must
     * compare against the constants, not ranges or indexes. JsApi uses other numbers for
     * like-named events, such as 1000 where webViewDidFinish here sends 102.
     */
    public static final int WEBVIEW_DID_FINISH = 102;
    public static final int HIDE_BACK_BUTTON = 121;
    public static final int SHOW_REFRESH_BUTTON = 131;
    public static final int DO_LOGIN = 201;
    public static final int SCAN_TICKET = 401;
    public static final int GOTO_SEARCH_BOX = 501;
    public static final int CHANGE_PASSWORD_SUCCESS = 221;
    public static final int ACCOUNT_DELETION_SUCCESS = 222;
    public static final int RELOAD_CART_ITEM_COUNT = 301;
    public static final int STARTS_CHECKOUT_FLOW = 302;
    public static final int CLEAR_CACHE = 10001;
    public static final int CHANGE_LANGUAGE = 10002;
    //endregion

    //region User
    public static final int LOGIN_PASS_DATA = 211;
    public static final int LOGIN_DISMISS = 212;
    public static final int LOG_OUT = 213;
    //endregion

    //region To App
    public static final int GOTO_APP = 20001;
    public static final int ENABLE_APP_NOTIFICATION = 20002;
    public static final int ADD_TRIP_TO_MY_CALENDAR = 20003;
    //endregion

    //endregion

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Receives every Message this class builds. It is set once in the constructor and never
     * checked, so a null here throws a NullPointerException on the main thread when the first
     * bridge call is delivered.
     */
    private Handler mHandler;

    /**
     * The Handler's own Looper decides where messages are finally handled; only the sendMessage
     * call itself is forced onto the main thread.
     */
    public AppBridge(Handler handler){
        mHandler = handler;
    }

    /**
     * WebView 开始加载
     */
    @JavascriptInterface
    public void webViewDidStart(final Object object, CompletionHandler<Integer> handler) {
        // The argument goes through as message.obj unchanged, null included; the message carries
        // code 101, and arg1 and arg2 stay 0 from Message.obtain().
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.obj = object;
                message.what = WEBVIEW_DID_START;
                mHandler.sendMessage(message);
            }
        });
        // Completes with 1 right after scheduling. Off the main thread this runs before the posted
        // runnable, so the page never waits for native handling and gets no failure signal.
        handler.complete(1);
    }

    /**
     * WebView 加载完毕
     */
    @JavascriptInterface
    public void webViewDidFinish(final Object object, CompletionHandler<Integer> handler) {
        // Sends code 102; JsApi's webViewDidFinish sends 1000 instead, so a receiving Handler must
        // know which bridge produced the message.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.obj = object;
                message.what = WEBVIEW_DID_FINISH;
                mHandler.sendMessage(message);
            }
        });
        handler.complete(1);
    }

    /**
     * 隐藏返回键
     */
    @JavascriptInterface
    public void hideBackButton(final Object object, CompletionHandler<Integer> handler) {
        // Sends code 121, where JsApi's hideBackButton sends 1003.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.obj = object;
                message.what = HIDE_BACK_BUTTON;
                mHandler.sendMessage(message);
            }
        });
        handler.complete(1);
    }

    /**
     * 显示刷新按钮
     */
    @JavascriptInterface
    public void showRefreshButton(final Object object, CompletionHandler<Integer> handler) {
        // Sends code 131, which no other method in this class uses.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.obj = object;
                message.what = SHOW_REFRESH_BUTTON;
                mHandler.sendMessage(message);
            }
        });
        handler.complete(1);
    }

    /**
     * H5 产生登录数据
     */
    @JavascriptInterface
    public void loginPassData(final Object object, CompletionHandler<Integer> handler) {
        // Sends code 211 with the page's data as obj; the parameter is a plain Object, so the
        // receiver must check its type before casting.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.obj = object;
                message.what = LOGIN_PASS_DATA;
                mHandler.sendMessage(message);
            }
        });
        handler.complete(1);
    }

    /**
     * 登录窗口关闭
     */
    @JavascriptInterface
    public void loginDismiss(final Object object, CompletionHandler<Integer> handler) {
        // Sends code 212, next to LOGIN_PASS_DATA but distinct from it.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.obj = object;
                message.what = LOGIN_DISMISS;
                mHandler.sendMessage(message);
            }
        });
        handler.complete(1);
    }

    /**
     * 调用原生的登录界面
     */
    @JavascriptInterface
    public void doLogin(final Object object, CompletionHandler<Integer> handler) {
        // Sends code 201; the page gets 1 back before any native login screen can appear.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.obj = object;
                message.what = DO_LOGIN;
                mHandler.sendMessage(message);
            }
        });
        handler.complete(1);
    }

    /**
     * 退出登录
     *
     */
    @JavascriptInterface
    public void logOut(final Object object, CompletionHandler<Integer> handler) {
        // Sends code 213, where JsApi's logOut sends 1105.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.obj = object;
                message.what = LOG_OUT;
                mHandler.sendMessage(message);
            }
        });
        handler.complete(1);
    }

    /**
     * H5 通知 Native 修改密码完成
     */
    @JavascriptInterface
    public void changePasswordSuccess(final Object object, CompletionHandler<Integer> handler) {
        // Sends code 221, where JsApi's changePasswordSuccess sends DONE_SUCCESS (1007).
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.obj = object;
                message.what = CHANGE_PASSWORD_SUCCESS;
                mHandler.sendMessage(message);
            }
        });
        handler.complete(1);
    }

    /**
     * H5 通知 Native 账户删除成功
     */
    @JavascriptInterface
    public void accountDeletionSuccess(final Object object, CompletionHandler<Integer> handler) {
        // Sends code 222, adjacent to 221 yet a separate case in lookupMethodName.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.obj = object;
                message.what = ACCOUNT_DELETION_SUCCESS;
                mHandler.sendMessage(message);
            }
        });
        handler.complete(1);
    }

    /**
     * 更新购物车的数量
     */
    @JavascriptInterface
    public void needsReloadCartItemCount(final Object object, CompletionHandler<Integer> handler) {
        // Sends code 301, where JsApi's method of the same name sends 1110.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.obj = object;
                message.what = RELOAD_CART_ITEM_COUNT;
                mHandler.sendMessage(message);
            }
        });
        handler.complete(1);
    }

    /**
     * 启动结账流程
     */
    @JavascriptInterface
    public void startsCheckoutFlow(final Object object, CompletionHandler<Integer> handler) {
        // Sends code 302, so lookupMethodName yields "STARTS_CHECKOUT_FLOW".
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.obj = object;
                message.what = STARTS_CHECKOUT_FLOW;
                mHandler.sendMessage(message);
            }
        });
        handler.complete(1);
    }

    /**
     * 打开原生的扫码界面
     */
    @JavascriptInterface
    public void scanTicket(final Object object, CompletionHandler<Integer> handler) {
        // Sends code 401; the page is answered before the scan screen opens.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.obj = object;
                message.what = SCAN_TICKET;
                mHandler.sendMessage(message);
            }
        });
        handler.complete(1);
    }

    /**
     * 打开原生的查询界面
     */
    @JavascriptInterface
    public void gotoSearchBox(final Object object, CompletionHandler<Integer> handler) {
        // Sends code 501, the largest value among the three-digit codes.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.obj = object;
                message.what = GOTO_SEARCH_BOX;
                mHandler.sendMessage(message);
            }
        });
        handler.complete(1);
    }

    /**
     * 清除 Webview 缓存
     */
    @JavascriptInterface
    public void clearCache(final Object object, CompletionHandler<Integer> handler) {
        // Sends code 10001; the page is answered before any cache is cleared.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.obj = object;
                message.what = CLEAR_CACHE;
                mHandler.sendMessage(message);
            }
        });
        handler.complete(1);
    }

    /**
     * 更改应用语言
     */
    @JavascriptInterface
    public void changeLanguage(final Object object, CompletionHandler<Integer> handler) {
        // Sends code 10002, where JsApi's changeLanguage sends 1112.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.obj = object;
                message.what = CHANGE_LANGUAGE;
                mHandler.sendMessage(message);
            }
        });
        handler.complete(1);
    }

    /**
     * 跳转到某个页面
     */
    @JavascriptInterface
    public void toApp(final Object object, CompletionHandler<Integer> handler) {
        // Sends code 20001, where JsApi's toApp sends 1104.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.obj = object;
                message.what = GOTO_APP;
                mHandler.sendMessage(message);
            }
        });
        handler.complete(1);
    }

    /**
     * 跳转到系统设置开启通知的页面
     */
    @JavascriptInterface
    public void enableAppNotification(final Object object, CompletionHandler<Integer> handler) {
        // Sends code 20002, while JsApi gives its enableAppNotification the shared literal 1.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.obj = object;
                message.what = ENABLE_APP_NOTIFICATION;
                mHandler.sendMessage(message);
            }
        });
        handler.complete(1);
    }

    /**
     * 将团行程加入系统日历
     */
    @JavascriptInterface
    public void addTripToMyCalendar(final Object object, CompletionHandler<Integer> handler) {
        // Sends code 20003, where JsApi's addTripToMyCalendar sends 1103.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.obj = object;
                message.what = ADD_TRIP_TO_MY_CALENDAR;
                mHandler.sendMessage(message);
            }
        });
        handler.complete(1);
    }

    //endregion

    private void runOnMainThread(Runnable runnable) {

        // Comparing loopers tells whether the caller is on the main thread. If it is, the runnable
        // runs synchronously before this returns; if not, it is queued on mainHandler and runs
        // later, in the order posted.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

}
