// Stand-in for the Kakao SDK (com.kakao.sdk), which is not served in Maven Central (Kakao publishes
// it only in its own repository). Kakao login is an outside sign-in service: this plain stand-in
// keeps the settings given at start-up so that UserApiClient can refuse to work before init.
package com.kakao.sdk.common;

import android.content.Context;

public class KakaoSdk {
    private static Context applicationContext;
    private static String appKey;
    private static String customScheme;

    private KakaoSdk() {
    }

    /** Called once from Application.onCreate with the native app key and the app's custom scheme. */
    public static synchronized void init(Context context, String appKey, String customScheme) {
        KakaoSdk.applicationContext = context.getApplicationContext();
        KakaoSdk.appKey = appKey;
        KakaoSdk.customScheme = customScheme;
    }

    public static synchronized boolean isInitialized() {
        return appKey != null;
    }

    public static synchronized Context getApplicationContext() {
        return applicationContext;
    }

    public static synchronized String getAppKey() {
        return appKey;
    }

    public static synchronized String getCustomScheme() {
        return customScheme;
    }
}
