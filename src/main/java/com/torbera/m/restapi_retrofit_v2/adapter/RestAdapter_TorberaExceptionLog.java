package com.torbera.m.restapi_retrofit_v2.adapter;

import com.torbera.m.restapi_retrofit_v2.service_interface.Service_TorberaExceptionLog;
import com.torbera.m.utils.Utils_UrlResolver;

import okhttp3.OkHttpClient;

/**
 * Holder of the exception log client. It is used from crash and report services, so it has no
 * token handling that could fail on its own.
 */
public class RestAdapter_TorberaExceptionLog {

    private static Service_TorberaExceptionLog instance;

    private RestAdapter_TorberaExceptionLog() {} // not to be instantiated

    public static synchronized Service_TorberaExceptionLog getInstance() {
        if (instance == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new RestAdapter_TorberaApi.ApiHeaderInterceptor())
                    .build();

            // The log server base already ends with '/'.
            instance = RestAdapter_TorberaApi.create(Utils_UrlResolver.RestApiBaseUrls.getExceptionLogServer_v1_BaseUrl(), client, Service_TorberaExceptionLog.class);
        }
        return instance;
    }
}
