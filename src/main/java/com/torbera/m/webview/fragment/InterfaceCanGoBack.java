package com.torbera.m.webview.fragment;

/**
 * 안드로이드 자체 백버튼 클릭시,
 * 현재 보여지는 WebView의 history.goBack()이 가능한지(= history가 존재하는지)를 알려주기 위한 interface
 */
public interface InterfaceCanGoBack {
    public boolean goBack();
}
