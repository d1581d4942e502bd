/*
 * Holds three integer IDs for a site-change request on top of the RESTWS base, with plain getters
 * and setters and no checks; each field stays 0 until its setter is called.
 */
package com.quarevel.webservice;

import com.galvalix.common.webservice.RESTWS;

public class ChangeSiteRequest extends RESTWS{
    private int userDeviceAppId;
    private int userAppId;
    private int toSite;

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

    public int getToSite() {
        return toSite;
    }

    public void setToSite(int toSite) {
        this.toSite = toSite;
    }
}
