/*
 * Runs three asynchronous steps chained through callbacks. A token request, by password or kakao
 * id, hands its DTO_Token to fetchUser. fetchUser asks the auth client for the member index of
 * that access token, stores the credential and passes the idx to fetchProfile. getUserData enters
 * the chain at fetchUser with no token and uses the stored access token. Each failure point posts
 * one Bus_Login event and ends the chain, and BusProvider delivers these events on the main
 * thread.
 */
package com.torbera.m.utils;

import com.torbera.m.application.Application_Torbera;
import com.torbera.m.data.DTO_Member;
import com.torbera.m.data.DTO_MemberIndex;
import com.torbera.m.data.DTO_Token;
import com.torbera.m.data.busprovider_model.Bus_Login;
import com.torbera.m.data.requests.DataRequester;
import com.torbera.m.data.requests.callback.Callback_DTO;
import com.torbera.m.restapi_retrofit_v2.adapter.RestAdapter_TorberaAuth;
import com.torbera.m.restapi_retrofit_v2.callback.CustomAuthTokenCallback;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The OAuth side of a login: token, then the member index of that token, then the profile. Each
 * run ends with a Bus_Login event: 101 with the DTO_Member, 301 with the HTTP code, or 204 when the
 * server can't be reached.
 */
public class Utils_Login_Manager {

    public static void loginToken(String id, String pw) {
        DataRequester.requestLoginToken(id, pw, new TokenCallback());
    }

    public static void loginkakaoToken(String kakaoId) {
        DataRequester.requestKaKaoLoginToken(kakaoId, new TokenCallback());
    }

    /**
     * For a token that is already stored (the web page's login).
     */
    public static void getUserData() {
        fetchUser(null);
    }

    private static class TokenCallback implements Callback_DTO<DTO_Token> {
        @Override
        public void OnResponseDtoPrepared(DTO_Token token) {
            fetchUser(token);
        }

        @Override
        public void OnResponseDtoFetchFailed(int responseCode, String responseMessage) {
            // The token request got an HTTP error, so the chain stops here and no credential is
            // stored.
            BusProvider.getInstance().post(Bus_Login.getInstance(Bus_Login.STATE_LOGIN_FAIL, responseCode));
        }

        @Override
        public void OnCallFailedWithThrowable(Call<DTO_Token> call, Throwable t) {
            BusProvider.getInstance().post(Bus_Login.getInstance(Bus_Login.STATE_SERVER_FAIL));
        }
    }

    private static void fetchUser(final DTO_Token token) {
        // A null token means getUserData started the chain, so the access token already saved in
        // Pref_User_Credential is used.
        String accessToken = token != null ? token.getAccessToken() : Pref_User_Credential.getAccessToken();
        // Gets the application's base context because no screen is involved here. The super calls
        // log the call and, on a 426, notify the app update view.
        RestAdapter_TorberaAuth.getInstance().requestMyMemberIndex(accessToken).enqueue(new CustomAuthTokenCallback<DTO_MemberIndex>(Application_Torbera.getInstance().getBaseContext()) {
            @Override
            public void onResponse(Call<DTO_MemberIndex> call, Response<DTO_MemberIndex> response) {
                super.onResponse(call, response);
                // A 426 does both: super notifies the update view, and the login still ends here
                // with STATE_LOGIN_FAIL and code 426.
                if (!response.isSuccessful()) {
                    BusProvider.getInstance().post(Bus_Login.getInstance(Bus_Login.STATE_LOGIN_FAIL, response.code()));
                    return;
                }
                DTO_MemberIndex index = response.body();
                // A new token is saved together with the member id and idx. For a stored token,
                // only id and idx are written and the saved token stays as it is.
                if (token != null) {
                    Pref_User_Credential.setUserCredential(token, index.getId(), index.getIdx());
                } else {
                    Pref_User_Credential.setUserId(index.getId());
                    Pref_User_Credential.setUserIdx(index.getIdx());
                }
                // Written on both paths, and always from the member index response.
                Pref_User_Credential.setAuthAccountId(index.getId());
                fetchProfile(index.getIdx());
            }

            @Override
            public void onFailure(Call<DTO_MemberIndex> call, Throwable t) {
                super.onFailure(call, t);
                // No HTTP response at all, so STATE_SERVER_FAIL carries no code.
                BusProvider.getInstance().post(Bus_Login.getInstance(Bus_Login.STATE_SERVER_FAIL));
            }
        });
    }

    private static void fetchProfile(Integer userIdx) {
        DataRequester.requestMemberProfile(userIdx, new Callback_DTO<DTO_Member>() {
            @Override
            public void OnResponseDtoPrepared(DTO_Member member) {
                // The profile is the last step, so only this event reports a completed login.
                BusProvider.getInstance().post(Bus_Login.getInstance(Bus_Login.STATE_LOGIN_SUCCESS, member));
            }

            @Override
            public void OnResponseDtoFetchFailed(int responseCode, String responseMessage) {
                BusProvider.getInstance().post(Bus_Login.getInstance(Bus_Login.STATE_LOGIN_FAIL, responseCode));
            }

            @Override
            public void OnCallFailedWithThrowable(Call<DTO_Member> call, Throwable t) {
                BusProvider.getInstance().post(Bus_Login.getInstance(Bus_Login.STATE_SERVER_FAIL));
            }
        });
    }
}
