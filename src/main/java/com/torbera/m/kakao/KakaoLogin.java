/*
 * Singleton that wraps the Kakao SDK's UserApiClient and forwards its results to one IKLoginResult
 * listener, which is set with setListener before login or logout.
 */
package com.torbera.m.kakao;

import android.app.Activity;
import android.util.Log;

import com.kakao.sdk.user.UserApiClient;
import com.kakao.sdk.user.model.User;

/**
 * Kakao login over the Kakao SDK: login answers the signed-in user, logout answers
 * onKakaoLogout even when the SDK reports an error, since the callers move on in it.
 */
public class KakaoLogin {
    private static final String LOG_TAG = KakaoLogin.class.getSimpleName();
    private static final KakaoLogin instance = new KakaoLogin();

    /**
     * Holds only one listener at a time; setListener replaces the earlier one, and logout clears
     * it.
     */
    private IKLoginResult listener;

    public interface IKLoginResult {
        void onKakaoLoginResult(User user);
        void onKakaoLogout();
        void onKakaoUnlink();
    }

    public static KakaoLogin getInstance() {
        return instance;
    }

    public void setListener(IKLoginResult listener) {
        this.listener = listener;
    }

    public void login(Activity activity) {
        UserApiClient.getInstance().loginWithKakaoAccount(activity, new UserApiClient.UserCallback() {
            @Override
            public void onResult(User user, Throwable error) {
                // A failed login is only logged; the listener gets no call, so a caller waiting
                // for onKakaoLoginResult hears nothing.
                if (error != null) {
                    Log.e(LOG_TAG, "login failed", error);
                } else if (listener != null) {
                    listener.onKakaoLoginResult(user);
                }
            }
        });
    }

    public void logout() {
        // The listener is taken and cleared before the SDK call, so it still gets onKakaoLogout,
        // while later login results reach no listener until setListener runs again.
        final IKLoginResult target = listener;
        listener = null;
        UserApiClient.getInstance().logout(new UserApiClient.DoneCallback() {
            @Override
            public void onResult(Throwable error) {
                if (error != null) {
                    Log.i(LOG_TAG, "logout: " + error);
                }
                if (target != null) {
                    target.onKakaoLogout();
                }
            }
        });
    }
}
