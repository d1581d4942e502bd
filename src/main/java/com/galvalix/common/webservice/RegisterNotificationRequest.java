/*
 * REST request carrying a device token, endpoint and application ids, an API type and a device app
 * id, on top of the RESTWS configuration defaults.
 */
package com.galvalix.common.webservice;

public class RegisterNotificationRequest extends RESTWS {
    /**
     * A primitive int, so it reads as 0 rather than absent when not set.
     */
    private int apiType;
    private String apiEndpointId;
    private String apiPlatformApplicationId;
    private String deviceToken;

    /**
     * Also 0 until it is set.
     */
    private int userDeviceAppId;

    public int getUserDeviceAppId() {
        return userDeviceAppId;
    }

    public void setUserDeviceAppId(int userDeviceAppId) {
        this.userDeviceAppId = userDeviceAppId;
    }

    public int getApiType() {
        return apiType;
    }

    public void setApiType(int apiType) {
        this.apiType = apiType;
    }

    public String getApiEndpointId() {
        return apiEndpointId;
    }

    public void setApiEndpointId(String apiEndpointId) {
        this.apiEndpointId = apiEndpointId;
    }

    public String getApiPlatformApplicationId() {
        return apiPlatformApplicationId;
    }

    public void setApiPlatformApplicationId(String apiPlatformApplicationId) {
        this.apiPlatformApplicationId = apiPlatformApplicationId;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
