package com.galvalix.common.webservice;

/**
 * Envelope of the API host's JSON replies: a status code, a message and a typed data payload.
 */
public class BaseRESTResponse<T> {
    /**
     * 200 means success. A missing code stays 0.
     */
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
