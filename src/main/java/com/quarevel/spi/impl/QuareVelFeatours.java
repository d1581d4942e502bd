package com.quarevel.spi.impl;

import android.content.Intent;
import android.util.Log;

import com.galvalix.common.fragment.BaseFragment;
import com.galvalix.common.spi.BaseWebViewFeatures;
import com.quarevel.entry.QuareVelLoginInfo;
import com.quarevel.tools.AppTools;

/**
 * Gives the shared web view code this app's login state and cookie string, all read from the
 * QuareVelLoginInfo singleton.
 */
public class QuareVelFeatours implements BaseWebViewFeatures {

    @Override
    public void login(BaseFragment fragment) {
        Log.i("QuareVelFeatours", "login: QuareVelFeatours");
        // A fresh Intent carries no extras; AppTools only sets its target to LogInActivity before
        // starting it.
        Intent intent = new Intent();
        AppTools.getLoginInActivity(fragment.getContext(), intent);
    }

    @Override
    public void destroyLogin() {
        QuareVelLoginInfo.getInstance().logOut();
    }

    @Override
    public String getCookString() {
        return QuareVelLoginInfo.getInstance().getCookie_string();
    }

    @Override
    public boolean isLogin() {
        return QuareVelLoginInfo.getInstance().isLoggedIn();
    }
}
