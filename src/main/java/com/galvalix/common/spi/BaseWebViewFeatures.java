/*
 * Contract for logging in from a fragment, returning getCookString, and checking or ending login.
 */
package com.galvalix.common.spi;

import com.galvalix.common.fragment.BaseFragment;

public interface BaseWebViewFeatures {
    void login(BaseFragment fragment);

    String getCookString();

    boolean isLogin();

    void destroyLogin();
}
