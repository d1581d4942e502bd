/*
 * Singleton that runs the booking and payment-status steps as RxJava Observables, each composed
 * with RxUtil.applySchedulers(). startBookTour either creates a new booking from the data in the
 * PaymentInfo and ContactInfo singletons or continues an existing one by its outTradeNo, then
 * emits what the web service returns. getBookingStatus and getAliPayBookingStatus read
 * paymentState from the same server endpoint through one shared OkHttpClient, and only
 * getBookingStatus repeats the request. startAliPay emits one fixed result map. Callers get the
 * instance from getInstance, and each returned Observable does its work only when subscribed.
 */
package com.quarevel.tools;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galvalix.common.api.ServerManager;
import com.galvalix.common.entry.ContactInfo;
import com.galvalix.common.entry.UnifiedorderDTO;
import com.galvalix.common.entry.xmlModel.Coupon;
import com.galvalix.common.rx.RepeatWhenProcess;
import com.galvalix.common.rx.RxUtil;
import com.orhanobut.logger.Logger;
import com.quarevel.entry.AlipayPayment;
import com.quarevel.entry.PaymentInfo;
import com.quarevel.entry.UnionpayPayment;
import com.quarevel.entry.WeChatPayment;
import com.quarevel.webservice.BookStepThreeWebService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class PayHelper {
    /**
     * Volatile, so a thread reading it outside the lock in getInstance sees a fully constructed
     * instance rather than a partly published one.
     */
    private volatile static PayHelper mPayHelper = null;
    private Gson gson;
    /**
     * One client is shared by every status query; it is built once in the constructor with
     * 80-second connect and read timeouts.
     */
    private OkHttpClient client;

    private PayHelper() {
        gson = new GsonBuilder().serializeNulls().create();
        client = new OkHttpClient()
                .newBuilder()
                .connectTimeout(80, TimeUnit.SECONDS)
                .readTimeout(80, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Double-checked locking: the first null check avoids taking the lock once the instance
     * exists, and the second check inside the lock stops two threads that both saw null from
     * creating two instances.
     */
    public static PayHelper getInstance() {
        if (mPayHelper == null) {
            synchronized (PayHelper.class) {
                if (mPayHelper == null)
                    mPayHelper = new PayHelper();
            }
        }

        return mPayHelper;
    }

    public void sendWxReq(Context context, UnifiedorderDTO result) {
    }

    /**
     * 执行预定获取后台outTradeNo
     */
    public Observable<String> startBookTour(Activity activity, String outTradeNo) {
        // Nothing runs until subscription, and each subscription builds a new
        // BookStepThreeWebService and makes the booking call again, emitting the one string it
        // returns.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                BookStepThreeWebService mBookStepThreeWebService = new BookStepThreeWebService();
                String outTradeNoUrl;
                //outTradeNo为空,进行创建订单操作
                if (TextUtils.isEmpty(outTradeNo)) {
                    // TextUtils.isEmpty treats both null and "" as empty. Before booking, the
                    // payment object matching the stored payment type is replaced: "12" gets an
                    // AlipayPayment, "19" a WeChatPayment and "20" a UnionpayPayment, each built
                    // from "" and false, while any other type leaves all three as they are.
                    if ("12".equals(PaymentInfo.getInstance().getPayment_type())) {
                        PaymentInfo.getInstance().setAlipayPayment(new AlipayPayment("", false));
                    }
                    if ("19".equals(PaymentInfo.getInstance().getPayment_type())) {
                        PaymentInfo.getInstance().setWeChatPayment(new WeChatPayment("", false));
                    }
                    if ("20".equals(PaymentInfo.getInstance().getPayment_type())) {
                        PaymentInfo.getInstance().setUnionpayPayment(new UnionpayPayment("", false));
                    }
                    String travelerDetails = PaymentInfo.getInstance().getTravelerDetails();
                    String contactInfo = ContactInfo.getInstance().toString();
                    String basicPaymentInfo = PaymentInfo.getInstance().getBasicPaymentInfo();
                    List<Coupon> couponList = PaymentInfo.getInstance().getCouponList();
                    Logger.d("startBookTour--------------");
                    // Each coupon code is followed by ";", so codes A and B give "A;B;", and an
                    // empty list gives "".
                    String couponCodes = "";
                    for (Coupon coupon : couponList) {
                        couponCodes = couponCodes + coupon.getCode_number() + ";";
                    }
                    String bookTour = mBookStepThreeWebService.bookTour(travelerDetails,
                            contactInfo, basicPaymentInfo, activity, couponCodes);
                    outTradeNoUrl = bookTour;

                } else {
                    // When an outTradeNo is already known, no order is built from PaymentInfo, and
                    // the existing reservation is executed with that number instead.
                    outTradeNoUrl = mBookStepThreeWebService.executeReservation(activity, outTradeNo);
                }
                emitter.onNext(outTradeNoUrl);
            }
        }).compose(RxUtil.applySchedulers());
    }


    /**
     * 查询支付状态结果
     */
    public Observable<Integer> getBookingStatus(String outTradeNo, Activity activity) {
        // Each subscription makes one blocking GET through the shared client. Exceptions thrown
        // here, such as a network failure, a JSON parse error or a non-integer paymentState, reach
        // the subscriber as onError through Observable.create. The RepeatWhenProcess handler
        // decides whether and when to resubscribe after each completion, and every resubscription
        // sends a fresh request.
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                Request request = new Request.Builder()
                        .url(ServerManager.getInstance().getBaseServer().getAppServer() +
                                "/app/do/third-party-payment/get-payment-state?&outTradeNo=" + outTradeNo)
                        .get().build();
                Logger.d("getStatue---request--------------" + request.url().toString());

                Response response = client.newCall(request).execute();
                String sullerinfo = response.body().string();
                Logger.d("getStatue---repeat--------------" + sullerinfo);
                JSONObject json = new JSONObject(sullerinfo);
                // The cast needs paymentState to be a JSON integer, and the comparison with 1 then
                // unboxes it.
                Integer paymentState = (Integer) json.get("paymentState");
                // State 1 is emitted without completing, so the stream stays open and repeatWhen
                // never sees a completion. Any other state is emitted and then completed, and that
                // completion is what repeatWhen reacts to.
                if (paymentState == 1) {
                    emitter.onNext(paymentState);
                } else {
                    emitter.onNext(paymentState);
                    emitter.onComplete();
                }
            }
        })
                .repeatWhen(new RepeatWhenProcess(5, 3000)) //轮询查询支付状态
                .compose(RxUtil.applySchedulers());
    }

    /**
     * 查询支付状态结果
     */
    public Observable<Integer> getAliPayBookingStatus(String outTradeNo, Activity activity) {
        // This uses the same request and paymentState handling as getBookingStatus but has no
        // repeatWhen, so one subscription queries the server exactly once.
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                Request request = new Request.Builder()
                        .url(ServerManager.getInstance().getBaseServer().getAppServer()
                                + "/app/do/third-party-payment/get-payment-state?&outTradeNo=" + outTradeNo)
                        .get().build();

                Response response = client.newCall(request).execute();
                String sullerinfo = response.body().string();
                Logger.d("getStatue---repeat--------------" + sullerinfo);
                JSONObject json = new JSONObject(sullerinfo);
                Integer paymentState = (Integer) json.get("paymentState");
                if (paymentState == 1) {
                    emitter.onNext(paymentState);
                } else {
                    emitter.onNext(paymentState);
                    emitter.onComplete();
                }
            }
        })
                .compose(RxUtil.applySchedulers());
    }

    public Observable<Map<String, String>> startAliPay(final Activity activity, final String result) {
        // The map comes from Collections.singletonMap, so subscribers receive an immutable
        // single-entry map keyed "resultStatus".
        return Observable.create(new ObservableOnSubscribe<Map<String, String>>() {
            @Override
            public void subscribe(ObservableEmitter<Map<String, String>> emitter) throws Exception {
                // No Alipay SDK here: the payment service stands in as answering unpaid.
                emitter.onNext(java.util.Collections.singletonMap("resultStatus", "4000"));
            }
        }).compose(RxUtil.applySchedulers());
    }

}
