/*
 * Plain serializable holder for a code plus an api uid, password and version, with accessors and
 * no logic.
 */
package com.quarevel.entry;

import java.io.Serializable;

public class WxPrePayDTO implements Serializable{

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    private String apiUid;
    private String apiPassword;
    /**
     * Primitive, so an unset version reads as 0.
     */
    private int apiVersion;

    public String getApiUid() {
        return apiUid;
    }

    public void setApiUid(String apiUid) {
        this.apiUid = apiUid;
    }

    public String getApiPassword() {
        return apiPassword;
    }

    public void setApiPassword(String apiPassword) {
        this.apiPassword = apiPassword;
    }

    public int getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(int apiVersion) {
        this.apiVersion = apiVersion;
    }
}
