/*
 * Obtains a Firebase Cloud Messaging token and hands it to LoginManager for server registration,
 * and provides static checks that LoginManager uses. checkAndRegisterNotification reaches
 * startRegister through getAccountToken. startRegister asks Firebase for a token only when the
 * Google Play services package is installed and reported available. A non-empty token is saved in
 * AWSSharePreference before LoginManager.registerApp runs, and it stays there until LoginManager's
 * notification upload succeeds and clears it. The static helpers isLoginInfoEmpty, getArnName and
 * isGmsAvailable read login state, brand settings and the package manager.
 */
package com.galvalix.common.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.galvalix.common.R;
import com.galvalix.common.api.RetrofitManager;
import com.galvalix.common.config.CompanyConfig;
import com.galvalix.common.entry.BaseLoginInfo;
import com.galvalix.common.interfaces.DisposableHandler;
import com.galvalix.common.sns.AWSSharePreference;
import com.galvalix.common.utils.CompanyUtils;
import com.galvalix.common.utils.PlayServicesUtil;
import com.galvalix.common.webservice.BaseRESTResponse;
import com.galvalix.common.webservice.ChangeNotificationEnableRequest;
import com.galvalix.common.webservice.RegisterNotificationRequest;
import com.orhanobut.logger.Logger;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * Stops lint's CheckResult check from flagging ignored return values anywhere in this class.
 */
@SuppressLint("CheckResult")
public class NotificationRegisterManager {
    /**
     * Has no initializer, so it holds 0, the api type that LoginManager sends for device-token
     * registration.
     */
    private static int AWS_API_TYPE;
    /**
     * An apiType of 1 makes registerNotification send the token as an endpoint id instead of a
     * device token.
     */
    private static int JIGUANG_API_TYPE = 1;

    public NotificationRegisterManager() {

    }

    /**
     * The instance holds no state; the work happens in startRegister, reached through
     * getAccountToken.
     */
    public void checkAndRegisterNotification(Activity context) {
        getAccountToken(context);
    }

    private void getAccountToken(Activity context) {
        startRegister(context);
    }

    /**
     * Both conditions must hold: the services package must be installed, and PlayServicesUtil must
     * report it usable.
     */
    private boolean isFirebaseMessagingAvailable(Context mContext) {
        return isGmsAvailable(mContext) && PlayServicesUtil.isGooglePlayServicesAvailable(mContext);
    }

    private void startRegister(Activity context) {
        CompanyUtils.isCNUser(context);
        if (isFirebaseMessagingAvailable(context)) {
            // getToken is asynchronous; this listener runs when the task finishes.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(@NonNull Task<String> task) {
                    // A failed token request is dropped: nothing is saved and nothing is retried.
                    if (!task.isSuccessful()) {
                        return;
                    }

                    // Get new FCM registration token
                    String token = task.getResult();
                    // An empty token is neither saved nor sent. registerApp returns early when
                    // there is no cookie, but the saved token stays for a later registerApp call.
                    if (!TextUtils.isEmpty(token)) {
                        AWSSharePreference.saveToken(context, token);
                        LoginManager.registerApp(context);
                    }
                }
            });
        }
    }

    /**
     * Sends the is_open_notifications preference, which is true when unset, as the enabled flag.
     * It returns without a request while login info is incomplete.
     */
    private void changeNotificationStatus(Activity context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(CompanyConfig.PREFS_NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit();
        boolean isEnable = sharedPreferences.getBoolean("is_open_notifications", true);
        if (isLoginInfoEmpty()) {
            return;
        }
        ChangeNotificationEnableRequest request = new ChangeNotificationEnableRequest();
        // Cookie and app id are read here through the Context overloads of BaseLoginInfo, while
        // isLoginInfoEmpty uses the no-argument ones.
        request.setAccessToken(BaseLoginInfo.getInstance().getCookie_string(context));
        request.setUserDeviceAppId(NumberUtils.toInt(BaseLoginInfo.getInstance().getUserAppId(context)));
        request.setEnabled(isEnable);
        // The request object is converted by RetrofitManager.getRequestBody before it is sent.
        RetrofitManager.getInstance().getServer().changeNotificationEnable(RetrofitManager.getInstance().getRequestBody(request))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseRESTResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (context instanceof DisposableHandler) {
                            ((DisposableHandler) context).addDisposable(d);
                        }
                    }

                    @Override
                    public void onNext(BaseRESTResponse resp) {
                        if (resp != null) {
                            resp.getCode();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The token is saved under registerToken before any check, so it stays stored when login info
     * or the ARN is missing.
     */
    private void registerNotification(Activity context, String token, int apiType) {
        SharedPreferences sp = context.getSharedPreferences(CompanyConfig.PREFS_COMMON_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor spEd = sp.edit();
        spEd.putString("registerToken", token);
        spEd.apply();

        // Returns without a request when login info is incomplete or no brand ARN matches.
        if (isLoginInfoEmpty() || TextUtils.isEmpty(NotificationRegisterManager.getArnName())) {
            return;
        }
        RegisterNotificationRequest request = new RegisterNotificationRequest();
        request.setAccessToken(BaseLoginInfo.getInstance().getCookie_string(context));
        request.setApiType(apiType);
        request.setUserDeviceAppId(NumberUtils.toInt(BaseLoginInfo.getInstance().getUserAppId(context)));
        // An apiType of 1 (JIGUANG_API_TYPE) sends the token as an endpoint id; any other value
        // sends it as a device token with the platform application ARN.
        if (apiType == 1) {
            request.setApiEndpointId(token);
        } else {
            request.setDeviceToken(token);
            request.setApiPlatformApplicationId(getArnName());
        }

        RetrofitManager.getInstance().getServer().registerNotification(RetrofitManager.getInstance().getRequestBody(request))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseRESTResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (context instanceof DisposableHandler) {
                            ((DisposableHandler) context).addDisposable(d);
                        }
                    }

                    @Override
                    public void onNext(BaseRESTResponse resp) {

                        if (resp != null) {
                            int code = resp.getCode();
                            if (code == 200) {
                                // Only a 200 code removes the saved token, using the editor
                                // captured above.
                                spEd.remove("registerToken");
                                spEd.apply();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged, so the saved token stays in place.
                        Logger.d(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    /**
     * Asks the user to retry. OK calls registerNotification again with the same token and api
     * type, and Cancel just closes the dialog.
     */
    private void showRegisterDialog(Activity context, String token, int apiType) {
        if (context == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("Notice")
                .setMessage("Notification subscription failed, please try again.")
                .setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        registerNotification(context, token, apiType);
                    }
                })
                .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });

        builder.create();
        builder.show();
    }

    /**
     * Checks the CompanyConfig brand flags in order and returns the SNS platform application ARN
     * of the first match. An empty string means no brand matched.
     */
    public static String getArnName() {
        if (CompanyConfig.isGalvaLix()) {
            return "arn:aws:sns:us-west-2:<AWS_ACCOUNT_ID>:app/GCM/GalvaLix";
        } else if (CompanyConfig.isQuareVel()) {
            return "arn:aws:sns:us-west-2:<AWS_ACCOUNT_ID>:app/GCM/QuareVel";
        } else if (CompanyConfig.isCoachRun()) {
            return "arn:aws:sns:us-west-2:<AWS_ACCOUNT_ID>:app/GCM/COACH_RUN";
        } else {
            return "";
        }
    }

    /**
     * True when either the cookie or the user app id is empty, so callers go on only when both are
     * present.
     */
    public static boolean isLoginInfoEmpty() {
        return TextUtils.isEmpty(BaseLoginInfo.getInstance().getCookie_string()) || TextUtils.isEmpty(BaseLoginInfo.getInstance().getUserAppId());
    }

    /**
     * Checks only that the package is installed: getPackageInfo throws NameNotFoundException when
     * it is not, and that maps to false.
     */
    public static boolean isGmsAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", PackageManager.GET_SIGNATURES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
