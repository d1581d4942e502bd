package com.galvalix.common.webservice;

/**
 * Reply of the app host's REST calls; an empty errorCode and errorMessage mean success.
 */
public class BaseRestfulResponse {
    private String errorCode;
    private String errorMessage;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
