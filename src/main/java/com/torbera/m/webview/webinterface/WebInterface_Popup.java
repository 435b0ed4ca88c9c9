package com.torbera.m.webview.webinterface;

import android.app.Activity;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.torbera.m.R;

/***
 * the interface is used in html using javascript.
 */
public class WebInterface_Popup {

    /**
     * Debugging
     */
    private static final String LOG_TAG = WebInterface_Popup.class.getSimpleName();
    /***
     * the interface name used by javascript.
     */
    public static final String INTERFACE_NAME = "Popup";

    // Variables
    private Activity activity;
    private ViewGroup webViewContainer;
    private WebView popup;

    public WebInterface_Popup(Activity activity, ViewGroup webViewContainer, WebView popup) {
        this.activity = activity;
        this.webViewContainer = webViewContainer;
        this.popup = popup;
    }


    /***
     * execution javascript to opener webview.
     * @param javascript the javascript to be executed in opener
     */
    @JavascriptInterface
    public void runJsAtOpener(final String javascript) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebView webview = (WebView) WebInterface_Popup.this.webViewContainer.findViewById(R.id.webview_view);
                if (!sameOrigin(WebInterface_Popup.this.popup.getUrl(), webview.getUrl())) return;
                webview.loadUrl(javascript);
            }
        });
    }


    private static boolean sameOrigin(String a, String b) {
        if (a == null || b == null) return false;
        Uri ua = Uri.parse(a);
        Uri ub = Uri.parse(b);
        return ua.getScheme() != null && ua.getHost() != null
                && ua.getScheme().equalsIgnoreCase(ub.getScheme())
                && ua.getHost().equalsIgnoreCase(ub.getHost())
                && ua.getPort() == ub.getPort();
    }


    /***
     * removes the popup WebView from the opener webview.
     */
    @JavascriptInterface
    public void closePopup() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebView webview = (WebView) WebInterface_Popup.this.webViewContainer.findViewById(R.id.webview_view);
                webview.removeView(WebInterface_Popup.this.popup);
                // CustomWebChromeClient puts its windows in the container beside the opener; the page's own bridge holds the opener.
                if (WebInterface_Popup.this.popup != webview) WebInterface_Popup.this.webViewContainer.removeView(WebInterface_Popup.this.popup);
            }
        });
    }
}
