package com.torvovia.android.prestosdk;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Holds the one OkHttp client that PrestoSdk hands to Retrofit. Its interceptor logs each request
 * line and the status of its answer; it adds nothing to the request.
 */
public class InterceptorHTTPClientCreator {

    private static final String TAG = "InterceptorHTTPClient";

    private static OkHttpClient okHttpClient = null;

    /**
     * Builds the client on the first call. Later calls keep the existing one.
     */
    public static void createInterceptorHTTPClient(Context context) {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            Log.d(TAG, request.method() + " " + request.url());
                            Response response = chain.proceed(request);
                            Log.d(TAG, response.code() + " " + request.url());
                            return response;
                        }
                    })
                    .build();
        }
    }

    /**
     * Null until createInterceptorHTTPClient has run.
     */
    public static OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
