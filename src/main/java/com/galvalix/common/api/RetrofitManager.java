/*
 * Holds the app's single Retrofit instance, created on the first getInstance call through a holder
 * class. Its OkHttp client sends every call through ChangeUrlAndOverTimeInterceptor. The base URL
 * is the current server's main server, but the interceptor replaces scheme, host and port per call
 * from each method's BaseUrl key. changeServiceHost rebuilds the Retrofit, so services taken from
 * getServer before that call stay bound to the old instance.
 */
package com.galvalix.common.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galvalix.common.api.interceptor.ChangeUrlAndOverTimeInterceptor;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitManager {

    /**
     * Keys used in BaseUrl annotations; the interceptor switches on these exact strings to pick a
     * host.
     */
    public static final String API = "api";
    public static final String APP = "app";
    public static final String PERL = "perl";
    public static final String SEARCH = "search";

    private Retrofit retrofit;
    private Gson gson;

    private static class RetrofitManagerHolder {
        private static final RetrofitManager INSTANCE = new RetrofitManager();
    }

    private RetrofitManager() {
        init();
        // serializeNulls writes null fields into request bodies as explicit JSON nulls instead of
        // dropping them.
        gson = new GsonBuilder().serializeNulls().create();
    }

    /**
     * init retrofit
     */
    private void init() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new ChangeUrlAndOverTimeInterceptor())
                .build();

        retrofit = new Retrofit.Builder()
                .baseUrl(ServerManager.getInstance().getBaseServer().getMainServer())
                .addConverterFactory(JsonOrXmlConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build();
    }

    public void changeServiceHost() {
        init();
    }

    /**
     * Convert the JavaBean to RequestBody
     *
     * @param object javaBean
     * @return RequestBody
     */
    public RequestBody getRequestBody(Object object) {
        String s = gson.toJson(object);
        return RequestBody.create(MediaType.parse("application/json;charset=utf-8"), s);
    }

    /**
     * Get the server
     *
     * @return server instance
     */
    public ApiService getServer() {
        // Each call builds a new service proxy from whichever Retrofit is current.
        return retrofit.create(ApiService.class);
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * return the RetrofitManager instance
     *
     * @return instance
     */
    public static RetrofitManager getInstance() {
        return RetrofitManager.RetrofitManagerHolder.INSTANCE;
    }

}
