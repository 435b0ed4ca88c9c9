/*
 * Shows the GoodSwing pages in a WebView, choosing the URL from the data URI of the hosting
 * activity's intent: no data loads WEBVIEW_INITIAL_URL, data without GoodSwing_Number loads the
 * list URL, and anything else loads the detail URL. As in the common fragment, a logged-in user
 * with an expired token gets a token refresh first, and the page loads whatever the outcome. File
 * access is turned off, WebInterface_Common is exposed to page JavaScript as "Common", and
 * onResume and onPause forward the fragment lifecycle to the WebView. goBack walks the WebView's
 * own history.
 */
package com.torbera.m.webview.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.torbera.m.R;
import com.torbera.m.data.DTO_Token;
import com.torbera.m.data.requests.DataRequester;
import com.torbera.m.data.requests.callback.Callback_DTO;
import com.torbera.m.utils.Pref_User_Credential;
import com.torbera.m.utils.Utils_UrlResolver;
import com.torbera.m.utils.Utils_WebView_Manager;
import com.torbera.m.webview.webinterface.WebInterface_Common;

import retrofit2.Call;

public class Fragment_WebView_GoodSwing extends Fragment implements InterfaceCanGoBack {

    private static final String LOG_TAG = Fragment_WebView_GoodSwing.class.getSimpleName();

    public static Fragment_WebView_GoodSwing newInstance() {
        return new Fragment_WebView_GoodSwing();
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment__webview_common, container, false);
        initWebView(view);
        return view;
    }

    /**
     * Evaluated once, when the class is initialized, from Utils_UrlResolver.
     */
    public static final String WEBVIEW_INITIAL_URL = Utils_UrlResolver.WebViewUrls.getGoodSwingInitialUrl();

//웹뷰를 초기화시킨다.
    private void initWebView(final View view) {
        // The WebView is kept only as a local; onResume, onPause and goBack look it up again by id
        // through getView().
        final WebView webView = (WebView) view.findViewById(R.id.webview_view);
        final WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " " + getActivity().getPackageName());
        webSettings.setUseWideViewPort(true);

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
        webView.addJavascriptInterface(new WebInterface_Common(getActivity()), "Common");

        // The intent data is read before any refresh starts, and the callbacks load from this
        // captured value.
        final Uri uri = getActivity().getIntent().getData();

        if (Pref_User_Credential.isUserLoggedIn()){
            if (Pref_User_Credential.isExpiredToken()){
                // The refresh runs before the load so that openUrl builds its headers after the
                // new credential is saved. Both failure callbacks still load with the existing
                // headers.
                DataRequester.requestRefreshToken(new Callback_DTO<DTO_Token>() {
                    @Override
                    public void OnResponseDtoPrepared(DTO_Token result) {
                        Pref_User_Credential.setUserCredential(result);
                        openUrl(webView, uri);
                    }

                    @Override
                    public void OnResponseDtoFetchFailed(int serverResponseCode, String throwableMessage) {
                        openUrl(webView, uri);
                    }

                    @Override
                    public void OnCallFailedWithThrowable(Call<DTO_Token> call, Throwable throwable) {
                        openUrl(webView, uri);
                    }
                });
            }else{
                openUrl(webView, uri);
            }
        } else{
            openUrl(webView, uri);
        }
    }

    /**
     * For example, data with query "GoodSwing_Number=12&x=1" loads the detail URL followed by
     * "?GoodSwing_Number=12&x=1". A missing or empty GoodSwing_Number loads the list URL. getQuery
     * returns the decoded query text.
     */
    private void openUrl(WebView webView, Uri uri){
        if (uri != null) {
            final String goodswingNumber = uri.getQueryParameter("GoodSwing_Number");
            if (TextUtils.isEmpty(goodswingNumber)) {
                webView.loadUrl(Utils_UrlResolver.WebViewUrls.getMyGoodSwingListUrl(), Utils_WebView_Manager.getWebViewHeaders());
            } else {
                webView.loadUrl(Utils_UrlResolver.WebViewUrls.getMyGoodSwingDetailUrl() + "?" + uri.getQuery(), Utils_WebView_Manager.getWebViewHeaders());
            }
        } else {
            webView.loadUrl(WEBVIEW_INITIAL_URL, Utils_WebView_Manager.getWebViewHeaders());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The WebView is resumed after super.onResume.
        final WebView webView = (WebView) getView().findViewById(R.id.webview_view);
        webView.onResume();
        refreshViews();
    }

    @Override
    public void onPause() {
        // The WebView is paused before super.onPause.
        final WebView webView = (WebView) getView().findViewById(R.id.webview_view);
        webView.onPause();
        super.onPause();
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
