/*
 * Answers authentication challenges from OkHttp, normally a 401 reply, by exchanging the stored
 * refresh token for new tokens. It saves them through Pref_User_Credential and returns the
 * original request carrying the new access token in its auth-secret header, which OkHttp then
 * sends again. Returning null tells OkHttp to stop and hand the failed response to the caller.
 */
package com.torbera.m.restapi_retrofit_v2.interceptor;

import android.util.Log;

import com.torbera.m.application.Application_Torbera;
import com.torbera.m.data.DTO_Token;
import com.torbera.m.restapi_retrofit_v2.adapter.RestAdapter_TorberaMember;
import com.torbera.m.utils.Pref_User_Credential;
import com.torbera.m.utils.Utils_AppInfo;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import retrofit2.Call;

public class TokenAuthenticator implements Authenticator
{
    private static final String LOG_TAG = "TokenAuthenticator";

    @Override
    public Request authenticate(Route route, Response response) throws IOException
    {
        String username = Utils_AppInfo.getAuthUsername(Application_Torbera.getInstance());
        Call<DTO_Token> refreshTokenCall = RestAdapter_TorberaMember.getInstance().requestRefreshToken("refresh_token", Pref_User_Credential.getRefreshToken(), username);
        // execute() runs the refresh synchronously on the thread that is already handling the
        // failed response, so that thread waits for it.
        retrofit2.Response<DTO_Token> refreshTokenResponse = refreshTokenCall.execute();

        if (refreshTokenResponse.isSuccessful())
        {
            DTO_Token responseToken = refreshTokenResponse.body();
            // Storing the new credentials first means later requests and the expiry check in
            // TokenValidationInterceptor see the refreshed token.
            Pref_User_Credential.setUserCredential(responseToken);
            String accessToken = responseToken.getAccessToken();

            Log.d("log", "new token received " + LOG_TAG );

            // Removing before adding leaves exactly one auth-secret header, replacing the stale
            // value instead of sending both.
            return response.request().newBuilder()
                    .removeHeader("X-Torbera-Auth-Secret")
                    .addHeader("X-Torbera-Auth-Secret", accessToken)
                    .build();
        }

        return null;
    }
}
