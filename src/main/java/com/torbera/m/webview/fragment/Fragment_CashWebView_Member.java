/*
 * Shows a page named in the app's string resources in a WebView, after copying cookies from the
 * app's persistent HTTP cookie store into the WebView's cookie manager. JavaScript on the page can
 * call app.webviewCall to start Activity_Intro and close the hosting activity. onResume and
 * onPause forward to the WebView found in the fragment's view.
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
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.torbera.m.R;
import com.torbera.m.activity.Activity_Intro;
import com.torbera.m.restapi_retrofit_v2.cookie.PersistentCookieStore;
import com.torbera.m.utils.Utils_WebView_Manager;

import java.net.HttpCookie;
import java.util.List;

public class Fragment_CashWebView_Member extends Fragment
{
    private static final String LOG_TAG = Fragment_CashWebView_Member.class.getSimpleName();

    public static Fragment_CashWebView_Member newInstance()
    {
        Fragment_CashWebView_Member fragment_cashWebView_member = new Fragment_CashWebView_Member();

        return fragment_cashWebView_member;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment__webview_common, container, false);

        initWebView(view);

        return view;
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(View view)
    {
        WebView webView = (WebView) view.findViewById(R.id.webview_view);

        // On API 21 and later, third-party cookies are enabled for this WebView; older versions
        // need CookieSyncManager created before CookieManager is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        else
        {
            CookieSyncManager.createInstance(getActivity());
            CookieManager.getInstance().setAcceptCookie(true);
        }

        PersistentCookieStore persistentCookieStore = new PersistentCookieStore(getContext());

        List<HttpCookie> cookies = persistentCookieStore.getCookies();

        // Each stored cookie is logged by name and passed to Utils_WebView_Manager together with
        // one fixed host string.
        for (HttpCookie cookie : cookies)
        {
            Log.d(LOG_TAG, "cookie : " + cookie.getName());
            Utils_WebView_Manager.setCookie("webapp.example", cookie);
        }

        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        // File access is turned off, including access from file URLs, while JavaScript stays on.
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " " + getActivity().getPackageName());
        webSettings.setUseWideViewPort(true);
        webView.setInitialScale(100);

        webView.setWebViewClient(new CustomLoginWebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Delegating to the default returns false, so the WebView loads every link itself.
                return super.shouldOverrideUrlLoading(view, url);
            }

        });

        webView.setWebChromeClient(new CustomWebChromeClient(getActivity()));

        // The field initializer ran when the fragment object was created, so this object already
        // exists before onCreateView.
        webView.addJavascriptInterface(javaScriptObect, "app");

        // Uses a hardware layer from API 19 up and a software layer below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        else
        {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }


        String refine_division_Url = getString(R.string.joinCompleteUrl);

        // Loaded last, after the cookies, settings, clients and JavaScript object are in place, so
        // the first page load already has all of them.
        webView.loadUrl(refine_division_Url);
    }

    /**
     * 웹 페이지에서 app.webviewCall(...) 로 호출되면 인트로 화면으로 이동한다.
     */

    private Object javaScriptObect = new Object()
    {
        // WebView calls this from a background thread, not from the UI thread.
        @JavascriptInterface
        public void webviewCall(String division)
        {
            Intent intent = new Intent(getActivity(), Activity_Intro.class);

            // This is the same extra key that Activity_WebView_Navigation reads for its toolbar
            // title, set to 0 here.
            intent.putExtra("toolbar title : string_res_id", 0);
            startActivity(intent);

            // Finishing the host removes it from the back stack, so pressing back on the intro
            // screen does not return to this page.
            getActivity().finish();
        }
    };

    @Override
    public void onResume()
    {
        super.onResume();
        // getView() is the view returned by onCreateView, so this lookup finds the WebView while
        // that view exists.
        WebView webView =(WebView)getView().findViewById(R.id.webview_view);
        webView.onResume();

    }

    @Override
    public void onPause()
    {
        // The WebView is paused before super.onPause(), the reverse of the order used in onResume.
        WebView webView =(WebView)getView().findViewById(R.id.webview_view);
        webView.onPause();
        super.onPause();
    }

}
