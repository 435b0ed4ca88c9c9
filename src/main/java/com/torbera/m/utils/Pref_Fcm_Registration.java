/*
 * Stores one boolean, whether the FCM token reached the server, in the fcm_registration
 * preferences. The Context comes from Application_Torbera.getInstance(), so callers pass none.
 */
package com.torbera.m.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.torbera.m.application.Application_Torbera;

/**
 * Remembers whether the current FCM token has been handed to the server.
 */
public class Pref_Fcm_Registration {
	
	private static final String PREF_NAME = "fcm_registration";
	
	private static final String KEY_SENT_TOKEN_TO_SERVER = "key_sent_token_to_server";
	
	public static void setSentTokenToServer(boolean sent) {
		Context context = Application_Torbera.getInstance();
		SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE).edit();
		editor.putBoolean(KEY_SENT_TOKEN_TO_SERVER, sent);
		// commit writes synchronously, so the flag is saved when the method returns.
		editor.commit();
	}
}
