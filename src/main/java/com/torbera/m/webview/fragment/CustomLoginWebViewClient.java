/*
 * Empty WebViewClient subclass that keeps all default WebViewClient behaviour.
 */
package com.torbera.m.webview.fragment;

import android.webkit.WebViewClient;

public class CustomLoginWebViewClient extends WebViewClient
{
	private static final String LOG_TAG = CustomLoginWebViewClient.class.getSimpleName();


}
