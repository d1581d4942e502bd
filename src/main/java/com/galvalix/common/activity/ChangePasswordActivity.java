/*
 * Validates three password fields when the commit button is pressed, then posts a
 * ChangePasswordRequest through RetrofitManager's server and registers the subscription with
 * addDisposable. A reply with code 401 goes to the sign-in screen via CompanyUtils, and a reply
 * carrying a message is toasted. Any other reply shows a success dialog, and a failed call shows a
 * generic error toast.
 */
package com.galvalix.common.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.EditText;

import com.galvalix.common.R;
import com.galvalix.common.api.RetrofitManager;
import com.galvalix.common.entry.BaseLoginInfo;
import com.galvalix.common.utils.CompanyUtils;
import com.galvalix.common.utils.ToastUtil;
import com.galvalix.common.webservice.BaseRestfulResponse;
import com.galvalix.common.webservice.ChangePasswordRequest;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Changes the signed-in user's password: the current one and the new one typed twice are checked
 * here as ForgetPasswordActivity checks its form, then sent to the app server.
 */
public class ChangePasswordActivity extends CompanyBaseActivity {

    private EditText oldPasswordET;
    private EditText passwordET;
    private EditText rePasswordET;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        createTitleBar(getString(R.string.change_password));
        oldPasswordET = findViewById(R.id.change_password_old);
        passwordET = findViewById(R.id.change_password_new);
        rePasswordET = findViewById(R.id.change_password_re_new);
        findViewById(R.id.change_password_commit).setOnClickListener(v -> commit());
    }

    private void commit() {
        // All three fields are trimmed, unlike the sign-up form, so "abc " and "abc" match and the
        // trimmed value is what the server receives.
        String oldPassword = oldPasswordET.getText().toString().trim();
        String password = passwordET.getText().toString().trim();
        String rePassword = rePasswordET.getText().toString().trim();
        if (tools.isEmpty(oldPassword) || tools.isEmpty(password) || tools.isEmpty(rePassword)) {
            ToastUtil.showShortToast(getString(R.string.please_enter, getString(R.string.password)));
            return;
        }
        if (!password.equals(rePassword)) {
            ToastUtil.showShortToast(getString(R.string.confirm_password_error));
            return;
        }
        ChangePasswordRequest request = new ChangePasswordRequest();
        // The access token is the cookie string that BaseLoginInfo returns for this context.
        request.setAccessToken(BaseLoginInfo.getInstance().getCookie_string(this));
        request.setOldPassword(oldPassword);
        request.setPassword(password);
        request.setReTypePassword(rePassword);

        // Progress starts here; onNext and onError each end it once, and onComplete stays empty
        // because onNext has already ended it.
        asynTaskBeforeSend();
        // subscribeOn(io) keeps the network call off the main thread; observeOn(mainThread) lets
        // the callbacks show toasts and dialogs.
        RetrofitManager.getInstance().getServer()
                .changePassword(RetrofitManager.getInstance().getRequestBody(request))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseRestfulResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseRestfulResponse response) {
                        asynTaskComplete();
                        // The session check comes first, so an expired session leads to sign-in
                        // rather than a toast; the literal is the receiver, so a null code simply
                        // gives false.
                        if ("401".equals(response.getErrorCode())) {
                            CompanyUtils.gotoLoginForSessionExpired(ChangePasswordActivity.this);
                        } else if (!tools.isEmpty(response.getErrorMessage())) {
                            ToastUtil.showShortToast(response.getErrorMessage());
                        } else {
                            // Not cancelable, so OK is the only way out, and it closes the screen.
                            new AlertDialog.Builder(ChangePasswordActivity.this)
                                    .setTitle(R.string.info_title)
                                    .setMessage(R.string.successfully_modified)
                                    .setPositiveButton(R.string.ok, (dialog, which) -> finish())
                                    .setCancelable(false).create().show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        asynTaskComplete();
                        ToastUtil.showShortToast(getString(R.string.an_error_has_occurred));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
