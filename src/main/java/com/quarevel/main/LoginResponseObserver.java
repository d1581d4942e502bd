/*
 * Handles a raw HTTP login reply for LogInActivity. The subscription is registered with the
 * activity, the body is read into a string, and it goes to poseResponse when it contains a
 * login_response element. Otherwise a failed password login is logged and an error dialog shown.
 * Read failures take the onError route.
 */
package com.quarevel.main;

import android.text.TextUtils;

import com.quarevel.tools.AppTools;
import com.quarevel.tools.QuareVelConfig;
import com.aldenex.common.util.Utils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import okhttp3.ResponseBody;

class LoginResponseObserver implements Observer<ResponseBody> {

    final LogInActivity loginActivity;

    LoginResponseObserver(LogInActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onSubscribe(Disposable d) {
        loginActivity.addDisposable(d);
    }

    @Override
    public void onNext(ResponseBody responseBody) {
        try {
            byte[] bytes = responseBody.bytes();
            // Decodes with the platform's default charset.
            String response = new String(bytes);
            if (TextUtils.isEmpty(AppTools.getContentByTagName(response,"login_response"))) {
                QuareVelConfig.loginEvents(false, "Password");
                Utils.createCustomDialog(loginActivity, loginActivity.getString(R.string.error), loginActivity.getString(R.string.error_msg),
                        loginActivity.getString(R.string.ok));
            } else {
                loginActivity.poseResponse(response, false);
            }
        } catch (IOException e) {
            onError(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        // Here the busy state is ended at once, whereas a successful stream ends it in onComplete.
        loginActivity.email = null;
        loginActivity.asynTaskComplete();
        QuareVelConfig.loginEvents(false, "Password");
        Utils.createCustomDialog(loginActivity, loginActivity.getString(R.string.error), loginActivity.getString(R.string.error_msg),
                loginActivity.getString(R.string.ok));
    }

    @Override
    public void onComplete() {
        loginActivity.asynTaskComplete();
    }
}
