/*
 * Wraps the app's account and device HTTP calls in callback-style helpers built on Retrofit and
 * RxJava. registerApp runs a chain of steps. getDevice produces a DeviceInfo, registerDevice
 * obtains a userDeviceAppId and stores it in BaseLoginInfo, and registerNotification then either
 * disables notifications or uploads the saved push token. Shared state lives in the BaseLoginInfo
 * singleton (cookie, app id) and in AWSSharePreference (device identifier, token, notification
 * switch, login cookie). Each request helper maps a body code of 200 to callBack.success with the
 * data, and any other code or a transport error to callBack.fail.
 */
package com.galvalix.common.tools;

import android.content.Context;

import com.fingerprintjs.android.fingerprint.Configuration;
import com.fingerprintjs.android.fingerprint.DeviceIdResult;
import com.fingerprintjs.android.fingerprint.FingerprinterFactory;
import com.galvalix.common.api.ApiService;
import com.galvalix.common.api.RetrofitManager;
import com.galvalix.common.entry.BaseLoginInfo;
import com.galvalix.common.entry.DeviceInfo;
import com.galvalix.common.interfaces.DisposableHandler;
import com.galvalix.common.sns.AWSSharePreference;
import com.galvalix.common.utils.CompanyUtils;
import com.galvalix.common.utils.GetHttpResultTool;
import com.galvalix.common.webservice.ApiBaseResponse;
import com.galvalix.common.webservice.ApiLoginResponse;
import com.galvalix.common.webservice.ChangeNotificationEnableRequest;
import com.galvalix.common.webservice.LaunchOptionsResponse;
import com.galvalix.common.webservice.LoginRequest;
import com.galvalix.common.webservice.RegisterNotificationRequest;
import com.galvalix.common.webservice.RegisterRequest;
import com.orhanobut.logger.Logger;
import com.aldenex.common.util.Utils;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

import retrofit2.Retrofit;

/**
 * Holds only static methods and keeps no instance state.
 */
public class LoginManager {

    /**
     * Does nothing without a login cookie. The steps are chained with flatMapCompletable and
     * andThen, so notification registration starts only after registerDevice completes, and an
     * error from registerDevice stops the chain.
     */
    public static void registerApp(Context context) {
        if (StringUtils.isEmpty(BaseLoginInfo.getInstance().getCookie_string())) return;
        getDevice(context).flatMapCompletable(deviceInfo -> {
            return registerDevice(context, deviceInfo).andThen(registerNotification(context));
        }).subscribe();
    }

    //device info
    private static Observable<DeviceInfo> getDevice(Context context){
        // Emits a device identifier. It uses the one cached in AWSSharePreference if present;
        // otherwise the FingerprintJS library computes one, which is saved first so later calls
        // take the cached path.
        return Observable.create(emitter -> {

            String identifier = AWSSharePreference.getDeviceIdentifier(context);
            if(StringUtils.isNotEmpty(identifier)) {
                Logger.d("getDeviceIdentifier exist " + identifier);
                emitter.onNext(identifier);
                // Returning here keeps the fingerprint lookup below from running and emitting a
                // second identifier.
                return;
            }

            // getDeviceId delivers its result asynchronously to this Kotlin function callback,
            // which must return a value for its Unit result, hence the null.
            FingerprinterFactory.getInstance( context, new Configuration(3)).getDeviceId(deviceId -> {
                AWSSharePreference.saveDeviceIdentifier(context, deviceId.getDeviceId());
                Logger.d("getDeviceIdentifier success " + deviceId.getDeviceId());
                emitter.onNext(deviceId.getDeviceId());
                return null;
            });

        }).flatMap(s -> {
            Logger.d("getDevice just");
            // A new DeviceInfo is built for each emitted identifier. Its unique identifier comes
            // from UUIDManager, and the model name joins brand and model with a space, so brand
            // "X" and model "Y" give "X Y".
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.setDeviceType(2);
            deviceInfo.setUniqueIdentifier(UUIDManager.getUUID());
            deviceInfo.setSystemName("Android " + CompanyUtils.getBuildVersion());
            deviceInfo.setModelName(CompanyUtils.getPhoneBrand() + " " + CompanyUtils.getPhoneModel());
            // The subscribeOn(io) and observeOn(single) that follow move this work off the
            // caller's thread and deliver later steps on the shared single-thread scheduler.
            return Observable.just(deviceInfo);
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.single());
    }

    //register device
    private static Completable registerDevice(Context context, DeviceInfo deviceInfo) {
        // Completes at once when a userAppId is already stored, so the server is asked only the
        // first time. Otherwise it completes or errors from the callback of the public
        // registerDevice.
        return Completable.create(emitter -> {

            if(StringUtils.isNotEmpty(BaseLoginInfo.getInstance().getUserAppId())) {
                Logger.d("getUserDeviceAppId exist " + BaseLoginInfo.getInstance().getUserAppId());
                emitter.onComplete();
                return;
            }

            LoginManager.registerDevice(new GetHttpResultTool.CallBack() {
                @Override
                public void success(Object o) {
                    // The response data is cast to a map that must hold userDeviceAppId as a
                    // Number; a missing key makes intValue throw a NullPointerException.
                    Map<String, Object> body = (Map<String, Object>) o;
                    // The id is stored as a decimal string: a value such as 57.0 becomes "57"
                    // through intValue, and any fraction is dropped.
                    BaseLoginInfo.getInstance().setUserAppId(""+((Number)(body.get("userDeviceAppId"))).intValue());
                    Logger.d("getUserDeviceAppId success " + BaseLoginInfo.getInstance().getUserAppId());
                    emitter.onComplete();
                }

                @Override
                public void fail(Object o) {
                    Logger.d("getUserDeviceAppId fail");
                    // Erroring the Completable stops andThen in registerApp, so
                    // registerNotification is not run for this attempt.
                    emitter.onError(new Exception());
                }
            }, context, deviceInfo);
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.single());
    }

    //register notification
    private static Completable registerNotification(Context context){
        // Chooses a server call from the stored notification switch. Failures of either call still
        // complete, so a notification error never reaches registerApp. When notifications are on
        // but no token is saved, neither call is made.
        return Completable.create(emitter -> {
            if (!AWSSharePreference.getAreNotificationsEnabled(context)) {
                //disable notification
                disableNotification(new GetHttpResultTool.CallBack() {
                    @Override
                    public void success(Object o) {
                        Logger.d("disableNotification success");
                        emitter.onComplete();
                    }

                    @Override
                    public void fail(Object o) {
                        Logger.d("disableNotification fail skip");
                        emitter.onComplete();
                    }
                }, context);
            } else if(StringUtils.isNotEmpty(AWSSharePreference.getToken(context))){
                //enable notification
                registerNotification(new GetHttpResultTool.CallBack() {
                    @Override
                    public void success(Object o) {
                        // Clearing the token after a successful upload means a later registerApp
                        // skips this branch until a new token is saved.
                        AWSSharePreference.saveToken(context, "");
                        Logger.d("registerNotification success");
                        emitter.onComplete();
                    }

                    @Override
                    public void fail(Object o) {
                        Logger.d("registerNotification fail skip");
                        emitter.onComplete();
                    }
                }, context);
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.single());
    }

    /**
     * Registers this device with the server; requires a login cookie.
     * */
    public static void registerDevice(GetHttpResultTool.CallBack callBack, Context context, DeviceInfo deviceInfo){

        // A missing cookie calls fail with null and sends no request.
        if (StringUtils.isEmpty(BaseLoginInfo.getInstance().getCookie_string())){
            callBack.fail(null);
            return;
        }

        // A new ApiService proxy is created from the shared Retrofit instance on every call.
        Retrofit retrofit = RetrofitManager.getInstance().getRetrofit();
        ApiService service = retrofit.create(ApiService.class);
        // Callbacks arrive on the single shared scheduler, not the Android main thread, so success
        // and fail must not touch views directly.
        service.registerDevice(deviceInfo).subscribeOn(Schedulers.io()).observeOn(Schedulers.single()).subscribe(new Observer<ApiBaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The subscription is handed to the context only when it implements
                // DisposableHandler; any other context keeps no reference to it.
                if (context instanceof DisposableHandler){
                    ((DisposableHandler)context).addDisposable(d);
                }
            }

            @Override
            public void onNext(ApiBaseResponse response) {
                // Only a body code of 200 counts as success; any other code passes the server's
                // message to fail.
                if(response.getCode() == 200) {
                    callBack.success(response.getData());
                } else {
                    callBack.fail(response.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // The Throwable is not passed on; fail receives a new, empty Exception.
                callBack.fail(new Exception());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Turns notifications off for this device's registered app id.
     * */
    private static void disableNotification(GetHttpResultTool.CallBack callBack, Context context){

        // Requires both a cookie and a stored user app id; otherwise fail is called with null.
        if(NotificationRegisterManager.isLoginInfoEmpty()) {
            callBack.fail(null);
            return;
        }

        ChangeNotificationEnableRequest request = new ChangeNotificationEnableRequest();
        // NumberUtils.toInt gives 0 for a null or non-numeric string, so "12" becomes 12 and ""
        // becomes 0.
        request.setUserDeviceAppId(NumberUtils.toInt(BaseLoginInfo.getInstance().getUserAppId()));
        request.setEnabled(false);
        // Goes through RetrofitManager.getServer rather than creating an ApiService from the
        // Retrofit instance.
        RetrofitManager.getInstance().getServer().enableNotification(request).subscribeOn(Schedulers.io()).observeOn(Schedulers.single()).subscribe(new Observer<ApiBaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (context instanceof DisposableHandler){
                    ((DisposableHandler)context).addDisposable(d);
                }
            }

            @Override
            public void onNext(ApiBaseResponse response) {
                if(response.getCode() == 200) {
                    callBack.success(response.getData());
                } else {
                    callBack.fail(response.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                callBack.fail(new Exception());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Registers the saved push token (from Firebase Cloud Messaging) for this device.
     * */
    private static void registerNotification(GetHttpResultTool.CallBack callBack, Context context){
        // The token is read before the checks, so an empty token fails with null just as missing
        // login info does.
        String token = AWSSharePreference.getToken(context);
        if(NotificationRegisterManager.isLoginInfoEmpty() || StringUtils.isEmpty(token)) {
            callBack.fail(null);
            return;
        }

        RegisterNotificationRequest request = new RegisterNotificationRequest();
        request.setUserDeviceAppId(NumberUtils.toInt(BaseLoginInfo.getInstance().getUserAppId()));
        // apiType 0 equals NotificationRegisterManager's AWS_API_TYPE, which has no initializer
        // and so holds 0. With that value the token travels as a device token together with a
        // platform application id.
        request.setApiType(0);
        // getArnName picks the SNS platform application ARN from the active CompanyConfig brand
        // flag.
        request.setApiPlatformApplicationId(NotificationRegisterManager.getArnName());
        request.setDeviceToken(token);
        RetrofitManager.getInstance().getServer().registerNotification(request).subscribeOn(Schedulers.io()).observeOn(Schedulers.single()).subscribe(new Observer<ApiBaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (context instanceof DisposableHandler){
                    ((DisposableHandler)context).addDisposable(d);
                }
            }

            @Override
            public void onNext(ApiBaseResponse response) {
                if(response.getCode() == 200) {
                    callBack.success(response.getData());
                } else {
                    callBack.fail(response.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                callBack.fail(new Exception());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * launchOptions
     * */
    public static void launchOptions(GetHttpResultTool.CallBack callBack, Context context){
        Retrofit retrofit = RetrofitManager.getInstance().getRetrofit();
        ApiService service = retrofit.create(ApiService.class);
        // Unlike the registration calls, these callbacks are observed on the Android main thread.
        service.launchOptions(2, Utils.getAppVersion(context, "1.0.0")).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<LaunchOptionsResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (context instanceof DisposableHandler){
                    ((DisposableHandler)context).addDisposable(d);
                }
            }

            @Override
            public void onNext(LaunchOptionsResponse response) {
                if(response.getCode() == 200) {
                    callBack.success(response.getData());
                } else {
                    callBack.fail(response.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                callBack.fail(new Exception());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * autoLogin
     * */
    public static void autoLogin(GetHttpResultTool.CallBack callBack, Context context, String username){
        // Either a saved cookie or a username is enough to send the request; fail is called with
        // null before any request only when both are empty.
        String cookie_string = AWSSharePreference.getLoginCookie(context);
        if (StringUtils.isEmpty(cookie_string) && StringUtils.isEmpty(username)){
            callBack.fail(null);
            return;
        }
        Retrofit retrofit = RetrofitManager.getInstance().getRetrofit();
        ApiService service = retrofit.create(ApiService.class);
        // Both values are sent as read, so one of them may be empty.
        service.autoLogin(cookie_string, username).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ApiLoginResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (context instanceof DisposableHandler){
                    ((DisposableHandler)context).addDisposable(d);
                }
            }

            @Override
            public void onNext(ApiLoginResponse response) {
                // On 401 the saved cookie is cleared and fail is called with null.
                if(response.getCode() == 401) {
                    // Only a cookie that was actually sent is cleared. After that, a call without
                    // a username fails before any request.
                    if (StringUtils.isNotEmpty(cookie_string)) {
                        AWSSharePreference.setLoginCookie(context, "");
                    }
                    callBack.fail(null);
                } else if(response.getCode() == 200) {
                    callBack.success(response.getData());
                } else {
                    // Codes other than 200 and 401 also call fail with null rather than with the
                    // server message.
                    callBack.fail(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A transport error leaves the saved cookie untouched.
                callBack.fail(new Exception());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * login
     * */
    public static void login(GetHttpResultTool.CallBack callBack, Context context, String username, String password){

        LoginRequest request = new LoginRequest();
        request.setUsername(username);
        request.setPassword(password);
        Retrofit retrofit = RetrofitManager.getInstance().getRetrofit();
        ApiService service = retrofit.create(ApiService.class);
        service.login(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ApiLoginResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (context instanceof DisposableHandler){
                    ((DisposableHandler)context).addDisposable(d);
                }
            }

            @Override
            public void onNext(ApiLoginResponse response) {
                // A non-200 code passes the server's message to fail, whereas autoLogin passes
                // null.
                if(response.getCode() == 200) {
                    callBack.success(response.getData());
                } else {
                    callBack.fail(response.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                callBack.fail(new Exception());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * register
     * */
    public static void register(GetHttpResultTool.CallBack callBack, Context context, String email, String password,
                                String phoneNumber, String firstName, String lastName, Boolean acceptNewsletter){

        RegisterRequest request = new RegisterRequest();
        // The email is sent in the request's username field.
        request.setUsername(email);
        request.setPassword(password);
        request.setMobilePhone(phoneNumber);
        request.setFirstName(firstName);
        request.setLastName(lastName);
        // acceptNewsletter is a boxed Boolean and is passed through as given, including null.
        request.setAcceptNewsletter(acceptNewsletter);
        Retrofit retrofit = RetrofitManager.getInstance().getRetrofit();
        ApiService service = retrofit.create(ApiService.class);
        // As with login, callbacks run on the main thread and a non-200 code hands the server
        // message to fail.
        service.register(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ApiLoginResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (context instanceof DisposableHandler){
                    ((DisposableHandler)context).addDisposable(d);
                }
            }

            @Override
            public void onNext(ApiLoginResponse response) {
                if(response.getCode() == 200) {
                    callBack.success(response.getData());
                } else {
                    callBack.fail(response.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                callBack.fail(new Exception());
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
