/*
 * Holds one string in the private preferences file ranking_data under key_ranking_record.
 * setGcmToken writes it with commit and then notifies observers of CONTENT_URI, and getGcmToken
 * returns null until a value has been stored.
 */
package com.torbera.m.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.torbera.m.application.Application_Torbera;

public class Pref_Ranking_Data_DB {
	
	private static final String PREF_NAME = "ranking_data";
	
	private static final String KEY_RANKING_RECORD = "key_ranking_record";
	
	/** 기본 설정 */
	private static final String INVALID_GCM_TOKEN = null;
	
	public static Uri CONTENT_URI = Uri.parse("torbera://content/pref_ranking_data");
	
	public static void setGcmToken(String token) {
		Context context = Application_Torbera.getInstance();
		SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE).edit();
		// Passing null leaves getGcmToken returning null, the same as when nothing has been
		// stored.
		editor.putString(KEY_RANKING_RECORD, token);
		editor.commit();
		
		context.getContentResolver().notifyChange(CONTENT_URI, null);
	}
	
	public static String getGcmToken() {
		Context context = Application_Torbera.getInstance();
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
		return pref.getString(KEY_RANKING_RECORD, INVALID_GCM_TOKEN);
	}
}
