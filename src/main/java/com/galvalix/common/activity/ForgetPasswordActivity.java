/*
 * Runs a password-reset screen where the user enters an email, requests a verification code, and
 * then submits that code with a new password typed twice. getVerification checks the email and
 * posts a GetVerificationRequest; when the server returns applyState "1", it starts a 60-step
 * countdown that locks the code button. commit first calls verifyAndAssignment, which copies
 * trimmed field text into the email, sid, password and rePassword fields that the
 * ForgetPasswordRequest is then built from. Both requests register their Disposable through
 * addDisposable and are wrapped in asynTaskBeforeSend/asynTaskComplete. Both treat error code
 * "401" as an expired session and a non-empty error message as a toast.
 */
package com.galvalix.common.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.galvalix.common.R;
import com.galvalix.common.api.RetrofitManager;
import com.galvalix.common.config.CompanyConfig;
import com.galvalix.common.utils.CompanyUtils;
import com.galvalix.common.utils.ToastUtil;
import com.galvalix.common.webservice.ForgetPasswordRequest;
import com.galvalix.common.webservice.ForgetPasswordResponse;
import com.galvalix.common.webservice.GetVerificationRequest;
import com.galvalix.common.webservice.GetVerificationResponse;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ForgetPasswordActivity extends CompanyBaseActivity implements View.OnClickListener {

    protected TextView hintTV;
    protected EditText emailET;
    protected EditText passwordET;
    protected EditText rePasswordET;
    protected EditText codeET;
    protected Button commitBtn;
    protected Button getCodeBtn;
    /**
     * These four values are written only by verifyAndAssignment (email also by getVerification)
     * and are read when the reset request is built.
     */
    protected String email;
    protected String password;
    protected String rePassword;
    protected String sid;
    private int mDomainId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findView, because findViewById looks the views up in it.
        setContentView(R.layout.activity_base_forget_password);

        Intent intent = getIntent();
        // Defaults to 0 when the launching intent has no "domainId" extra.
        mDomainId = intent.getIntExtra("domainId",0);

        findView();
    }

    private void findView() {

        hintTV = (TextView) findViewById(R.id.activity_fp_hint_tv);
        emailET = (EditText) findViewById(R.id.activity_fp_email_value);
        passwordET = (EditText) findViewById(R.id.activity_fp_password_value);
        rePasswordET = (EditText) findViewById(R.id.activity_fp_re_password_value);
        codeET = (EditText) findViewById(R.id.activity_fp_code_value);
        getCodeBtn = (Button) findViewById(R.id.activity_fp_get_code_btn);
        commitBtn = findViewById(R.id.activity_fp_commit_btn);

        commitBtn.setOnClickListener(this);
        getCodeBtn.setOnClickListener(this);


        // Both password fields get the standard default typeface so they match the other inputs.
        passwordET.setTypeface(Typeface.DEFAULT);
        rePasswordET.setTypeface(Typeface.DEFAULT);

        String hintStr = this.getResources().getString(R.string.forget_password_hint);
        // The hint resource is a format string, and the configured app name is substituted into
        // it.
        hintTV.setText(String.format(hintStr, CompanyConfig.getAppName()));

        createTitleBar(this.getResources().getString(R.string.forget_password_title));
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.activity_fp_get_code_btn) {
            getVerification();
        } else if (id == R.id.activity_fp_commit_btn) {
            commit();
        }
    }

    /**
     * Shows a long, centred toast, not a dialog, built by inserting the given label or message
     * into the please_enter format string.
     */
    protected void createNewDialog(String message) {
        String promptStr = String.format(this.getResources().getString(R.string.please_enter), message);

        CompanyUtils.showCenterToast(this, promptStr, Toast.LENGTH_LONG);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows one prompt and
     * returns false: empty email, code, password or confirmation, then email format, the password
     * rule, and finally whether the two passwords match.
     */
    protected boolean verifyAndAssignment() {
        if (tools.isEmpty(emailET.getText())) {
            createNewDialog(this.getResources().getString(R.string.email));
            return false;
        }
        if (tools.isEmpty(codeET.getText())) {
            createNewDialog(this.getResources().getString(R.string.sid));
            return false;
        }
        if (tools.isEmpty(passwordET.getText())) {
            createNewDialog(this.getResources().getString(R.string.password));
            return false;
        }
        if (tools.isEmpty(rePasswordET.getText())) {
            createNewDialog(this.getResources().getString(R.string.confirm_password));
            return false;
        }

        // Trimming happens only after the emptiness checks, so the format checks, the comparison
        // and the request all see trimmed strings; these fields keep their new values even if a
        // later check fails.
        email = emailET.getText().toString().trim();
        sid = codeET.getText().toString().trim();
        password = passwordET.getText().toString().trim();
        rePassword = rePasswordET.getText().toString().trim();


        if (!CompanyUtils.isEmail(email)) {
            createNewDialog(this.getResources().getString(R.string.valid_email_format));
            return false;
        }

        // The result map must hold a Boolean under "flag" and a String under "msg"; a missing flag
        // would fail when it is unboxed.
        Map<String, Object> rtnVerifyPasswordMap = CompanyUtils.isVailPassword(
                "", email, password);
        if (!(Boolean) rtnVerifyPasswordMap.get("flag")) {
            String infoStr = (String) rtnVerifyPasswordMap.get("msg");
            // Unlike the other failures, a password-rule failure shows a modal dialog with the
            // returned message and " !".
            new AlertDialog.Builder(this).setMessage(infoStr + " !")
                    .setPositiveButton(R.string.ok, null).show();
            return false;
        }

        if (!rePassword.equals(password)) {
            createNewDialog(this.getResources().getString(R.string.confirm_password_error));
            return false;
        }

        return true;
    }

    /**
     * 发送验证码倒计时
     */
    protected void startCountDown() {

        final String sentStr = this.getResources().getString(R.string.get_verification_code_sent);
        getCodeBtn.setClickable(false);
        getCodeBtn.setBackground(this.getResources().getDrawable(R.drawable.gray_rectangle));
        getCodeBtn.setTextColor(this.getResources().getColor(R.color.grey_light_2));

        // countTime fixes the displayed start value at 60 and is final so the observer can read
        // it.
        int countDown = 60;
        final int countTime = countDown;

        // The button shows 60 straight away, because the interval's first tick only arrives after
        // one second.
        getCodeBtn.setText(String.format(sentStr, countTime));

        // The interval emits 0, 1, 2 and so on, once a second, on the io scheduler, and each value
        // is handled on the main thread.
        Observable.interval(1000L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    private Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {

                        // The Disposable is registered with the activity and also kept locally so
                        // the observer can stop itself.
                        addDisposable(d);

                        disposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        int currentNum = aLong.intValue();
                        // Trace: tick 0 shows 60 and tick 60 shows 0. Tick 61 restores the orange
                        // style, white text and label, makes the button clickable again and
                        // disposes the interval.
                        if (currentNum > countTime) {
                            getCodeBtn.setBackground(getResources().getDrawable(R.drawable.orange_rectangle));
                            getCodeBtn.setClickable(true);
                            getCodeBtn.setTextColor(getResources().getColor(R.color.defaultWhite));
                            getCodeBtn.setText(R.string.get_verification_code);
                            disposable.dispose();
                            return;
                        }
                        getCodeBtn.setText(String.format(sentStr, countTime - aLong));
                    }

                    @Override
                    public void onError(Throwable e) {
                        disposable.dispose();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 获取验证码
     */
    protected void getVerification() {
        // Requesting a code needs only a valid email; the other fields are not checked here.
        if (tools.isEmpty(emailET.getText())) {
            createNewDialog(this.getResources().getString(R.string.email));
            return;
        }

        email = emailET.getText().toString().trim();

        if (!CompanyUtils.isEmail(email)) {
            createNewDialog(this.getResources().getString(R.string.valid_email_format));
            return;
        }

        GetVerificationRequest getVerificationRequest = new GetVerificationRequest();
        getVerificationRequest.setEmail(email);

        // Each asynTaskBeforeSend is paired with asynTaskComplete in both onNext and onError, so
        // the busy state ends on success and on failure.
        asynTaskBeforeSend();
        RetrofitManager.getInstance().getServer()
                .getVerification(RetrofitManager.getInstance().getRequestBody(getVerificationRequest))

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetVerificationResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(GetVerificationResponse response) {

                        asynTaskComplete();

                        // The order matters: a 401 goes to the login screen first, then any error
                        // message is shown, and only an error-free response has its applyState
                        // read.
                        if ("401".equals(response.getErrorCode())) { //登录失效了

                            CompanyUtils.gotoLoginForSessionExpired(ForgetPasswordActivity.this);

                        } else if (!tools.isEmpty(response.getErrorMessage())) {

                            ToastUtil.showShortToast(response.getErrorMessage());

                        } else {

                            String state = response.getApplyState();

                            // Only applyState "1" confirms the code was sent and starts the
                            // countdown; any other state does nothing visible.
                            if ("1".equals(state)) {
                                ToastUtil.showLongToast(ForgetPasswordActivity.this.getResources().getString(R.string.sent_verification_code));
                                startCountDown();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        // On a transport or parsing failure the error is logged and a generic
                        // toast is shown; the button stays usable because no countdown was
                        // started.
                        asynTaskComplete();

                        Logger.d(e);
                        ToastUtil.showShortToast(ForgetPasswordActivity.this.getResources().getString(R.string.an_error_has_occurred));
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    protected void commit() {
        // If validation fails, no request is built and nothing is sent.
        if (!verifyAndAssignment())
            return;

        ForgetPasswordRequest forgetPasswordRequest = new ForgetPasswordRequest();
        forgetPasswordRequest.setEmail(email);
        forgetPasswordRequest.setPassword(password);
        forgetPasswordRequest.setReTypePassword(rePassword);
        // sid carries the verification code the user typed into codeET.
        forgetPasswordRequest.setSid(sid);

        asynTaskBeforeSend();
        RetrofitManager.getInstance().getServer()
                .commitForgetPassword(RetrofitManager.getInstance().getRequestBody(forgetPasswordRequest))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ForgetPasswordResponse>() {
                    // Network work is subscribed on io while callbacks arrive on the main thread,
                    // so views and dialogs can be touched here.
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(ForgetPasswordResponse response) {

                        asynTaskComplete();

                        if ("401".equals(response.getErrorCode())) { //登录失效了

                            CompanyUtils.gotoLoginForSessionExpired(ForgetPasswordActivity.this);

                        } else if (!tools.isEmpty(response.getErrorMessage())) {

                            ToastUtil.showShortToast(response.getErrorMessage());
                        } else {

                            String state = response.getApplyState();
                            // The success dialog cannot be cancelled, so the only way out is OK,
                            // which closes this screen.
                            if ("1".equals(state)) {
                                new AlertDialog.Builder(ForgetPasswordActivity.this)
                                        .setTitle(R.string.info_title)
                                        .setMessage(R.string.successfully_modified)
                                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                                            finish();
                                        }).setCancelable(false).create().show();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        asynTaskComplete();

                        Logger.d(e);
                        ToastUtil.showShortToast(ForgetPasswordActivity.this.getResources().getString(R.string.an_error_has_occurred));
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

}
