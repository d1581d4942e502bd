package com.galvalix.common.webservice;

/**
 * Adds the current password and the new one typed twice to the RESTWS fields (the signed-in
 * user's access token among them).
 */
public class ChangePasswordRequest extends RESTWS {
    private String oldPassword;
    private String password;
    private String reTypePassword;

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setReTypePassword(String reTypePassword) {
        this.reTypePassword = reTypePassword;
    }
}
