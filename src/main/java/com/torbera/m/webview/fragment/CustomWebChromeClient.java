/*
 * Handles browser-window requests from a WebView on behalf of one activity: location permission
 * prompts, pages that open new windows, and fullscreen custom views. Location requests are
 * answered through a dialog. New windows become extra WebViews added to the activity's
 * R.id.webview_container. A custom view is laid over the whole window until the WebView asks to
 * hide it. onShowCustomView and onHideCustomView share the mCustomView group of fields and must
 * alternate, because a second show is refused while a view is up.
 */
package com.torbera.m.webview.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.torbera.m.R;
import com.torbera.m.webview.webinterface.WebInterface_Popup;

public class CustomWebChromeClient extends WebChromeClient
{
    private final static String LOG_TAG = CustomWebChromeClient.class.getSimpleName();

    /**
     * The activity whose dialogs, window, layout and orientation every callback here uses.
     */
    private Activity mActivity;

    public CustomWebChromeClient(Activity activity)
    {
        super();

        mActivity = activity;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback)
    {
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        // Each path answers the callback exactly once: OK grants, while Cancel or dismissing the
        // dialog denies. The last argument, false, means the choice is not remembered for later
        // requests.
        new AlertDialog.Builder(mActivity)
                .setTitle(R.string.string__message_allow_location_permission_popup_title)
                .setMessage(origin)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        callback.invoke(origin, true, false);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        callback.invoke(origin, false, false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener()
                {
                    @Override
                    public void onCancel(DialogInterface dialog)
                    {
                        callback.invoke(origin, false, false);
                    }
                })
                .show();
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg)
    {
        WebView newWebView = new WebView(view.getContext());

        // The activity must contain a view with this id, since the new window is added to it
        // below.
        ViewGroup webviewContainer = (ViewGroup) mActivity.findViewById(R.id.webview_container);

        WebSettings newWebViewSettings = newWebView.getSettings();

        newWebViewSettings.setJavaScriptEnabled(true);
        newWebViewSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        newWebViewSettings.setSupportMultipleWindows(true);
        // Appends a space and the package name to the default user agent, the same way the member
        // fragment sets up its WebView.
        newWebViewSettings.setUserAgentString(newWebViewSettings.getUserAgentString()
                + " " + mActivity.getPackageName());

        newWebViewSettings.setUseWideViewPort(true);
        newWebView.setInitialScale(100);

        // The popup page gets a JavaScript object named "Popup" that holds the container and the
        // popup's own WebView.
        WebInterface_Popup webInterface = new WebInterface_Popup(mActivity,
                webviewContainer, newWebView);
        newWebView.addJavascriptInterface(webInterface, "Popup");

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        webviewContainer.addView(newWebView, layoutParams);

        newWebView.requestFocus();

        // Handing the new WebView to the transport and sending the message lets the opener load
        // the new window's content into it; returning true tells WebView that a window was
        // created.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newWebView);
        resultMsg.sendToTarget();

        // Setting a plain WebViewClient keeps links clicked in the popup inside that WebView.
        newWebView.setWebViewClient(new WebViewClient());
        return true;
    }

    /**
     * Non-null while a custom view is on screen; the holder, the callback and the saved
     * orientation below all belong to that same view.
     */
    private View mCustomView;
    private FullscreenHolder mFullscreenContainer;
    private CustomViewCallback mCustomViewCallback;
    private int mOriginalOrientation;

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback)
    {
        // Only one custom view is shown at a time: a second request is told at once that its view
        // is hidden.
        if (mCustomView != null)
        {
            callback.onCustomViewHidden();
            return;
        }

        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mFullscreenContainer = new FullscreenHolder(mActivity);
        mFullscreenContainer.addView(view, ViewGroup.LayoutParams.MATCH_PARENT);
        FrameLayout decor = (FrameLayout) mActivity.getWindow().getDecorView();
        decor.addView(mFullscreenContainer, ViewGroup.LayoutParams.MATCH_PARENT);
        mCustomView = view;
        mCustomViewCallback = callback;
        // The current orientation is saved before it is switched to sensor, so onHideCustomView
        // can restore it.
        mOriginalOrientation = mActivity.getRequestedOrientation();
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    @Override
    public void onHideCustomView()
    {
        if (mCustomView == null) return;

        // Undoes onShowCustomView step by step: leaves fullscreen, removes the holder, clears the
        // state, tells WebView the view is gone, and restores the saved orientation.
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        FrameLayout decor = (FrameLayout) mActivity.getWindow().getDecorView();
        decor.removeView(mFullscreenContainer);
        mFullscreenContainer = null;
        mCustomView = null;
        mCustomViewCallback.onCustomViewHidden();
        mActivity.setRequestedOrientation(mOriginalOrientation);
    }

    /**
     * 전체화면 뷰를 담는 컨테이너 (터치 이벤트를 모두 소비한다)
     */
    class FullscreenHolder extends FrameLayout
    {

        public FullscreenHolder(Context context)
        {
            super(context);
            // The black background fills the screen around the custom view.
            setBackgroundResource(android.R.color.black);
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt)
        {
            // Returning true keeps touches from reaching the activity views under the holder.
            return true;
        }
    }
}
