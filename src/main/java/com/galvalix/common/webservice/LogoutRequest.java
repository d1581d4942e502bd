/*
 * REST request naming the device app and the user app to log out, on top of the RESTWS
 * configuration defaults.
 */
package com.galvalix.common.webservice;

public class LogoutRequest extends RESTWS {
    /**
     * Both ids read as 0 when not set.
     */
    private int userDeviceAppId;
    private int userAppId;

    public int getUserDeviceAppId() {
        return userDeviceAppId;
    }

    public void setUserDeviceAppId(int userDeviceAppId) {
        this.userDeviceAppId = userDeviceAppId;
    }

    public int getUserAppId() {
        return userAppId;
    }

    public void setUserAppId(int userAppId) {
        this.userAppId = userAppId;
    }
}
