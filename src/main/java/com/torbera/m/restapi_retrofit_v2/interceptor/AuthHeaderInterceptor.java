/*
 * Adds an HTTP Basic Authorization header to each request on the OkHttp client it is installed on,
 * built from a username derived from the application instance and a password from Utils_AppInfo.
 */
package com.torbera.m.restapi_retrofit_v2.interceptor;

import android.util.Log;

import com.torbera.m.application.Application_Torbera;
import com.torbera.m.utils.Utils_AppInfo;

import java.io.IOException;

import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthHeaderInterceptor implements Interceptor
{
    @Override
    public Response intercept(Chain chain) throws IOException
    {
        String username = Utils_AppInfo.getAuthUsername(Application_Torbera.getInstance());
        String password = Utils_AppInfo.getAuthPassword();

        Log.i("log", "AuthHeaderInterceptor username : " +  username);

        // Credentials.basic joins the two values with a colon, Base64-encodes them and prefixes
        // "Basic ".
        String authorizationValue = Credentials.basic(username, password);

        // addHeader appends, so an Authorization header already on the request stays alongside
        // this one.
        Request request = chain.request().newBuilder()
                .addHeader("Authorization", authorizationValue)
                .build();
        Log.i("log", "AuthHeaderInterceptor request : " +  request);

        return chain.proceed(request);
    }
}
