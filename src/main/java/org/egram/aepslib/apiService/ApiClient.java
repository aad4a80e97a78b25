/*
 * Lazily builds one shared Retrofit instance and hands out AepsApiService proxies from it; the
 * instance is rebuilt only when the configured base URL differs from the one it was built with.
 */
package org.egram.aepslib.apiService;

import android.os.Handler;
import android.os.Looper;

import maha.AepsApiService;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client of the AEPS server. The base URL is the system property "aeps.base.url"
 * when it is set (a run points it at its own server), else the built-in address. The callbacks
 * run on the main thread, as the screens update their views from them.
 */
public class ApiClient {
    public static final String BASE_URL = "https://aeps.example.com/api/";

    private static Retrofit retrofit;

    public static synchronized AepsApiService getService() {
        String baseUrl = System.getProperty("aeps.base.url", BASE_URL);
        // Comparing with baseUrl() lets a changed property take effect on the next call;
        // synchronized stops two threads from building or swapping the instance at once.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            Handler main = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder().baseUrl(baseUrl).callbackExecutor(main::post)
                    .addConverterFactory(GsonConverterFactory.create()).build();
        }
        return retrofit.create(AepsApiService.class);
    }
}
