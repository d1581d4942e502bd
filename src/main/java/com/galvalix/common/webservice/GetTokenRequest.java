package com.galvalix.common.webservice;

/**
 * 通过cookie来获取用户信息（相当于login）
 */
public class GetTokenRequest {
    /**
     * Stands alone: it inherits no site, credential or domain fields.
     */
    private String loginCookie;

    public String getLoginCookie() {
        return loginCookie;
    }

    public void setLoginCookie(String loginCookie) {
        this.loginCookie = loginCookie;
    }
}
