/*
 * Lazily created singleton whose nine string fields stay null until the form sets them. The order
 * of use is getInstance, then the setters, then the register task reading the getters, then
 * destory. After destory, a caller that still holds the old object keeps seeing its old values.
 */
package com.galvalix.common.entry;

/**
 * Shared holder of the sign-up form values, filled before the register task runs.
 */
public class RegisterUserInfo {

    /**
     * Static, so the values, the password included, live as long as the process unless destory
     * clears this reference.
     */
    private static RegisterUserInfo instance;

    private String email;
    private String userId;
    private String password;
    private String firstName;
    private String lastName;
    private String phone;
    private String country;
    private String zipcode;
    private String subscription;

    /**
     * Private, so getInstance is the only way to obtain an object.
     */
    private RegisterUserInfo() {
    }

    /**
     * Creates the instance on first use; after destory the next call starts from empty fields.
     */
    public static RegisterUserInfo getInstance() {
        // No locking: two threads arriving here while it is null can each create their own object.
        if (instance == null) {
            instance = new RegisterUserInfo();
        }
        return instance;
    }

    /**
     * Only drops the static reference; no field of the current object is cleared.
     */
    public static void destory() {
        instance = null;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getSubscription() {
        return subscription;
    }

    public void setSubscription(String subscription) {
        this.subscription = subscription;
    }
}
