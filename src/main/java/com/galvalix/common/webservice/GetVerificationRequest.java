package com.galvalix.common.webservice;

/**
 * Adds the account email to the RESTWS fields to request a password-reset code.
 */
public class GetVerificationRequest extends RESTWS {
    private String email;

    public void setEmail(String email) {
        this.email = email;
    }
}
