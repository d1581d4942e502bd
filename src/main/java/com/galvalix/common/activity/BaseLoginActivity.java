package com.galvalix.common.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.galvalix.common.R;

/**
 * The sign-in screen's layout and buttons: e-mail and password fields, and the sign-in, Google
 * sign-in, sign-up and forgotten-password buttons, each handed to the site's own screen.
 */
public abstract class BaseLoginActivity extends CompanyBaseActivity implements View.OnClickListener {

    protected ImageView logoIV;
    protected EditText emailET;
    protected EditText passwordET;
    protected String name;
    protected String password;
    public String email;
    /**
     * Set by a site whose sign-in can't be left with the back key.
     */
    protected boolean isSkip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_login);
        createTitleBar(getString(R.string.login));
        logoIV = findViewById(R.id.login_logo);
        emailET = findViewById(R.id.login_email);
        passwordET = findViewById(R.id.login_password);
        findViewById(R.id.login_sign_in).setOnClickListener(this);
        findViewById(R.id.login_google).setOnClickListener(this);
        findViewById(R.id.login_sign_up).setOnClickListener(this);
        findViewById(R.id.login_forget_password).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_sign_in) {
            login();
        } else if (id == R.id.login_google) {
            GoogleLogIn();
        } else if (id == R.id.login_sign_up) {
            signUp();
        } else if (id == R.id.login_forget_password) {
            forgetPassword();
        }
    }

    protected abstract void login();

    protected abstract void GoogleLogIn();

    protected abstract void signUp();

    protected abstract void forgetPassword();
}
