package com.torbera.m.webview.webinterface;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.torbera.m.R;
import com.torbera.m.data.DTO_Token;
import com.torbera.m.utils.Pref_Save_UserId;
import com.torbera.m.utils.Pref_User_Credential;
import com.torbera.m.utils.Utils_Login_Manager;
import com.torbera.m.utils.Utils_WebView_Manager;

/***
 * The interface is used in html using javascript.
 * 토큰객체, 토스트, 브라우저 열기 등등.. 잡다한 것들.. 일단 이 interface에 모은다
 */
public class WebInterface_Common {

    /** Debugging */
    private static final String LOG_TAG = WebInterface_Common.class.getSimpleName();
    /***
     * the interface name used by javascript.
     */
    public static final String INTERFACE_NAME = "Common";

    // Variables
    private Activity activity;
    private ViewGroup webViewContainer;
    private WebView popup;

    public WebInterface_Common(Activity activity) {
        this.activity = activity;
    }

    public WebInterface_Common(Activity activity, ViewGroup webViewContainer) {
        this.activity = activity;
        this.webViewContainer = webViewContainer;
    }


    /**
     * like a toast alert...
     * @param message the message to be displayed at toast Length Short
     */
    @JavascriptInterface
    public void showToast(String message){
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }


    /***
     * get the token object from Web
     * @param token the token object to be passed by html(javascript)
     */
    @JavascriptInterface
    public void login(String token) {
        Log.d(LOG_TAG, "mallapp token received");
        Pref_User_Credential.setUserCredential(new Gson().fromJson(token, DTO_Token.class));
        Utils_Login_Manager.getUserData();
    }

    /***
     * logout
     */
    @JavascriptInterface
    public void logout() {
        Log.d(LOG_TAG, "mallapp logout");
        activity.finish();
        Pref_User_Credential.logout();
    }

    /***
     * 아이디 저장하기 체크 여부, html 부분에서 로그인 할 시
     */
    @JavascriptInterface
    public void saveUserId(String userId) {
        Log.d(LOG_TAG, "mallapp userId: " + userId);
        Pref_Save_UserId.setSaveUserId(userId, !TextUtils.isEmpty(userId));
    }

    /***
     * 현재 Activity를 닫는다.
     */
    @JavascriptInterface
    public void closeBrowser() {
        Log.d(LOG_TAG, "close browser");
        activity.finish();
    }

    /***
     * 전달받은 url을 외부 Browser로 연다.
     */
    @JavascriptInterface
    public void openBrowser(String url) {
        Log.d(LOG_TAG, "open : " + url);
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(intent);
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
                if (WebInterface_Common.this.webViewContainer != null) {
                    WebView webview = (WebView) WebInterface_Common.this.webViewContainer.findViewById(R.id.webview_view);
                    webview.loadUrl(javascript, Utils_WebView_Manager.getWebViewHeaders());
                }
            }
        });
    }


    /***
     * removes the popup WebView from the container.
     */
    @JavascriptInterface
    public void closePopup() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (WebInterface_Common.this.webViewContainer != null) {
                    WebInterface_Common.this.webViewContainer.removeView(WebInterface_Common.this.popup);
                }
            }
        });
    }
}
