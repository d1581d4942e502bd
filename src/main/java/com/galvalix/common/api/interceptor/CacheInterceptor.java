package com.galvalix.common.api.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Network interceptor that marks every response cacheable, so the client's disk cache can keep it.
 */
public class CacheInterceptor implements Interceptor {

    /**
     * Seconds a stored response stays fresh.
     */
    private static final int MAX_AGE = 60;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // Server headers that forbid caching are replaced.
        return response.newBuilder()
                .removeHeader("Pragma")
                .header("Cache-Control", "public, max-age=" + MAX_AGE)
                .build();
    }
}
