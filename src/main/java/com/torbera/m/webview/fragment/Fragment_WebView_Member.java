/*
 * Shows one of three member pages (find ID, find password or member registration), chosen by the
 * KEY_WEBVIEW_TYPE string extra of the hosting activity's intent. A missing or unknown value
 * finishes the activity without loading anything. Before loading, it copies the persistent cookie
 * store into the WebView cookie jar and sets up JavaScript, window opening, geolocation and the
 * user agent, and it exposes WebInterface_Common to page JavaScript as "Common". Lifecycle
 * forwarding and Back handling follow the same pattern as the GoodSwing fragment.
 */
package com.torbera.m.webview.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.torbera.m.R;
import com.torbera.m.restapi_retrofit_v2.cookie.PersistentCookieStore;
import com.torbera.m.utils.Utils_UrlResolver;
import com.torbera.m.utils.Utils_WebView_Manager;
import com.torbera.m.webview.webinterface.WebInterface_Common;

import java.net.HttpCookie;
import java.util.List;

public class Fragment_WebView_Member extends Fragment implements InterfaceCanGoBack {
    private static final String LOG_TAG = Fragment_WebView_Member.class.getSimpleName();

    /**
     * Callers put one of the three VALUE_ constants below under this extra key on the activity's
     * intent; initWebView compares the value by exact string match.
     */
    public static final String KEY_WEBVIEW_TYPE = "common_webview_type";
    public static final String VALUE_WEBVIEW_FIND_ID = "value_webview_find_id";
    public static final String VALUE_WEBVIEW_FIND_PASSWORD = "value_webview_find_password";
    public static final String VALUE_WEBVIEW_REG_MEMBER = "value_webview_reg_member";

    public static Fragment_WebView_Member newInstance() {
        return new Fragment_WebView_Member();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment__webview_common, container, false);
        initWebView(view);
        return view;
    }

//웹뷰 초기화

    @SuppressLint("JavascriptInterface")
    private void initWebView(final View view) {
        final WebView webView = (WebView) view.findViewById(R.id.webview_view);

        // From Lollipop on, third-party cookies are enabled on this WebView. Older versions create
        // the CookieSyncManager instance and turn on cookie acceptance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        } else {
            CookieSyncManager.createInstance(getActivity());
            CookieManager.getInstance().setAcceptCookie(true);
        }

        // Each stored cookie is written into the WebView cookie jar under the fixed domain
        // "torbera.com" before any page loads, so the first request already carries them.
        final List<HttpCookie> cookies = (new PersistentCookieStore(getContext())).getCookies();
        for (final HttpCookie cookie : cookies) {
            Log.d(LOG_TAG, "cookie : " + cookie.getName());
            Utils_WebView_Manager.setCookie("torbera.com", cookie);
        }

        final WebSettings webSettings = webView.getSettings();

        // 웹뷰의 설정값중 자바스크립트를 동작시키는 것으로 설정
        webSettings.setJavaScriptEnabled(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setGeolocationDatabasePath(getContext().getFilesDir().getPath());

        webSettings.setUserAgentString(webSettings.getUserAgentString() + " " + getActivity().getPackageName());
        webSettings.setUseWideViewPort(true);

        // 웹뷰가 생성됨과 동시에 최대한 소화시키고자하는 설정값.
        webView.setInitialScale(100);

        // 클라이언트에 웹뷰 이벤트 관련 메서드를 모아놓은 클래스를 등록한다.
        webView.setWebViewClient(new CustomLoginWebViewClient() {
            // This override only delegates to super, so link handling is whatever
            // CustomLoginWebViewClient does.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.setWebChromeClient(new CustomWebChromeClient(getActivity()));

        // Page JavaScript reaches WebInterface_Common as the global object "Common".
        webView.addJavascriptInterface(new WebInterface_Common(getActivity()), "Common");


        String loadUrl = null;
        final Intent intent = getActivity().getIntent();
        final String webviewType = intent.getStringExtra(KEY_WEBVIEW_TYPE);
        // A null extra is mapped to "" because a switch on a null String throws
        // NullPointerException. "" matches no case, so loadUrl stays null.
        switch (webviewType == null ? "" : webviewType) {
            case VALUE_WEBVIEW_FIND_ID:
                loadUrl = Utils_UrlResolver.WebViewUrls.getFindIdUrl();
                break;
            case VALUE_WEBVIEW_FIND_PASSWORD:
                loadUrl = Utils_UrlResolver.WebViewUrls.getFindPasswordUrl();
                break;
            case VALUE_WEBVIEW_REG_MEMBER:
                loadUrl = Utils_UrlResolver.WebViewUrls.getRegisterMemberUrl();
                break;
        }

        // When no page type matched, the hosting activity is closed instead of showing an empty
        // WebView.
        if (loadUrl == null) {
            getActivity().finish();
        } else {
            webView.loadUrl(loadUrl, Utils_WebView_Manager.getWebViewHeaders());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The WebView is resumed after super.onResume, and in onPause it is paused before
        // super.onPause.
        final WebView webView = (WebView) getView().findViewById(R.id.webview_view);
        webView.onResume();
        refreshViews();
    }

    @Override
    public void onPause() {
        final WebView webView = (WebView) getView().findViewById(R.id.webview_view);
        webView.onPause();
        super.onPause();
    }

//js 동작용 매서드

    private void runJs(String jsUrl) {
        // A null argument is replaced by a javascript: URL that calls the page's callJsFunction
        // with a fixed message. The script then runs in the page that is already loaded, which
        // needs getView() to be non-null.
        if (jsUrl == null) {
            jsUrl = "javascript:callJsFunction('jsUrl is null. (from Android)')";
        }
        final WebView webView = (WebView) getView().findViewById(R.id.webview_view);
        webView.loadUrl(jsUrl, Utils_WebView_Manager.getWebViewHeaders());
    }

//OnbackPress 동작을 관리

    @Override
    public boolean goBack() {
        // Returns true while the WebView has history to go back to, and false so the caller
        // handles Back once that history is empty.
        WebView webView = (WebView)getView().findViewById(R.id.webview_view);
       if(webView.canGoBack()){
            webView.goBack();
           return true;
       } else {
           return false;
       }
    }

    private void refreshViews() {

    }

}
