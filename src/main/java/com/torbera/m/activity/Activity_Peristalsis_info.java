package com.torbera.m.activity;

import androidx.fragment.app.Fragment;

import com.torbera.m.webview.fragment.Fragment_WebView_Peristalsis;

/**
 * Kakao account linking guide page; Back walks the page history first.
 */
public class Activity_Peristalsis_info extends Activity_Fragment_Host {
	@Override
	protected Fragment createFragment() {
		return Fragment_WebView_Peristalsis.newInstance();
	}
}
