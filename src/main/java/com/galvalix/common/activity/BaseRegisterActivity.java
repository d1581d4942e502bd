/*
 * Inflates the sign-up form and routes its button straight to the subclass's signUp.
 * setRegisterUserInfo is the check a subclass can call before sending, and it writes the form into
 * the shared RegisterUserInfo instance only when every check passes. Problems are reported one at
 * a time by toast through ToastUtil.
 */
package com.galvalix.common.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.galvalix.common.R;
import com.galvalix.common.entry.RegisterUserInfo;
import com.galvalix.common.utils.ToastUtil;

/**
 * The sign-up screen's layout and form. setRegisterUserInfo checks the form and, when it is
 * complete, fills RegisterUserInfo for the site's own signUp.
 */
public abstract class BaseRegisterActivity extends CompanyBaseActivity {

    protected ImageView logoIV;
    protected EditText emailET;
    protected EditText passwordET;
    protected EditText rePasswordET;
    protected EditText firstNameET;
    protected EditText lastNameET;
    protected EditText phoneET;
    protected CheckBox newsletterCB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_register);
        createTitleBar(getString(R.string.sign_up));
        logoIV = findViewById(R.id.register_logo);
        emailET = findViewById(R.id.register_email);
        passwordET = findViewById(R.id.register_password);
        rePasswordET = findViewById(R.id.register_re_password);
        firstNameET = findViewById(R.id.register_first_name);
        lastNameET = findViewById(R.id.register_last_name);
        phoneET = findViewById(R.id.register_phone);
        newsletterCB = findViewById(R.id.register_newsletter);
        // No check happens here; a signUp that wants the form validated has to call
        // setRegisterUserInfo itself.
        findViewById(R.id.register_sign_up).setOnClickListener(v -> signUp());
    }

    public abstract void signUp();

    /**
     * Every field but the phone is required, the e-mail must look like one and the two passwords
     * must match; the first problem found is shown and false returned.
     */
    protected boolean setRegisterUserInfo() {
        String email = emailET.getText().toString().trim();
        // Not trimmed, unlike the other fields, so spaces count as part of the password and a
        // password made only of spaces passes the required check.
        String password = passwordET.getText().toString();
        String firstName = firstNameET.getText().toString().trim();
        String lastName = lastNameET.getText().toString().trim();
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password) || TextUtils.isEmpty(firstName)
                || TextUtils.isEmpty(lastName)) {
            ToastUtil.showShortToast(getString(R.string.register_fields_required));
            return false;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            ToastUtil.showShortToast(getString(R.string.valid_email_format));
            return false;
        }
        // The retype needs no required check of its own: left empty, it fails here as a mismatch.
        // Both sides are untrimmed, so "abc" and "abc " differ.
        if (!password.equals(rePasswordET.getText().toString())) {
            ToastUtil.showShortToast(getString(R.string.confirm_password_error));
            return false;
        }
        // Nothing is written until every check has passed, so a false return leaves the instance
        // as it was.
        RegisterUserInfo info = RegisterUserInfo.getInstance();
        info.setEmail(email);
        info.setPassword(password);
        info.setFirstName(firstName);
        info.setLastName(lastName);
        // The phone is optional and may be stored as "".
        info.setPhone(phoneET.getText().toString().trim());
        info.setSubscription(newsletterCB.isChecked() ? "1" : "0");
        return true;
    }
}
