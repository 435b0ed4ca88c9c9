/*
 * Shows a sign-up guide page in a WebView. Before the page loads, cookies saved by the app's own
 * cookie store are copied into the WebView's cookie store. onCreateView builds the WebView, loads
 * the page and wires a button that replaces the host activity with another one. onResume and
 * onPause forward the lifecycle to the WebView. goBack lets the host route back presses into page
 * history.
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
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.torbera.m.R;
import com.torbera.m.kakao.SignKakaoCombineActivity;
import com.torbera.m.restapi_retrofit_v2.cookie.PersistentCookieStore;
import com.torbera.m.utils.Utils_UrlResolver;
import com.torbera.m.utils.Utils_WebView_Manager;
import com.torbera.m.webview.webinterface.WebInterface_Common;

import java.net.HttpCookie;
import java.util.List;

public class Fragment_WebView_Peristalsis extends Fragment implements InterfaceCanGoBack {

    /**************************************************************************
     * <p>
     * Public static final variables.
     *
     *************************************************************************/

    /****
     * WebView 유형을 구분하는 Key.
     */
    public static final String KEY_WEBVIEW_TYPE = "common_webview_type";


    /**************************************************************************
     * <p>
     * Private static final variables.
     *
     *************************************************************************/
    /** Debugging */
    private static final String LOG_TAG = Fragment_WebView_Peristalsis.class.getSimpleName();

    /****
     * 처음 로드할 카카오 가입 안내 페이지 URL
     */
    private static final String SERVER_RenewalURL = Utils_UrlResolver.RestApiBaseUrls.getkakaoSignGuideTupApiUrl();


    /**************************************************************************
     * <p>
     * constructor.
     *
     *************************************************************************/
    public static Fragment_WebView_Peristalsis newInstance() {
        return new Fragment_WebView_Peristalsis();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.fragment__webview_peristalsis, container, false);
        // Must run before the view is returned: onResume, onPause, runJs and goBack all look the
        // WebView up again through getView().
        initWebView(layoutView);
        return layoutView;
    }



    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(final View layoutView) {
        final WebView webView = (WebView) layoutView.findViewById(R.id.webview_view);
        final Button btn = (Button) layoutView.findViewById(R.id.btn_ok);


        // On API 21 and later, third-party cookies are enabled per WebView. Older versions need
        // CookieSyncManager created before CookieManager is used.
        if(Build.VERSION.SDK_INT >= 21) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        } else {
            CookieSyncManager.createInstance(getActivity());
            CookieManager.getInstance().setAcceptCookie(true);
        }

        // Copying happens before loadUrl below, so the first request already carries the saved
        // session. An empty store makes the loop a no-op.
        List<HttpCookie> saved_cookies = new PersistentCookieStore(getContext()).getCookies();
        for (HttpCookie saved_cookie : saved_cookies) {
            Log.d(LOG_TAG, "cookie : " + saved_cookie.getName());
            Utils_WebView_Manager.setCookie("mallapp.example", saved_cookie);
        }

        WebSettings webviewSetting = webView.getSettings();
        webviewSetting.setJavaScriptEnabled(true);   //javascript 기능 설정
        webviewSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setGeolocationDatabasePath(getContext().getFilesDir().getPath());
        // The package name is appended after a space to the default agent, so pages can tell they
        // run inside this app.
        webviewSetting.setUserAgentString(webviewSetting.getUserAgentString() + " " + getActivity().getPackageName()); // 웹뷰에 UserAgent를 세팅
        webviewSetting.setUseWideViewPort(true);                    //html 웹페이지의 viewport를 전체화면으로 보여지게 해줍니다.
        // 100 means 100% zoom; it pairs with the wide viewport set just above.
        webView.setInitialScale(100);
        webView.setWebViewClient(new CustomLoginWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only delegates to super, so URL handling is exactly that of
                // CustomLoginWebViewClient.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.setWebChromeClient(new CustomWebChromeClient(getActivity()));
        // The one-argument constructor leaves the bridge's webViewContainer null, so runJsAtOpener
        // and closePopup do nothing when called from this page.
        webView.addJavascriptInterface(new WebInterface_Common(getActivity()), WebInterface_Common.INTERFACE_NAME);
        webView.loadUrl(SERVER_RenewalURL);



        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SignKakaoCombineActivity.class);
                // CLEAR_TOP removes activities above an existing instance of the target. Finishing
                // the host afterwards keeps back from returning to this page.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                getActivity().finish();
            }
        });


    }

    @Override
    public void onResume() {
        // super runs first; the WebView is then resumed, restarting timers and JavaScript paused
        // in onPause.
        super.onResume();
        ((WebView) getView().findViewById(R.id.webview_view)).onResume();
        refreshViews();
    }

    @Override
    public void onPause() {
        ((WebView) getView().findViewById(R.id.webview_view)).onPause();
        // The WebView is paused before super.onPause so page activity stops while the fragment is
        // still attached.
        super.onPause();
    }

    /***
     * hybrid app 의 javascript 에서 callJsFunction 함수를 호출한다
     * @param jsUrl jsUrl ex:javascript:a('message from native of a type')
     *               함수명('전달인자')
     */
    private void runJs(@Nullable String jsUrl) {
        String url = jsUrl;
        // A null argument is replaced by a fixed callJsFunction call, so the page always receives
        // something. A non-null URL is loaded unchanged with the shared headers.
        if (url == null) {
            url = "javascript:callJsFunction('jsUrl is null. (from Android)')";
        }
        ((WebView) getView().findViewById(R.id.webview_view)).loadUrl(url, Utils_WebView_Manager.getWebViewHeaders());
    }


    /***
     * SHOULD call this method at the onBackPressed of Android native.
     * @return true if current web page can be run history.goBack(). otherwise return false.
     */
    @Override
    public boolean goBack() {
        WebView webview = (WebView) getView().findViewById(R.id.webview_view);
        // true tells the host the back press was consumed by page history; false means it should
        // handle back itself, for example by closing.
        if (webview.canGoBack()) {
            webview.goBack();
            return true;
        } else {
            return false;
        }
    }

    /***
     * called on resume; currently does nothing.
     */
    private void refreshViews() {

    }

}
