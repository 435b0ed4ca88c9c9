package com.torbera.m.restapi_retrofit_v2.adapter;

import com.torbera.m.BuildConfig;
import com.torbera.m.restapi_retrofit_v2.interceptor.AuthHeaderInterceptor;
import com.torbera.m.restapi_retrofit_v2.service_interface.Service_TorberaAuth;
import com.torbera.m.utils.Utils_UrlResolver;

import okhttp3.OkHttpClient;

/**
 * Holder of the login client (Auth/Api/Login, ApiKakaoLogin, oauth/token, user) on the member
 * host, which also serves Auth/Api/ApiQRLogin. Requests carry the app headers and the Basic
 * client credentials of AuthHeaderInterceptor.
 */
public class RestAdapter_TorberaAuth {

    private static Service_TorberaAuth instance;

    private RestAdapter_TorberaAuth() {} // not to be instantiated

    public static synchronized Service_TorberaAuth getInstance() {
        if (instance == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new RestAdapter_TorberaApi.ApiHeaderInterceptor())
                    .addInterceptor(new AuthHeaderInterceptor())
                    .build();

            // TARGET_AUTH_API_VERSION is "", so the base is the host root ending with '/'.
            instance = RestAdapter_TorberaApi.create(Utils_UrlResolver.RestApiBaseUrls.getAuthServerLoginBaseUrl(BuildConfig.TARGET_AUTH_API_VERSION), client, Service_TorberaAuth.class);
        }
        return instance;
    }
}
