package com.galvalix.common.webservice;

/**
 * Adds the user name and password to the RESTWS fields for a login.
 */
public class LoginRequest extends RESTWS {
    private String username;
    private String password;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
