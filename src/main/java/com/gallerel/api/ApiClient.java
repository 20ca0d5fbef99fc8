package com.gallerel.api;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.gallerel.utils.PrefUtils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client for the school server at PrefUtils.getBaseUrl; replies are delivered on the
 * main thread.
 */
public class ApiClient {

    private static ApiClient instance;
    private final String baseUrl;
    private final ApiService service;
    private final FileService fileService;

    private ApiClient(Context context, String baseUrl) {
        this.baseUrl = baseUrl;
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(ContextCompat.getMainExecutor(context.getApplicationContext()))
                .build();
        service = retrofit.create(ApiService.class);
        fileService = retrofit.create(FileService.class);
    }

    /** The client for the current base URL; a changed setting gets a new client. */
    public static synchronized ApiClient getInstance(Context context) {
        String baseUrl = PrefUtils.getBaseUrl(context);
        if (instance == null || !instance.baseUrl.equals(baseUrl)) {
            instance = new ApiClient(context, baseUrl);
        }
        return instance;
    }

    public ApiService getService() {
        return service;
    }

    public ApiService getApi() {
        return service;
    }

    public FileService getFileService() {
        return fileService;
    }
}
