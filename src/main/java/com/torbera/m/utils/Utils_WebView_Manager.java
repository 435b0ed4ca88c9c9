/*
 * Helpers for the app's web views: request headers come from Utils_AppInfo.getHeadersForApi, and
 * cookies are written into the shared CookieManager.
 */
package com.torbera.m.utils;

import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebView;

import java.net.HttpCookie;
import java.util.Map;

public class Utils_WebView_Manager {

    private static final String LOG_TAG = "Utils_WebView_Manager";

    static public Map<String,String> getWebViewHeaders()
    {
        return Utils_AppInfo.getHeadersForApi();
    }

    /** Hands a stored cookie to the web views, for the domain and all its subdomains. */
    static public void setCookie(String domain, HttpCookie cookie)
    {
        CookieManager.getInstance().setCookie("https://" + domain + "/", cookie.getName() + "=" + cookie.getValue() + "; Domain=." + domain + "; Path=/");
    }

    static public void enableRemoteDebuggingIfDebugMode()
    {
        // The guard is needed because setWebContentsDebuggingEnabled exists only from API level
        // 19.
        if(Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled(false);
        }
    }
}
