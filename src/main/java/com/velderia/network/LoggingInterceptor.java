/*
 * Passes each request on unchanged and returns the response as is; OkHttpHandler registers it as
 * both an application and a network interceptor.
 */
package com.velderia.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Interceptor class for OkHttp requests/responses.
 *
 */

public class LoggingInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
