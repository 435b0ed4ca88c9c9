// Stand-in for the Kakao SDK (com.kakao.sdk), which is not served in Maven Central (Kakao publishes
// it only in its own repository). Kakao login is an outside sign-in service: this plain stand-in
// keeps the app key given at start-up so that UserApiClient can refuse to work before init.
package com.kakao.sdk.common;

import android.content.Context;

public class KakaoSdk {
    private static String appKey;

    private KakaoSdk() {
    }

    /** Called once from Application.onCreate with the native app key and the app's custom scheme. */
    public static synchronized void init(Context context, String appKey, String customScheme) {
        KakaoSdk.appKey = appKey;
    }

    public static synchronized boolean isInitialized() {
        return appKey != null;
    }
}
