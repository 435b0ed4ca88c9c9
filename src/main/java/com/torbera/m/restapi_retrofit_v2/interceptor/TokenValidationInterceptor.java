/*
 * Refreshes the access token before a request leaves when a logged-in user's stored token is
 * marked expired, then sends the request with the new token in the auth-secret header. The refresh
 * call and the saving through Pref_User_Credential match TokenAuthenticator, so requests that
 * follow read the updated credentials. In every other case the request goes on unchanged.
 */
package com.torbera.m.restapi_retrofit_v2.interceptor;

import android.util.Log;

import com.torbera.m.application.Application_Torbera;
import com.torbera.m.data.DTO_Token;
import com.torbera.m.restapi_retrofit_v2.adapter.RestAdapter_TorberaMember;
import com.torbera.m.utils.Pref_User_Credential;
import com.torbera.m.utils.Utils_AppInfo;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Call;

public class TokenValidationInterceptor implements Interceptor
{
    private final static String LOG_TAG = "TokenValidationInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException
    {
        // Both checks must hold, so a logged-out user never triggers a refresh even if the stored
        // token reads as expired.
        if(Pref_User_Credential.isUserLoggedIn() && Pref_User_Credential.isExpiredToken())
        {
            String username = Utils_AppInfo.getAuthUsername(Application_Torbera.getInstance());
            Call<DTO_Token> refreshTokenCall = RestAdapter_TorberaMember.getInstance().requestRefreshToken("refresh_token", Pref_User_Credential.getRefreshToken(), username);
            // The refresh blocks this interceptor's thread, and the original request waits until
            // it finishes.
            retrofit2.Response<DTO_Token> refreshTokenResponse = refreshTokenCall.execute();

            if (refreshTokenResponse.isSuccessful())
            {
                DTO_Token responseToken = refreshTokenResponse.body();
                Pref_User_Credential.setUserCredential(responseToken);
                String accessToken = responseToken.getAccessToken();

                Log.d(LOG_TAG, "new token received " + LOG_TAG);

                // Only this branch rewrites the header; the request built here replaces
                // chain.request() for the rest of the chain.
                Request request = chain.request().newBuilder()
                        .removeHeader("X-Torbera-Auth-Secret")
                        .addHeader("X-Torbera-Auth-Secret", accessToken)
                        .build();

                return chain.proceed(request);
            }
            else  // 토큰 재 발급시 네트워크 오류 (재전송)
            {
                Log.d(LOG_TAG, "expire but connection error" + " " + LOG_TAG);

                // After a failed refresh the request still goes out with its old header, so the
                // server's reply to it reaches the caller as usual.
                return chain.proceed(chain.request());
            }
        }
        else // 토큰 유효시 ( 그냥 request 진행 )
        {
            Log.d(LOG_TAG, "valid token" + " " + LOG_TAG);

            return chain.proceed(chain.request());
        }
    }
}
