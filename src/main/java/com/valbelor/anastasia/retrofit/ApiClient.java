package com.valbelor.anastasia.retrofit;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one Retrofit instance that talks to the agency's web API.
 */
public class ApiClient {

    /**
     * The agency server's address, the one setting for every call and image.
     */
    public static final String BASE_URL = "http://localhost:8089/";

    private static Retrofit retrofit = null;

    /**
     * Built on first use. Callbacks are posted to the main thread, since they update views.
     */
    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            final Handler handler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            handler.post(command);
                        }
                    })
                    .build();
        }
        return retrofit;
    }
}
