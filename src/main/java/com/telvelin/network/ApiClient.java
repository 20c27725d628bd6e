package com.telvelin.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.telvelin.api.ApiService;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for the backend at AppUtils.primaryServerUrl, one Gson to read its answers, and
 * the service every screen posts its form map through. The Retrofit is built again when the
 * address changes.
 */
public class ApiClient {

    private static final Gson gson = new Gson();
    private static Retrofit retrofit;
    /** Answers reach the screens on the main thread, as Retrofit does by itself on a device. */
    private static final Executor MAIN_THREAD = new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    public static synchronized Retrofit getClient() {
        if (retrofit == null || !retrofit.baseUrl().toString().startsWith(AppUtils.primaryServerUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(AppUtils.primaryServerUrl)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .callbackExecutor(MAIN_THREAD)
                    .build();
        }
        return retrofit;
    }

    public static Gson getGson() {
        return gson;
    }

    public static ApiService getService() {
        return getClient().create(ApiService.class);
    }
}
