/*
 * Registers a user by wrapping the callback-based LoginManager.register in an RxJava Completable,
 * blocking until it finishes, and mapping the outcome to a small XML-like string. On success the
 * returned login data goes to UserManager and the app is registered before completion is
 * signalled. On failure the error text becomes the exception message.
 */
package com.quarevel.webservice;

import android.app.Activity;
import android.content.Context;

import com.galvalix.common.tools.LoginManager;
import com.galvalix.common.utils.GetHttpResultTool;
import com.galvalix.common.webservice.ApiLoginResponse;
import com.quarevel.main.R;
import com.quarevel.tools.UserManager;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class RegisterWebservice extends BaseWebService {

    private Completable register(Context context, String emailAddress, String userPwd,
                                String tel, String firstName, String lastName, Boolean setMailingList) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) {
                // registerUser calls blockingAwait with no timeout, so it returns only after one
                // of these two callbacks signals the emitter.
                LoginManager.register(new GetHttpResultTool.CallBack() {
                    @Override
                    public void success(Object obj) {
                        ApiLoginResponse.DataBean dataBean = (ApiLoginResponse.DataBean) obj;
                        UserManager.handleLogin(context, dataBean);
                        LoginManager.registerApp(context);
                        emitter.onComplete();
                    }

                    @Override
                    public void fail(Object obj) {
                        String reason = (String) obj;
                        // defaultIfEmpty swaps a null or empty reason for the error_msg string
                        // resource.
                        emitter.onError(new RuntimeException(StringUtils.defaultIfEmpty(reason, context.getString(R.string.error_msg))));
                    }
                }, context, emailAddress, userPwd, tel, firstName, lastName, setMailingList);
            }
        });
    }

	public String registerUser(String emailAddress, String userType, String userPwd, String firstName, String lastName,
                               String tel, String currencyCode, String postCode, String newsletter, Activity activity) {
        try {
            // Only "1" turns on the mailing list; null or non-numeric text gives 0 through toInt
            // and turns it off. blockingAwait blocks the calling thread until registration ends.
            register(activity, emailAddress, userPwd, tel, firstName, lastName, NumberUtils.toInt(newsletter) == 1).blockingAwait();
            return "<RegistrationResponse>ok</RegistrationResponse>";
        } catch (Exception e) {
            // blockingAwait rethrows the RuntimeException from fail as is, so its message, the
            // reason or the fallback text, ends up inside the error element.
            return "<error>" + e.getMessage() + "</error>";
        }
	}
}
