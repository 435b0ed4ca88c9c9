/*
 * Hosts one WebView that loads the URL passed to newInstance(String). Before loading, it copies
 * the stored HTTP cookies into the WebView cookie jar, and for a logged-in user with an expired
 * token it first requests a refresh, loading the page whatever the outcome. CustomWebViewClient
 * sends tel: and intent: links to other activities and reports page titles for the course URL to a
 * registered listener. webChromeClient answers window.open by nesting a child WebView inside the
 * main one; onCloseWindow, onDestroyView or the next popup tears it down. The webView, childView,
 * container, title and customURL fields are shared by the lifecycle methods, goBack and both inner
 * client classes.
 */
package com.torbera.m.webview.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.torbera.m.R;
import com.torbera.m.data.DTO_Token;
import com.torbera.m.data.requests.DataRequester;
import com.torbera.m.data.requests.callback.Callback_DTO;
import com.torbera.m.restapi_retrofit_v2.cookie.PersistentCookieStore;
import com.torbera.m.utils.Pref_User_Credential;
import com.torbera.m.utils.Utils_UrlResolver;
import com.torbera.m.utils.Utils_WebView_Manager;
import com.torbera.m.webview.webinterface.WebInterface_Popup;

import java.net.HttpCookie;
import java.util.List;

import retrofit2.Call;

public class Fragment_WebView_Common extends Fragment implements InterfaceCanGoBack {
    private static final String LOG_TAG = Fragment_WebView_Common.class.getSimpleName();

    private static Fragment_WebView_Common newInstance() {
        return new Fragment_WebView_Common();
    }

    /**
     * The URL is stored in the fragment's argument Bundle under "customURL", so the framework
     * keeps it across re-creation and onCreateView reads it back.
     */
    public static Fragment_WebView_Common newInstance(String customUrl) {
        Fragment_WebView_Common instance = new Fragment_WebView_Common();
        Bundle args = new Bundle();
        args.putString("customURL", customUrl);
        instance.setArguments(args);
        return instance;
    }

    /**
     * Main WebView from the layout; it is also the parent view of any popup childView.
     */
    private WebView webView = null;
    /**
     * Popup WebView currently nested inside webView, or null when no popup is open.
     */
    private WebView childView = null;
    /**
     * Layout parent of webView; onDestroyView detaches webView from it, and it is handed to each
     * WebInterface_Popup.
     */
    private ViewGroup container = null;
    /**
     * Title of the last finished page, set in onPageFinished and compared in goBack.
     */
    private String title = "";
    /**
     * Stays null when the fragment was not built through newInstance(String).
     */
    private String customURL;

//타이틀 업데이트를 위한 리스너

    private onWebviewChangeTitle iChangeTitleListener = null;

    /**
     * Receives the title to show. onPageFinished calls it only when customURL is the course URL.
     */
    public interface onWebviewChangeTitle {
      void onWebviewCommonTitle(String value);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment__webview_common, container, false);
        // Arguments are absent when the fragment is created without newInstance(String), and
        // customURL then keeps its null value.
        if (getArguments() != null) {
            customURL = getArguments().getString("customURL");
        }
        initWebView(view);
        return view;
    }

//웹뷰를 초기화시킨다.
    private void initWebView(final View view) {
        this.container = (ViewGroup) view.findViewById(R.id.webview_container);
        this.webView = (WebView) view.findViewById(R.id.webview_view);

        // From Lollipop on, third-party cookie acceptance is set per WebView, so it is applied to
        // webView here. Older versions need a CookieSyncManager instance, which onPageFinished
        // later syncs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptCookie(true);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            CookieManager.getInstance().acceptCookie();
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager.createInstance(getActivity());
            CookieManager.getInstance().setAcceptCookie(true);
            CookieManager.getInstance().acceptCookie();
        }

        // Each cookie in the app's PersistentCookieStore is written into the WebView cookie jar
        // under the fixed domain "torbera.com", so pages loaded here get the cookies the store
        // holds.
        final List<HttpCookie> cookies = (new PersistentCookieStore(getContext())).getCookies();
        for (final HttpCookie cookie : cookies) {
            Log.d(LOG_TAG, "cookie : " + cookie.getDomain() +" "+ cookie.getName());
            Utils_WebView_Manager.setCookie("torbera.com", cookie);
        }

//웹뷰 세팅
        final WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Multiple-window support together with JavaScript window opening makes window.open reach
        // webChromeClient.onCreateWindow instead of replacing the current page.
        webSettings.setSupportMultipleWindows(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webSettings.setDomStorageEnabled(true);
        this.webView.getSettings().setAppCacheEnabled(true);
        this.webView.getSettings().setDatabaseEnabled(true);
        this.webView.getSettings().setSaveFormData(true);
        this.webView.getSettings().setAllowContentAccess(true);
        this.webView.getSettings().setAllowFileAccess(true);
        this.webView.getSettings().setAllowFileAccessFromFileURLs(true);
        this.webView.getSettings().setAllowUniversalAccessFromFileURLs(true);

        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(getContext().getFilesDir().getPath());

        webSettings.setSupportMultipleWindows(true);
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " " + getActivity().getPackageName());
        webSettings.setUseWideViewPort(true);
        // An initial scale of 100 renders the page at 100 percent zoom.
        this.webView.setInitialScale(100);


        // A hardware layer is used from KitKat on, and a software layer on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        } else {
            this.webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        }

        this.webView.setWebViewClient(new CustomWebViewClient());

        this.webView.setWebChromeClient(new webChromeClient());
        // Page JavaScript reaches WebInterface_Popup as the global object "Popup"; it is bound to
        // this fragment's container and main webView.
        this.webView.addJavascriptInterface(new WebInterface_Popup(getActivity(), this.container, this.webView), "Popup");

        Log.d(LOG_TAG, "redierct url : " + customURL);

        // Three outcomes lead to a load. A logged-in user with an expired token waits for the
        // refresh and then loads in whichever callback fires. A logged-in user with a valid token
        // loads at once, and so does a logged-out user.
        if (Pref_User_Credential.isUserLoggedIn()){
            if (Pref_User_Credential.isExpiredToken()){
                DataRequester.requestRefreshToken(new Callback_DTO<DTO_Token>() {
                    @Override
                    public void OnResponseDtoPrepared(DTO_Token result) {
                        // The new credential is saved before loadUrl, so the headers built by
                        // getWebViewHeaders are read after the refresh; both failure callbacks
                        // load with the headers as they already are.
                        Pref_User_Credential.setUserCredential(result);
                        webView.loadUrl(customURL, Utils_WebView_Manager.getWebViewHeaders());
                    }

                    @Override
                    public void OnResponseDtoFetchFailed(int serverResponseCode, String throwableMessage) {
                        webView.loadUrl(customURL, Utils_WebView_Manager.getWebViewHeaders());
                    }

                    @Override
                    public void OnCallFailedWithThrowable(Call<DTO_Token> call, Throwable throwable) {
                        webView.loadUrl(customURL, Utils_WebView_Manager.getWebViewHeaders());
                    }
                });
            }else{
                this.webView.loadUrl(customURL, Utils_WebView_Manager.getWebViewHeaders());
            }
        } else{
            this.webView.loadUrl(customURL, Utils_WebView_Manager.getWebViewHeaders());
        }
    }

    /**
     * onPageFinished checks for null on every page, so the listener may be set or replaced at any
     * time after creation.
     */
    public void setiChangeTitleListener(onWebviewChangeTitle iChangeTitleListener) {
        this.iChangeTitleListener = iChangeTitleListener;
    }

//웹뷰의 쿠키 적용

    @Override
    public void onResume() {
        super.onResume();
        // Cookie syncing is started while the fragment is visible and stopped in onPause.
        CookieSyncManager.getInstance().startSync();
    }

//웹뷰의 쿠키 해제

    @Override
    public void onPause() {
        super.onPause();
        CookieSyncManager.getInstance().stopSync();
    }

    @Override
    public void onDestroyView() {
        // The popup is removed from its parent webView before it is destroyed, and the field is
        // cleared so later code sees no popup. Only then is the main webView detached from
        // container and destroyed.
        if (childView != null) {
            webView.removeView(childView);
            childView.destroy();
            childView = null;
        }
        if (webView != null) {
            container.removeView(webView);
            webView.destroy();
        }
        super.onDestroyView();
    }

//js매서드

    private void runJs(String jsUrl) {
        // A null argument is replaced by a javascript: URL that calls the page's callJsFunction
        // with a fixed message, so something is always run.
        if (jsUrl == null) {
            jsUrl = "javascript:callJsFunction('jsUrl is null. (from Android)')";
        }
        // The WebView is looked up again from the current view and reassigned to the field, so
        // this needs getView() to be non-null. A javascript: URL runs its script in the page that
        // is already loaded.
        webView = (WebView) getView().findViewById(R.id.webview_view);
        webView.loadUrl(jsUrl, Utils_WebView_Manager.getWebViewHeaders());
    }

//OnbackPress 동작을 관리

    @Override
    public boolean goBack() {
        // Back handling works on whichever view holds focus in the activity, which may be the
        // popup rather than webView. Returning false lets the caller handle Back itself.
        final ViewGroup container = (ViewGroup) getView().findViewById(R.id.webview_container);
        final View currentView = getActivity().getCurrentFocus();
        if (currentView != null && currentView instanceof WebView) {
            final WebView editorWebView = (WebView) currentView;

            // The course URL showing a page titled exactly "코스 소개" never navigates back inside the
            // WebView; Back is passed on to the caller.
            if (customURL.equals(Utils_UrlResolver.WebViewUrls.getCourseUrl()) && title.equals("코스 소개")) {
                return false;
            }
            // While the focused WebView has history, Back steps through it. When the history is
            // empty, the view is removed from container and false is returned.
            if (editorWebView.canGoBack()) {
                editorWebView.goBack();
                return true;
            } else {
                container.removeView(editorWebView);
            }
        }
        return false;
    }

    /**
     * Both shouldOverrideUrlLoading overloads apply the same routing: the WebResourceRequest form
     * is used by newer WebView versions and the String form by older ones.
     */
    class CustomWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();

            // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
                return true;
            } else if (url.startsWith("intent:")) {
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    Intent existPackage = getActivity().getPackageManager().getLaunchIntentForPackage(intent.getPackage());
                    if (existPackage != null) {
                        startActivity(intent);
                    } else {
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                        marketIntent.setData(Uri.parse("market://details?id=" + intent.getPackage()));
                        startActivity(marketIntent);
                    }
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return true;
                }
            } return false;
        }

        /**
         * Same routing as the WebResourceRequest overload, for versions that pass only the URL
         * string.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if(url.startsWith("tel:")){
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
                return true;
            }else if(url.startsWith("intent:")){
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    Intent existPackage = getActivity().getPackageManager().getLaunchIntentForPackage(intent.getPackage());
                    if (existPackage != null) {
                        startActivity(intent);
                    }else{
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                        marketIntent.setData(Uri.parse("market://details?id="+intent.getPackage()));
                        startActivity(marketIntent);
                    }
                    return true;
                }catch (Exception e){
                    e.printStackTrace();
                    return true;
                }
            }
            // Every other scheme returns false, and the WebView loads it normally.
            return false;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);

            // The title is recorded for each finished page, including pages reached inside the
            // WebView, so goBack compares against the page shown now.
            title = webView.getTitle();

            // A title equal to "코스 소개" is passed through as is. Any other title on the course URL
            // is replaced by "코스 상세"; for example, a detail page titled "Spring Course" still
            // reports "코스 상세".
            if (iChangeTitleListener != null
                    && customURL.equals(Utils_UrlResolver.WebViewUrls.getCourseUrl())){
                if (title.equals("코스 소개"))
                    iChangeTitleListener.onWebviewCommonTitle(title);
                else
                    iChangeTitleListener.onWebviewCommonTitle("코스 상세");
            }

            // Cookies set by the page are persisted after each load: CookieSyncManager.sync before
            // Lollipop and CookieManager.flush from Lollipop on.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                CookieSyncManager.getInstance().sync();
            else
                CookieManager.getInstance().flush();
        }

        @Override
        public void onReceivedError(final WebView view, final WebResourceRequest request,
                                    final WebResourceError error) {
            // Errors go to the default WebViewClient handling; nothing else is done with them.
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
            // Every SSL certificate error cancels that load, so the page is not shown.
            handler.cancel();
        }
    }

//팝업생성

    private class webChromeClient extends WebChromeClient {
        /**
         * Called for window.open from either the main view or a popup, since each popup gets a
         * webChromeClient as well.
         */
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // The local childView is the opener WebView. Clearing its children detaches a popup it
            // already holds, which is the previous popup when the opener is the main webView.
            WebView childView = view;
            childView.removeAllViews();
            // The previous popup is destroyed only when it no longer has a parent; a popup still
            // attached elsewhere is left alone, and only the field is overwritten.
            if (Fragment_WebView_Common.this.childView != null && Fragment_WebView_Common.this.childView.getParent() == null) {
                Fragment_WebView_Common.this.childView.destroy();
            }

            // The new popup gets its own CustomWebViewClient and webChromeClient, so tel:, intent:
            // and nested window.open calls inside it are handled the same way as in the main view.
            Fragment_WebView_Common.this.childView = new WebView(getActivity());

            Fragment_WebView_Common.this.childView.setVerticalScrollBarEnabled(false);
            Fragment_WebView_Common.this.childView.setHorizontalScrollBarEnabled(false);
            Fragment_WebView_Common.this.childView.getSettings().setJavaScriptEnabled(true);
            Fragment_WebView_Common.this.childView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            Fragment_WebView_Common.this.childView.getSettings().setSupportMultipleWindows(true);
            Fragment_WebView_Common.this.childView.getSettings().setAppCacheEnabled(true);
            Fragment_WebView_Common.this.childView.getSettings().setDomStorageEnabled(true);
            Fragment_WebView_Common.this.childView.getSettings().setSaveFormData(true);
            Fragment_WebView_Common.this.childView.getSettings().setBlockNetworkLoads(false);
            Fragment_WebView_Common.this.childView.getSettings().setDatabaseEnabled(true);

            Fragment_WebView_Common.this.childView.getSettings().setAllowContentAccess(true);
            Fragment_WebView_Common.this.childView.getSettings().setAllowFileAccess(true);
            Fragment_WebView_Common.this.childView.getSettings().setAllowFileAccessFromFileURLs(true);
            Fragment_WebView_Common.this.childView.getSettings().setAllowUniversalAccessFromFileURLs(true);
            Fragment_WebView_Common.this.childView.getSettings().setLoadWithOverviewMode(true);

            Fragment_WebView_Common.this.childView.getSettings().setUserAgentString(Fragment_WebView_Common.this.childView.getSettings().getUserAgentString() + " " + getActivity().getPackageName());
            Fragment_WebView_Common.this.childView.setWebViewClient(new CustomWebViewClient());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                cookieManager.setAcceptThirdPartyCookies(Fragment_WebView_Common.this.childView, true);
                Fragment_WebView_Common.this.childView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            Fragment_WebView_Common.this.childView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // The popup gets its own "Popup" JavaScript interface, bound to the child WebView
            // rather than the main one.
            Fragment_WebView_Common.this.childView.addJavascriptInterface(new WebInterface_Popup(getActivity(), container, Fragment_WebView_Common.this.childView), "Popup");
            Fragment_WebView_Common.this.childView.setWebChromeClient(new webChromeClient());

            // The popup is added as a child of the main webView and fills it through its
            // MATCH_PARENT layout parameters.
            Fragment_WebView_Common.this.webView.addView(Fragment_WebView_Common.this.childView);

            // Handing the child back through the WebViewTransport in resultMsg.obj and sending the
            // message makes the new window's content load into it. Returning true tells WebView
            // that a window was created.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(Fragment_WebView_Common.this.childView);
            resultMsg.sendToTarget();

            return true;
        }

        /**
         * Runs when a page calls window.close(). The window is hidden, removed from the main
         * webView and destroyed.
         */
        @Override
        public void onCloseWindow(WebView window) {
            try {
                window.setVisibility(View.GONE);
                Fragment_WebView_Common.this.webView.removeView(window);
                window.destroy();
                // The field is cleared only when the closed window is the current popup, so a
                // newer popup stays tracked.
                if (window == Fragment_WebView_Common.this.childView) {
                    Fragment_WebView_Common.this.childView = null;
                }

            } catch (Exception e) {
                // Any exception during teardown is printed and swallowed.
                e.printStackTrace();
            }
        }

        /**
         * Page alert() calls are shown in a native dialog with a fixed title. Returning true
         * suppresses the default dialog.
         */
        @Override
        public boolean onJsAlert(final WebView view, final String url, final String message, final JsResult result) {
            new AlertDialog.Builder(getActivity())
                    .setTitle("안내")
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Confirming the JsResult lets the page's script continue. The
                                    // dialog cannot be cancelled, so OK is the only way to close
                                    // it.
                                    result.confirm();
                                }
                            }).setCancelable(false).create().show();

            return true;
        }
    }

}
