/*
 * Records how a login happened as one of the three LOGIN_MODE constants. The value is fixed at
 * construction and has no setter.
 */
package com.galvalix.common.entry.event;

public class LoginEvent {
    public static final int LOGIN_MODE_FACEBOOK = 0;
    public static final int LOGIN_MODE_NORMAL = 1;
    public static final int LOGIN_MODE_GUEST = 2;
    private int loginType;

    public LoginEvent(int loginType){
        this.loginType = loginType;
    }

    public int getLoginType(){
        return loginType;
    }
}
