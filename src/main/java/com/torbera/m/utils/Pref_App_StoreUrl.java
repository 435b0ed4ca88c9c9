/*
 * Keeps one store URL in the private preferences file app_storeurl. setUrl writes it synchronously
 * with commit, and getUrl returns the saved value or, when none is saved, a market details link
 * built from this application's package name.
 */
package com.torbera.m.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.torbera.m.application.Application_Torbera;

public class Pref_App_StoreUrl {
	private static final String PREF_NAME = "app_storeurl";
	
	private static final String KEY_STORE_URL = "key_store_url";
	
	/** 기본 설정 */
	private static final String DEFAULT_STORE_URL = "market://details?id=" + Application_Torbera.getInstance().getPackageName();
	
	public static void setUrl(String url) {
		Context context = Application_Torbera.getInstance();
		SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE).edit();
		editor.putString(KEY_STORE_URL, url);
		editor.commit();
	}
	
	/**
	 * The default is computed during class initialisation, so the application instance must exist
	 * before this class is first used.
	 */
	public static String getUrl() {
		Context context = Application_Torbera.getInstance();
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
		return pref.getString(KEY_STORE_URL, DEFAULT_STORE_URL);
	}
}
