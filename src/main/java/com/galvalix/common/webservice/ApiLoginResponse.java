/*
 * Holds the payload of a BaseRESTResponse reply: getData on the envelope gives a DataBean, whose
 * getUser gives the UserBean. Every field has a getter and none has a setter.
 */
package com.galvalix.common.webservice;

/**
 * Login, register and auto-login reply: the access token and the signed-in user.
 */
public class ApiLoginResponse extends BaseRESTResponse<ApiLoginResponse.DataBean> {

    public static class DataBean {
        private String token;
        /**
         * Stays null unless a value is set, so check it before calling UserBean getters.
         */
        private UserBean user;

        public String getToken() {
            return token;
        }

        public UserBean getUser() {
            return user;
        }
    }

    public static class UserBean {
        /**
         * Boxed, so absent values stay null.
         */
        private Integer id;
        private String email;
        private String uid;
        /**
         * Boxed like id, so a missing role reads as null rather than 0, and unboxing that null
         * into an int throws NullPointerException.
         */
        private Integer role;
        private String firstName;
        private String lastName;

        public Integer getId() {
            return id;
        }

        public String getEmail() {
            return email;
        }

        public String getUid() {
            return uid;
        }

        public Integer getRole() {
            return role;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }
    }
}
