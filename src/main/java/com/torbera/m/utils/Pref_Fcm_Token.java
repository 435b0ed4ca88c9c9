/*
 * Stores the FCM token as one string in the fcm_token preferences and reads it back. Both methods
 * take their Context from Application_Torbera.getInstance().
 */
package com.torbera.m.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.torbera.m.application.Application_Torbera;

/**
 * Holds the FCM registration token.
 */
public class Pref_Fcm_Token {
	
	private static final String PREF_NAME = "fcm_token";
	
	private static final String KEY_FCM_TOKEN = "key_fcm_token";
	
	/** 기본 설정 */
	private static final String INVALID_FCM_TOKEN = null;
	
	public static void setFcmToken(String token) {
		Context context = Application_Torbera.getInstance();
		SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE).edit();
		editor.putString(KEY_FCM_TOKEN, token);
		editor.commit();
	}
	
	public static String getFcmToken() {
		Context context = Application_Torbera.getInstance();
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
		// Returns null when no token was ever stored, or when null was stored, because the default
		// INVALID_FCM_TOKEN is null.
		return pref.getString(KEY_FCM_TOKEN, INVALID_FCM_TOKEN);
	}
}
