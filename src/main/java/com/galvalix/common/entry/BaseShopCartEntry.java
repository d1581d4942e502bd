/*
 * Holds two plain string fields, a referral source and a user id, with getters and setters and no
 * other logic or serialization annotations.
 */
package com.galvalix.common.entry;

public class BaseShopCartEntry {

    private String referral_source;
    private String user_id;

    public String getReferral_source() {
        return referral_source;
    }

    public void setReferral_source(String referral_source) {
        this.referral_source = referral_source;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
