/*
 * Each setter stores one sign-up value in a private field that has no getter. A field that is
 * never set keeps its default of null.
 */
package com.galvalix.common.webservice;

/**
 * Adds the new account's details to the RESTWS fields.
 */
public class RegisterRequest extends RESTWS {
    private String username;
    private String password;
    private String mobilePhone;
    private String firstName;
    private String lastName;
    /**
     * Boxed, so leaving it unset keeps null instead of false and tells no answer apart from a
     * refusal.
     */
    private Boolean acceptNewsletter;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setAcceptNewsletter(Boolean acceptNewsletter) {
        this.acceptNewsletter = acceptNewsletter;
    }
}
