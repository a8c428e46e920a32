/*
 * Builds a Retrofit client with a Gson converter and exposes one Service proxy created from it.
 * Builder picks the base URL from string resources and uses the shared OkHttp client from
 * InterceptorHTTPClientCreator when one is available, otherwise Retrofit's default client.
 */
package com.torvovia.android.prestosdk;

import android.content.Context;

import com.torvovia.android.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PrestoSdk {

    public static class Builder{
        public PrestoSdk build(Context context, boolean isMyJson){
            String appUrl;
            // isMyJson selects base_url_myjson instead of base_url; Retrofit rejects either value
            // unless its path ends with a slash.
            if(isMyJson){
                appUrl = context.getResources().getString(R.string.base_url_myjson);
            }else{
                appUrl = context.getResources().getString(R.string.base_url);
            }

            if(InterceptorHTTPClientCreator.getOkHttpClient() != null) {
                Retrofit retrofit = new Retrofit.Builder()
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(InterceptorHTTPClientCreator.getOkHttpClient())
                        .baseUrl(appUrl)
                        .build();
                return new PrestoSdk(retrofit);
            }else{
                Retrofit retrofit = new Retrofit.Builder()
                        .addConverterFactory(GsonConverterFactory.create())
                        .baseUrl(appUrl)
                        .build();
                return new PrestoSdk(retrofit);
            }
        }
    }

    private final Retrofit retrofit;
    private Service service;

    public PrestoSdk(Retrofit retrofit) {
        this.retrofit = retrofit;
        createService();
    }

    private void createService() {
        // Created once per instance here, so every getService call on the same PrestoSdk returns
        // the same proxy.
        service = retrofit.create(Service.class);
    }

    public Service getService() {
        return service;
    }

}
