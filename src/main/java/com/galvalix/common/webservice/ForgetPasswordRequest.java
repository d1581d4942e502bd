package com.galvalix.common.webservice;

/**
 * Adds the email, reset code (sid) and the new password typed twice to the RESTWS fields.
 */
public class ForgetPasswordRequest extends RESTWS {
    private String email;
    private String password;
    private String reTypePassword;
    private String sid;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setReTypePassword(String reTypePassword) {
        this.reTypePassword = reTypePassword;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
