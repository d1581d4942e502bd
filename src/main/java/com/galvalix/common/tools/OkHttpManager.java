/*
 * Holds a lazily created singleton with a default OkHttp client (60-second timeouts) and an
 * optional one-shot client with custom timeouts.
 */
package com.galvalix.common.tools;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkHttpManager {

    private OkHttpClient client;
    private OkHttpClient clientTime;
    private boolean needSetTime;
    private OkHttpManager(){
        client = new OkHttpClient.Builder().retryOnConnectionFailure(true).readTimeout(60,TimeUnit.SECONDS).connectTimeout(60,TimeUnit.SECONDS).build();
    }

    /**
     * After setOkHttpClientTime(10, 5), the next getClient returns the client with a 10 s read and
     * 5 s connect timeout once; later calls get the default client again.
     */
    public synchronized OkHttpClient getClient(){
        if (needSetTime){
            needSetTime = false;
            return clientTime;
        }
        return client;
    }

    public synchronized void setOkHttpClientTime(int read, int connect){
        clientTime = new OkHttpClient.Builder().retryOnConnectionFailure(true).readTimeout(read,TimeUnit.SECONDS).connectTimeout(connect,TimeUnit.SECONDS).build();
        needSetTime = true;
    }

    public static OkHttpManager getInstance(){
        return OkHttpManagerHolder.INSTANCE;
    }

    private static class OkHttpManagerHolder{
        private final static OkHttpManager INSTANCE = new OkHttpManager();
    }

}
