/*
 * Logs a user in and reports the result to whoever launched the screen. Typed credentials go
 * through login(), which wraps the callback-based LoginManager.login in an RxJava Completable. A
 * success stores the user, posts LoginEvent(1) and finishes with RESULT_OK. XML replies from async
 * tasks, including Facebook login, arrive in onTaskSucceed. That method may open a dialog to link
 * an account or ask for a password, and those dialogs send another FacebookAsync task.
 * poseResponse parses the XML, saves the user as the shared QuareVelLoginInfo instance and writes
 * it to SharedPreferences.
 */
package com.quarevel.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalix.common.activity.BaseLoginActivity;
import com.galvalix.common.activity.ForgetPasswordActivity;
import com.galvalix.common.asyncTask.FacebookAsync;
import com.galvalix.common.entry.event.LoginEvent;
import com.galvalix.common.tools.LoginManager;
import com.galvalix.common.utils.GetHttpResultTool;
import com.galvalix.common.utils.HotelUtils;
import com.galvalix.common.utils.LanguageUtils;
import com.galvalix.common.utils.ToastUtil;
import com.galvalix.common.webservice.ApiLoginResponse;
import com.quarevel.entry.QuareVelLoginInfo;
import com.quarevel.entry.xmlModel.AppInfoBean;
import com.quarevel.tools.AppTools;
import com.quarevel.tools.QuareVelConfig;
import com.quarevel.tools.UpdateSP;
import com.quarevel.tools.UserManager;
import com.aldenex.common.util.Utils;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

public class LogInActivity extends BaseLoginActivity {

    public static final String FOR_REVIEW = "For Review";
    public static final String FOR_CHECKOUT = "For CheckOut";
    /**
     * Passed unchanged to each FacebookAsync these dialogs send, together with userDetails.
     */
    private String tokenString;
    private String userDetails;
    private boolean forReview = false;
    private boolean forCheckOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = getIntent();
        // Both flags default to false when the launching intent lacks the extra.
        forReview = data.getBooleanExtra(FOR_REVIEW,false);
        forCheckOut = data.getBooleanExtra(FOR_CHECKOUT,false);
        if(LanguageUtils.isChinese()){
            logoIV.setImageResource(R.drawable.home_icon_cn);
        }else {
            logoIV.setImageResource(R.drawable.home_icon_en);
        }
        initLoginButton();
    }

    private void initLoginButton() {
    }

    private void getUserInfo() {
    }

    @Override
    protected void GoogleLogIn() {
    }

    @Override
    protected void login() {
        // without a network connection, don't log in
        if (AppTools.getLocalIpAddress() == null) {
            ToastUtil.showShortToast(getResources().getString(R.string.no_internet_connection));
            return;
        }
        // Stored in the inherited name and password fields, not in locals.
        name = emailET.getText().toString();
        password = passwordET.getText().toString();

        // Only exactly empty strings are rejected, so input made only of spaces is sent as typed.
        if (name.equals("") || password.equals("")) {
            ToastUtil.showLongToast(getResources().getString(R.string.user_password_not_empty));
            return;
        }
        requestLogin(name, password);
    }

    /**
     * Nothing is sent until the Completable is subscribed, and each subscription starts a new
     * request. On success the result is cast to DataBean and handed to UserManager.handleLogin,
     * then the app is registered, then the emitter completes. On failure the message becomes a
     * RuntimeException.
     */
    private Completable login(Context context, String userName, String password) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) {
                LoginManager.login(new GetHttpResultTool.CallBack() {
                    @Override
                    public void success(Object o) {
                        ApiLoginResponse.DataBean b = (ApiLoginResponse.DataBean) o;
                        UserManager.handleLogin(context, b);
                        LoginManager.registerApp(context);
                        emitter.onComplete();
                    }

                    @Override
                    public void fail(Object o) {
                        String str = (String) o;
                        // defaultIfEmpty covers both null and "": fail("") yields an exception
                        // whose message is error_msg, and requestLogin shows that text in its
                        // dialog.
                        emitter.onError(new RuntimeException(StringUtils.defaultIfEmpty(str,context.getString(R.string.error_msg))));
                    }
                }, context, userName, password);
            }
        });
    }

    /**
     * The busy state opens before the request, and both outcomes close it before the success
     * handling or the error dialog. No scheduler is given, so the lambdas run on whatever thread
     * LoginManager calls back on.
     */
    private void requestLogin(String userName, String password) {
        asynTaskBeforeSend();
        login(this, userName, password).subscribe(() -> {
            asynTaskComplete();
            loginSuccess();
        }, e -> {
            asynTaskComplete();
            Utils.createNormalDialog(this, e.getMessage(), this.getString(R.string.ok));
        });
    }

    @Override
    protected void signUp() {
        Intent mIntent = new Intent(this, RegisterActivity.class);
        // 2048 is matched in onActivityResult, where result code 1 counts as a finished sign-up.
        startActivityForResult(mIntent, 2048);
    }

    @Override
    protected void forgetPassword() {
        Intent intent = new Intent(this, ForgetPasswordActivity.class);
        startActivity(intent);
    }

    @Override
    public void onTaskFail(String... strings) {
        // Clears the inherited email that emailExisted shows in its prompt and sends with the
        // password.
        email = null;
        super.onTaskFail(strings);
    }

    /**
     * Facebook replies get their root tag renamed so one LoginResponse mapping parses both kinds.
     * For example, <FacebookLoginResponse>…</FacebookLoginResponse> becomes
     * <login_response>…</login_response>. The checks then run in order: unparsable text, non-empty
     * error text (shown as sent), and a missing user. Only a reply that passes all three is saved.
     */
    public void poseResponse(String objectStr, boolean isFacebook) {
        if(isFacebook){
            objectStr = objectStr.replace("<FacebookLoginResponse>","<login_response>")
                    .replace("</FacebookLoginResponse>","</login_response>");
        }
        AppInfoBean.LoginResponse response = HotelUtils.toBean(objectStr, AppInfoBean.LoginResponse.class);
        if(response == null){
            Toast.makeText(this, getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
        }else if(!tools.isEmpty(response.getError())){
            Toast.makeText(this,response.getError(),Toast.LENGTH_SHORT).show();
        }else if(response.getUser() == null){
            ToastUtil.showShortToast(getString(R.string.error_msg));
        }else {
            QuareVelLoginInfo.setInstance(response.getUser());
            initLoginSP(this);
        }
    }

    /**
     * The singleton is marked as logged in before it is written, so the stored record carries the
     * flag. apply() writes in the background. Preferences come from this activity, and context is
     * only handed to UpdateSP.
     */
    private void initLoginSP(Context context) {
        SharedPreferences preferences = getSharedPreferences(QuareVelConfig.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        QuareVelLoginInfo mQuareVelLoginInfo = QuareVelLoginInfo.getInstance();
        mQuareVelLoginInfo.setLoggedIn(true);
        UpdateSP.setLoginInfo(editor, mQuareVelLoginInfo, context);
        editor.apply();
        loginSuccess();
    }

    /**
     * Three signals for a success: RESULT_OK for the caller, LoginEvent(1) for EventBus
     * subscribers, then the screen closes.
     */
    private void loginSuccess() {
        setResult(RESULT_OK);
        EventBus.getDefault().post(new LoginEvent(1));
        finish();
    }

    /**
     * A two-element result whose second item is FACEBOOK_LOGIN is a Facebook reply. In that case a
     * "1" in emailExisted leads to the password prompt, otherwise a "1" in shouldLink leads to the
     * link choice, otherwise the reply is checked by the base class and parsed. Other two-element
     * results fall through to false. Any other result needs a non-empty login_response element.
     * Only that path returns true.
     */
    @Override
    public boolean onTaskSucceed(int code, String... result) {
        if(!isActivityRunning()){
            return false;
        }
        if (result.length == 2) {
            if ("FACEBOOK_LOGIN".equals(result[1])) {
                String string = result[0];
                if ("1".equals(AppTools.getContentByTagName(string,"emailExisted"))){
                    emailExisted();
                }else if ("1".equals(AppTools.getContentByTagName(string,"shouldLink"))){
                    selectAccount();
                }else if(super.onTaskSucceed(code,result)){
                    poseResponse(result[0],true);
                    QuareVelConfig.loginEvents(true, "Facebook");
                }
            }
        } else if(super.onTaskSucceed(code, result)) {
            if (!TextUtils.isEmpty(AppTools.getContentByTagName(result[0],"login_response"))) {
                poseResponse(result[0],false);
                return true;
            }else {
                QuareVelConfig.loginEvents(false, "Password");
				// A reply without a login_response element is logged as a failed password login
				// before the error dialog is shown.
				Utils.createCustomDialog(LogInActivity.this, getString(R.string.error), getString(R.string.error_msg),
						getString(R.string.ok));
                return false;
            }
        }
        return false;
    }

    /**
     * Asks whether to link the Facebook login to an existing account or continue with Facebook only.
     */
    private void selectAccount() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("If you already have a GalvaLix account,we recommend that you link to it now so that all your travel plans are in one place.");
        builder.setPositiveButton("Link to exiting GalvaLix account", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                enterAccount();
            }
        });
        builder.setNegativeButton("Continue with Facebook account", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Sends the same token and details again, with one extra argument in place of
                // credentials.
                asynTaskBeforeSend(new FacebookAsync(LogInActivity.this, tokenString, userDetails, "1"));
                dialog.dismiss();
            }
        });
        // The dialog can't be dismissed by back or an outside touch, so one of the two buttons
        // must be chosen.
        builder.setCancelable(false);
        // Showing a dialog for an activity that is finishing can fail, so the dialog is skipped in
        // that case.
        if (!this.isFinishing()) {
            builder.create().show();
        }
    }

    /**
     * Dialog for entering the credentials of the account to link.
     */
    private void enterAccount() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        final View view = inflater.inflate(R.layout.login_dialog, null);
        final EditText userNameET = (EditText) view.findViewById(R.id.edt_username);
        // This local shadows the activity's passwordET field, so the reads below come from the
        // dialog's view.
        final EditText passwordET = (EditText) view.findViewById(R.id.edt_password);

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String userStr = userNameET.getText().toString();
                String passwordStr = passwordET.getText().toString();
                // canCloseDialog gets true only after a request has been sent, and false when
                // either field is empty.
                if (!TextUtils.isEmpty(userStr) && !TextUtils.isEmpty(passwordStr)) {
                    asynTaskBeforeSend(new FacebookAsync(LogInActivity.this, tokenString, userDetails, userStr, passwordStr));
                    AppTools.canCloseDialog(dialog, true);
                } else {
                    AppTools.canCloseDialog(dialog, false);
                }
            }

        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppTools.canCloseDialog(dialog, true);
            }

        });
        builder.setView(view);
        final AlertDialog dialog2 = builder.create();
        dialog2.setCancelable(false);
        dialog2.show();

    }

    /**
     * Asks only for a password; the account is the inherited email, which appears in the text and
     * is sent with it. The password is trimmed here, but enterAccount does not trim.
     */
    private void emailExisted() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        final View view = inflater.inflate(R.layout.login_email_existed, null);
        TextView instruction = (TextView) view.findViewById(R.id.tvInstruction);
        // The format fills the string's three placeholders with the fixed app name, the email and
        // the app name again.
        instruction.setText(String.format(getString(R.string.exist_account_en),"QuareVel",email,"QuareVel"));
        final EditText passwordET = (EditText) view.findViewById(R.id.edt_password);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String passwordStr = passwordET.getText().toString().trim();
                if (TextUtils.isEmpty(passwordStr)) {
                    AppTools.canCloseDialog(dialog, false);
                } else {
                    asynTaskBeforeSend(new FacebookAsync(LogInActivity.this, tokenString, userDetails, email, passwordStr));
                    AppTools.canCloseDialog(dialog, true);
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppTools.canCloseDialog(dialog, true);
            }
        });
        builder.setView(view);
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Request code 5 with result 2 posts LoginEvent(2). Sign-up (2048) with result 1 posts
     * LoginEvent(1). Both then close the screen without calling setResult.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5 && resultCode == 2) {
            EventBus.getDefault().post(new LoginEvent(2));
            finish();
        }
        if (requestCode == 2048 && resultCode == 1) {
            EventBus.getDefault().post(new LoginEvent(1));
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Menu and back are consumed here; other keys get the default handling. Back acts only on the first
        // press, not on auto-repeat, and closes the screen unless isSkip is set.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0) {
                if(this.isSkip){
                }else {
                    this.finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initFacebookBtn() {
    }
}
