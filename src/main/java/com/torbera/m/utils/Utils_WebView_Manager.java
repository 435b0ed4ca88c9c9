package com.torbera.m.utils;

import android.os.Build;
import android.webkit.WebView;

import java.util.Map;

public class Utils_WebView_Manager {

    private static final String LOG_TAG = "Utils_WebView_Manager";

    static public Map<String,String> getWebViewHeaders()
    {
        return Utils_AppInfo.getHeadersForApi();
    }

    static public void enableRemoteDebuggingIfDebugMode()
    {
        // setWebContentsDebuggingEnabled exists only from API 19, so older devices would throw
        // NoSuchMethodError.
        if(Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled(false);
        }
    }
}
