package com.torbera.m.restapi_retrofit_v2.adapter;

import com.torbera.m.restapi_retrofit_v2.interceptor.AuthHeaderInterceptor;
import com.torbera.m.restapi_retrofit_v2.service_interface.Service_TorberaAuth;
import com.torbera.m.utils.Utils_UrlResolver;

import okhttp3.OkHttpClient;

/**
 * Holder of the token refresh client (oauth/token on the member server base). The token
 * interceptors call this client from inside other clients' chains, so it installs neither
 * TokenValidationInterceptor nor TokenAuthenticator itself.
 */
public class RestAdapter_TorberaMember {

    private static Service_TorberaAuth instance;

    private RestAdapter_TorberaMember() {} // not to be instantiated

    public static synchronized Service_TorberaAuth getInstance() {
        if (instance == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new RestAdapter_TorberaApi.ApiHeaderInterceptor())
                    .addInterceptor(new AuthHeaderInterceptor())
                    .build();

            instance = RestAdapter_TorberaApi.create(Utils_UrlResolver.RestApiBaseUrls.getMemberServerBaseUrl(), client, Service_TorberaAuth.class);
        }
        return instance;
    }
}
