/*
 * Rewrites each outgoing Retrofit request from annotations on the service method that produced it,
 * found through the Invocation tag. A Timeout annotation changes the connect and read timeouts for
 * that call only. A BaseUrl key picks a host from the shared BaseServer and replaces the URL's
 * scheme, host and port while keeping its path and query. It also turns on the Content-Type and
 * API-key/authorization headers. Requests without BaseUrl pass on unchanged apart from any
 * timeout.
 */
package com.galvalix.common.api.interceptor;

import android.text.TextUtils;

import com.galvalix.common.annotation.BaseUrl;
import com.galvalix.common.annotation.Timeout;
import com.galvalix.common.api.ApiService;
import com.galvalix.common.api.ResponseFormat;
import com.galvalix.common.api.RetrofitManager;
import com.galvalix.common.api.ServerManager;
import com.galvalix.common.config.CompanyConfig;
import com.galvalix.common.entry.BaseLoginInfo;

import java.io.IOException;
import java.lang.reflect.Method;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Invocation;

public class ChangeUrlAndOverTimeInterceptor implements Interceptor {

    public static String TAG = "ChangeUrlAndOverTimeInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder requestBuilder = request.newBuilder();

        // Only requests Retrofit built carry an Invocation tag, so plain OkHttp requests get null
        // here and skip all rewriting.
        Invocation invocation = request.tag(Invocation.class);
        Method method = invocation != null ? invocation.method() : null;
        Timeout overTime = method != null ? method.getAnnotation(Timeout.class) : null;
        BaseUrl baseUrl = method != null ? method.getAnnotation(BaseUrl.class) : null;
        ResponseFormat responseFormat = method != null ? method.getAnnotation(ResponseFormat.class) : null;

        if (overTime != null) {
            //Modify timeout
            chain = chain.withConnectTimeout(overTime.duration(), overTime.unit()).withReadTimeout(overTime.duration(), overTime.unit());
        }

        if (baseUrl != null) {
            //Modify url
            String newUrl = "";
            // The switch matches the exact constant strings; for example API selects
            // getApiServer().
            switch (baseUrl.baseUrl()) {
                case RetrofitManager.PERL:
                    newUrl = ServerManager.getInstance().getBaseServer().getPerlServer();
                    break;
                case RetrofitManager.API:
                    newUrl = ServerManager.getInstance().getBaseServer().getApiServer();
                    break;
                case RetrofitManager.APP:
                    newUrl = ServerManager.getInstance().getBaseServer().getAppServer();
                    break;
                case RetrofitManager.SEARCH:
                    newUrl = ServerManager.getInstance().getBaseServer().getSearchServer();
                    break;
            }
            HttpUrl oldHttpUrl = request.url();

            if(oldHttpUrl.uri().getPath().contains("GetSearchDataSource")){
                RetrofitManager.PERL.equals(baseUrl.baseUrl());
            }

            // Only scheme, host and port come from the server string; with a server path of /v1,
            // the request path stays /api/users/login.
            HttpUrl newBaseUrl = HttpUrl.parse(newUrl);
            HttpUrl newFullUrl = oldHttpUrl
                    .newBuilder()
                    .scheme(newBaseUrl.scheme())
                    .host(newBaseUrl.host())
                    .port(newBaseUrl.port())
                    .build();
            //Modify header
            if (responseFormat != null) {
                if (ResponseFormat.JSON.equals(responseFormat.value())) {
                    requestBuilder.addHeader("Content-Type", "application/json");
                } else if (ResponseFormat.XML.equals(responseFormat.value())) {
                    requestBuilder.addHeader("Content-Type", "text/xml");
                }
            }
            // API-keyed calls always get X-Api-Key; Authorization is added only after a login has
            // stored a non-empty cookie string.
            if (RetrofitManager.API.equals(baseUrl.baseUrl())) {
                requestBuilder.addHeader(ApiService.HEADER_X_API_KEY, CompanyConfig.getXApiKey());
                if (!TextUtils.isEmpty(BaseLoginInfo.getInstance().getCookie_string())) {
                    requestBuilder.addHeader(ApiService.HEADER_AUTHORIZATION, "Bearer " + BaseLoginInfo.getInstance().getCookie_string());
                }
            }
            // The headers were added to a builder made from the original request, so they are kept
            // together with the new URL.
            request = requestBuilder.url(newFullUrl).build();
            return chain.proceed(request);
        } else {
            return chain.proceed(request);
        }
    }
}
