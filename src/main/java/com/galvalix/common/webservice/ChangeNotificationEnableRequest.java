/*
 * REST request that turns notifications on or off for one device app id, on top of the RESTWS
 * configuration defaults.
 */
package com.galvalix.common.webservice;

public class ChangeNotificationEnableRequest extends RESTWS {
    /**
     * Defaults to false when not set.
     */
    private boolean enabled;
    private int userDeviceAppId;

    public int getUserDeviceAppId() {
        return userDeviceAppId;
    }

    public void setUserDeviceAppId(int userDeviceAppId) {
        this.userDeviceAppId = userDeviceAppId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
