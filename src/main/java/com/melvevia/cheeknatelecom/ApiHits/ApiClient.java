/*
 * One Retrofit instance is cached and rebuilt only when the chosen base URL changes. The system
 * property is read on every call, so changing it takes effect on the next request. Connect and
 * read each time out after 60 seconds.
 */
package com.melvevia.cheeknatelecom.ApiHits;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

/**
 * The app's Retrofit client. The server is ApplicationConstant's baseUrl unless the system property
 * "cheeknatelecom.baseUrl" names another; callbacks run on the main thread.
 */
public class ApiClient {
    private static Retrofit retrofit;

    /**
     * Synchronized, so two threads asking at once can't both build a client. The base URL must end
     * in a slash, because Retrofit's builder rejects one that doesn't.
     */
    public static synchronized Retrofit getClient() {
        String baseUrl = System.getProperty("cheeknatelecom.baseUrl", ApplicationConstant.INSTANCE.baseUrl);
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .callbackExecutor(mainHandler::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
