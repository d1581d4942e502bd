/*
 * Polls the app server for the state of a third-party payment. When subscribed, getBookingStatus
 * builds a GET URL from the base app server address, an order number and an optional payment id,
 * and runs the call synchronously on the shared OkHttp client. It then emits the integer state
 * read from the JSON reply. A single lazily created instance holds the client and the last server
 * address used.
 */
package com.galvalix.common.tools;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galvalix.common.BuildConfig;
import com.galvalix.common.api.ServerManager;
import com.galvalix.common.rx.RxUtil;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class PayHelper {

    /**
     * Volatile, so the unlocked first check in getInstance never sees a partly constructed
     * instance.
     */
    private static volatile PayHelper mPayHelper;
    private String codeUrl;
    private Gson gson = new GsonBuilder().serializeNulls().create();
    /**
     * Connect and read timeouts are each 80 seconds, so one status call can block its subscribing
     * thread that long while waiting.
     */
    private OkHttpClient client = new OkHttpClient().newBuilder()
            .connectTimeout(80, TimeUnit.SECONDS)
            .readTimeout(80, TimeUnit.SECONDS)
            .build();

    private PayHelper() {
    }

    //  单例模式
    public static PayHelper getInstance(){
        if (mPayHelper == null){
            synchronized (PayHelper.class){
                if (mPayHelper == null){
                    mPayHelper = new PayHelper();
                }
            }
        }
        return mPayHelper;
    }

    public Observable<Integer> getBookingStatus(final String outTradeNo, final String paymentId) {

        return Observable.create(new ObservableOnSubscribe<Integer>() {

            @Override
            public void subscribe(ObservableEmitter<Integer> emitter)
                    throws Exception {

                // The address is read again on every subscription, so a server switched in
                // ServerManager applies to the next poll.
                codeUrl = ServerManager.getInstance().getBaseServer().getAppServer();
                Request request;
                // The sandbox flag is 1 when BuildConfig.paypalTest is true, else 0, and it is
                // sent only with a payment id; e.g. outTradeNo A1 and paymentId P9 in a test build
                // give get-payment-state?outTradeNo=A1&paymentId=P9&sandbox=1.
                int sanbox =  BuildConfig.paypalTest ? 1 : 0;
                if (!TextUtils.isEmpty(paymentId)) {
                    request = new Request.Builder()
                            .url(codeUrl + "/app/do/third-party-payment/get-payment-state?outTradeNo=" + outTradeNo + "&paymentId="+paymentId +"&sandbox="+sanbox)
                            .get()
                            .build();
                }else{
                    request = new Request.Builder()
                            .url(codeUrl + "/app/do/third-party-payment/get-payment-state?outTradeNo=" + outTradeNo)
                            .get()
                            .build();
                }

                // A failed call, a missing paymentState key or a non-int value throws out of
                // subscribe, and Observable.create passes that to onError.
                Response response = client.newCall(request).execute();
                String responseResult = response.body().string();
                Logger.d("getStatue---repeat--------------" +responseResult);
                JSONObject jsonObject = new JSONObject(responseResult);
                int paymentState = (int) jsonObject.get("paymentState");
                // When paypalPending is present as an int it replaces paymentState; if it is
                // absent or not an int, the catch keeps the paymentState value.
                try{
                    paymentState = (int) jsonObject.get("paypalPending");
                }catch (Exception e){
                    paymentState = (int) jsonObject.get("paymentState");
                }

                // Any state other than 1 is emitted and completes the stream; state 1 is emitted
                // with no completion, so the subscriber gets the value but no terminal event.
                if (paymentState != 1){
                    emitter.onNext(paymentState);
                    emitter.onComplete();
                }else{

                    emitter.onNext(paymentState);
                }
            }
        }).compose(RxUtil.<Integer>applySchedulers());
    }
}
