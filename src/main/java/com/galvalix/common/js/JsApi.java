/*
 * Relays calls from the web page to native code the way AppBridge does, but schedules each send
 * through the Activity's runOnUiThread instead of a private main-looper Handler. Each method puts
 * its argument into message.obj, picks a what code and sends the Message to the Handler from the
 * constructor. It then answers the caller at once, and the answer never depends on how the message
 * is handled. Codes do not map one-to-one to methods: five methods share the literal 1, two share
 * CART_ITEM_COUNT, and two use the bare literals 3 and 10. For those, the receiving Handler can
 * tell the calls apart only by the payload.
 */
package com.galvalix.common.js;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import wendu.dsbridge.CompletionHandler;

/**
 * H5 方法
 */
@SuppressWarnings("unused")
public class JsApi {

    //region Main thread

    /**
     * 修改底部双排列表的选择
     */
    @SuppressWarnings("WeakerAccess")
    public static final int UPDATE_CARD  = 1101;

    /**
     * Sent by updateAddressCallBack, so this contact-info code pairs with an address method.
     */
    @SuppressWarnings("WeakerAccess")
    public static final int UPDATE_CONTACT_INFO  = 1102;

    /**
     * 添加行程至我的日历
     */
    @SuppressWarnings("WeakerAccess")
    public static final int ADD_TRIP_TO_MY_CALENDAR  = 1103;

    /**
     *   跳到app 页面
     */
    @SuppressWarnings("WeakerAccess")
    public static final int TO_APP  = 1104;

    /**
     * Sent by logOut; AppBridge sends 213 under its own LOG_OUT, so the two classes' constants are
     * not interchangeable.
     */
    @SuppressWarnings("WeakerAccess")
    public static final int LOG_OUT  = 1105;

    /**
     * Sent only by editCardCallBack.
     */
    @SuppressWarnings("WeakerAccess")
    public static final int EDIT_CARD  = 1106;

    //endregion

    //region Os

    @SuppressWarnings("WeakerAccess")
    public static final int LOAD_FINISH  = 1000;

    /**
     * 设置导航条标题信息
     */
    @SuppressWarnings("WeakerAccess")
    public static final int SET_TITLE  = 1001;

    /**
     * 隐藏返回键
     */
    @SuppressWarnings("WeakerAccess")
    public static final int HIDE_BACK_BUTTON  = 1003;

    /**
     * 显示返回键
     */
    @SuppressWarnings("WeakerAccess")
    public static final int SHOW_BACK_BUTTON  = 1004;

    /**
     * 监听返回键
     */
    @SuppressWarnings("WeakerAccess")
    public static final int NATIVE_BACK_BUTTON  = 1005;

    /**
     * Sent only by changePasswordSuccess, so 1007 arriving at the Handler means that method was
     * called.
     */
    @SuppressWarnings("WeakerAccess")
    public static final int DONE_SUCCESS  = 1007;

    /**
     * 刷新网页资源
     */
    @SuppressWarnings("WeakerAccess")
    public static final int RELOAD_WEB = 1008;

    /**
     * 结账是否需要登录
     */
    @SuppressWarnings("WeakerAccess")
    public static final int CHECK_OUT_LOGIN = 1009;

    //endregion

    //region biz
    /**
     * 底部双排选择卡的回调
     */
    @SuppressWarnings("WeakerAccess")
    public static final int CHOOSE_CARD  = 1107;

    /**
     * Sent by chooseAddressCallBack.
     */
    @SuppressWarnings("WeakerAccess")
    public static final int CHOOSE_CONTACT_INFO  = 1108;

    /**
     * 打开编辑地址
     */
    @SuppressWarnings("WeakerAccess")
    public static final int EDIT_CONTACT_INFO = 1109;

    /**
     * Shared by reloadCartItemCount and needsReloadCartItemCount, so the receiver cannot tell
     * which of the two was called.
     */
    @SuppressWarnings("WeakerAccess")
    public static final int CART_ITEM_COUNT = 1110;

    /**
     * Sent only by toShopCart.
     */
    @SuppressWarnings("WeakerAccess")
    public static final int TO_SHOP_CART = 1111;

    /**
     * Sent by changeLanguage; AppBridge uses 10002 for its own CHANGE_LANGUAGE.
     */
    @SuppressWarnings("WeakerAccess")
    public static final int CHANGE_LANGUAGE = 1112;

    //endregion

    private Handler mHandler;

    /**
     * Used only to call runOnUiThread. The field keeps a reference to the Activity for as long as
     * this bridge lives, and a null Activity throws on the first call.
     */
    private Activity mActivity;

    /**
     * Neither argument is checked. The Handler processes messages on its own Looper, while the
     * Activity only decides which thread calls sendMessage.
     */
    public JsApi(Handler handler, Activity activity){
        mHandler = handler;
        mActivity = activity;
    }

    /**
     * This overload takes no CompletionHandler and returns its value directly. That value is built
     * from msg alone, so it is ready before the UI-thread runnable has run.
     */
    @JavascriptInterface
    public String changeFilterResult(final Object msg){
        // runOnUiThread runs the runnable at once when already on the UI thread and otherwise
        // queues it, so sendMessage may happen before or after this method returns.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.obj = msg;
                // The bare literal 1 is also sent by the other overload, tourOptionSelect,
                // getTemplateId and enableAppNotification, so the receiver sees the same what for
                // all five.
                message.what = 1;
                mHandler.sendMessage(message);
            }
        });

        // String concatenation turns a null msg into "null" followed by the suffix, and any other
        // object into its toString() followed by the suffix.
        return msg + "［syn call］";
    }

    /**
     * The overload with a CompletionHandler sends the same message as the one above, but the
     * caller gets only 1 back.
     */
    @JavascriptInterface
    public void changeFilterResult(final Object msg, CompletionHandler<Integer> handler){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.obj = msg;
                message.what = 1;
                mHandler.sendMessage(message);
            }
        });

        // Completion does not wait for the runnable, so 1 means the call was accepted, not that it
        // was handled.
        handler.complete(1);
    }

    /**
     * Sends what = 1 like changeFilterResult; nothing in the message identifies this method, so
     * the payload has to.
     */
    @JavascriptInterface
    public void tourOptionSelect(final Object msg, CompletionHandler<Integer> handler){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.obj = msg;
                message.what = 1;
                mHandler.sendMessage(message);
            }
        });

        handler.complete(1);
    }

    /**
     * The page receives only 1, not an id; the payload is forwarded with what = 1.
     */
    @JavascriptInterface
    public void getTemplateId(final Object msg, CompletionHandler<Integer> handler){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.obj = msg;
                message.what = 1;
                mHandler.sendMessage(message);
            }
        });

        handler.complete(1);
    }

    /**
     * Sends TO_APP (1104), where AppBridge.toApp sends 20001.
     */
    @JavascriptInterface
    public void toApp(final Object msg, CompletionHandler<Integer> handler){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.obj = msg;
                message.what = TO_APP;
                mHandler.sendMessage(message);
            }
        });

        handler.complete(1);
    }




    /**
     * Sends 1103, where AppBridge sends 20003 for the same method name.
     */
    @JavascriptInterface
    public void addTripToMyCalendar(final Object msg, CompletionHandler<Integer> handler){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.obj = msg;
                message.what = ADD_TRIP_TO_MY_CALENDAR;
                mHandler.sendMessage(message);
            }
        });

        handler.complete(1);
    }


    @JavascriptInterface
    public void logOut(final Object msg, CompletionHandler<Integer> handler){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.obj = msg;
                message.what = LOG_OUT;
                mHandler.sendMessage(message);
            }
        });

        handler.complete(1);
    }




    /**
     * Reported as DONE_SUCCESS (1007) rather than a code named after passwords.
     */
    @JavascriptInterface
    public void changePasswordSuccess(final Object msg, CompletionHandler<Integer> handler){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.obj = msg;
                message.what = DONE_SUCCESS;
                mHandler.sendMessage(message);
            }
        });

        handler.complete(1);
    }

    /**
     * Sends CHOOSE_CARD (1107).
     */
    @JavascriptInterface
    public void chooseCardCallBack(final Object msg, CompletionHandler<Integer> handler){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.obj = msg;
                message.what = CHOOSE_CARD;
                mHandler.sendMessage(message);
            }
        });

        handler.complete(1);
    }


    /**
     * Sends UPDATE_CARD (1101), the lowest code in the 1101 to 1112 group.
     */
    @JavascriptInterface
    public void updateCardCallBack(final Object msg, CompletionHandler<Integer> handler){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.obj = msg;
                message.what = UPDATE_CARD;
                mHandler.sendMessage(message);
            }
        });
        handler.complete(1);
    }

    /**
     * Uses the bare literal 3, which no constant here names and no other method sends.
     */
    @JavascriptInterface
    public void hiddenEditButton(final Object msg, CompletionHandler<Integer> handler){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.obj = msg;
                message.what = 3;
                mHandler.sendMessage(message);
            }
        });
        handler.complete(1);
    }

    /**
     * Sends EDIT_CARD (1106).
     */
    @JavascriptInterface
    public void editCardCallBack(final Object msg, CompletionHandler<Integer> handler){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.obj = msg;
                message.what = EDIT_CARD;
                mHandler.sendMessage(message);
            }
        });
        handler.complete(1);
    }

    /**
     * Address selection is reported under CHOOSE_CONTACT_INFO (1108).
     */
    @JavascriptInterface
    public void chooseAddressCallBack(final Object msg, CompletionHandler<Integer> handler){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.obj = msg;
                message.what = CHOOSE_CONTACT_INFO;
                mHandler.sendMessage(message);
            }
        });
        handler.complete(1);
    }

    /**
     * Address updates are reported under UPDATE_CONTACT_INFO (1102).
     */
    @JavascriptInterface
    public void updateAddressCallBack(final Object msg, CompletionHandler<Integer> handler){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.obj = msg;
                message.what = UPDATE_CONTACT_INFO;
                mHandler.sendMessage(message);
            }
        });
        handler.complete(1);
    }

    /**
     * Address edits are reported under EDIT_CONTACT_INFO (1109).
     */
    @JavascriptInterface
    public void editAddressCallBack(final Object msg, CompletionHandler<Integer> handler){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.obj = msg;
                message.what = EDIT_CONTACT_INFO;
                mHandler.sendMessage(message);
            }
        });
        handler.complete(1);
    }

    /**
     * Sends what = 1, the same code as changeFilterResult, while AppBridge gives this call its own
     * code, 20002.
     */
    @JavascriptInterface
    public void enableAppNotification(final Object msg, CompletionHandler<Integer> handler){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.obj = msg;
                message.what = 1;
                mHandler.sendMessage(message);
            }
        });
        handler.complete(1);
    }

    /**
     * Uses the bare literal 10; no constant here has that value.
     */
    @JavascriptInterface
    public void travelerChooseCallBack(final Object msg, CompletionHandler<Integer> handler){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.obj = msg;
                message.what = 10;
                mHandler.sendMessage(message);
            }
        });

        handler.complete(1);
    }

    /**
     * Sends LOAD_FINISH (1000), where AppBridge sends 102 for the same method name.
     */
    @JavascriptInterface
    public void webViewDidFinish(final Object msg, CompletionHandler<Integer> handler){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.obj = msg;
                message.what = LOAD_FINISH;
                mHandler.sendMessage(message);
            }
        });

        handler.complete(1);
    }

    /**
     * Sends SET_TITLE (1001) with the title data as obj.
     */
    @JavascriptInterface
    public void setTitle(final Object msg, CompletionHandler<Integer> handler){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.obj = msg;
                message.what = SET_TITLE;
                mHandler.sendMessage(message);
            }
        });

        handler.complete(1);
    }

    /**
     * Sends HIDE_BACK_BUTTON (1003), where AppBridge sends 121.
     */
    @JavascriptInterface
    public void hideBackButton(final Object msg, CompletionHandler<Integer> handler){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.obj = msg;
                message.what = HIDE_BACK_BUTTON;
                mHandler.sendMessage(message);
            }
        });

        handler.complete(1);
    }

    /**
     * Sends SHOW_BACK_BUTTON (1004), the counterpart of hideBackButton.
     */
    @JavascriptInterface
    public void showBackButton(final Object msg, CompletionHandler<Integer> handler){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.obj = msg;
                message.what = SHOW_BACK_BUTTON;
                mHandler.sendMessage(message);
            }
        });

        handler.complete(1);
    }

    /**
     * Sends NATIVE_BACK_BUTTON (1005) and completes with 1, not with a yes-or-no answer.
     */
    @JavascriptInterface
    public void isNativeBackButton(final Object msg, CompletionHandler<Integer> handler){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.obj = msg;
                message.what = NATIVE_BACK_BUTTON;
                mHandler.sendMessage(message);
            }
        });

        handler.complete(1);
    }

    /**
     * Sends RELOAD_WEB (1008); the page is answered before any reload starts.
     */
    @JavascriptInterface
    public void needsReloadWebResource(final Object msg, CompletionHandler<Integer> handler){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.obj = msg;
                message.what = RELOAD_WEB;
                mHandler.sendMessage(message);
            }
        });

        handler.complete(1);
    }



    /**
     * Sends CHECK_OUT_LOGIN (1009), the highest of the 1000-range codes.
     */
    @JavascriptInterface
    public void checkoutLogin(final Object msg, CompletionHandler<Integer> handler){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.obj = msg;
                message.what = CHECK_OUT_LOGIN;
                mHandler.sendMessage(message);
            }
        });

        handler.complete(1);
    }

    /**
     * Sends CART_ITEM_COUNT, the same code as needsReloadCartItemCount below.
     */
    @JavascriptInterface
    public void reloadCartItemCount(final Object msg, CompletionHandler<Integer> handler){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.obj = msg;
                message.what = CART_ITEM_COUNT;
                mHandler.sendMessage(message);
            }
        });

        handler.complete(1);
    }

    /**
     * AppBridge sends 301 for a method of this name; here it is 1110.
     */
    @JavascriptInterface
    public void needsReloadCartItemCount(final Object msg, CompletionHandler<Integer> handler){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.obj = msg;
                message.what = CART_ITEM_COUNT;
                mHandler.sendMessage(message);
            }
        });

        handler.complete(1);
    }

    /**
     * Sends TO_SHOP_CART (1111).
     */
    @JavascriptInterface
    public void toShopCart(final Object msg, CompletionHandler<Integer> handler){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.obj = msg;
                message.what = TO_SHOP_CART;
                mHandler.sendMessage(message);
            }
        });

        handler.complete(1);
    }

    /**
     * Sends CHANGE_LANGUAGE (1112), the highest code in this class.
     */
    @JavascriptInterface
    public void changeLanguage(final Object msg, CompletionHandler<Integer> handler){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.obj = msg;
                message.what = CHANGE_LANGUAGE;
                mHandler.sendMessage(message);
            }
        });

        handler.complete(1);
    }
}
