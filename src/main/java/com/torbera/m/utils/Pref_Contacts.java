/*
 * Stores three contact-related settings in the private preferences file read_contacts: two
 * millisecond timestamps and a flag for showing names. Each setter writes its value and then
 * notifies observers of CONTENT_URI through the content resolver, so anything watching that URI
 * can reload after a change. Getters return INVALID_DATA, which is 0, for an unset time, and true
 * for an unset flag.
 */
package com.torbera.m.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.torbera.m.application.Application_Torbera;

public class Pref_Contacts{
	
	public static Uri CONTENT_URI = Uri.parse("torbera://content/pref_read_contacts");
	
	private static final String PREF_NAME = "read_contacts";
	
	private static final String KEY_SYNC_CONTACTS = "sync_contacts";
	
	private static final String KEY_REQUEST_CONTACTS = "request_contacts";
	
	private static final String KEY_IS_SHOW_CONTACTS = "is_show_contacts";
	
	/** 기본 설정 */
	public static final long INVALID_DATA = 0L;
	
	public static final boolean INVALID_SHOW_CONTACTS = true;
	
	public static void setSyncMillis(long millis) {
		Context context = Application_Torbera.getInstance();
		SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE).edit();
		editor.putLong(KEY_SYNC_CONTACTS, millis);
		editor.commit();
		
		// The notification comes after commit has finished writing, so observers reading
		// getSyncMillis see the new value.
		context.getContentResolver().notifyChange(CONTENT_URI, null);
	}
	
	public static long getSyncMillis() {
		Context context = Application_Torbera.getInstance();
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
		return pref.getLong(KEY_SYNC_CONTACTS, INVALID_DATA);
	}
	
	public static void setRequestMillis(long millis){
		Context context = Application_Torbera.getInstance();
		SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE).edit();
		editor.putLong(KEY_REQUEST_CONTACTS, millis);
		// apply updates the in-memory value at once and writes to disk in the background, unlike
		// the commit used by the other setters; getRequestMillis already returns the new value
		// when observers are notified.
		editor.apply();
		
		context.getContentResolver().notifyChange(CONTENT_URI, null);
	}
	
	public static long getRequestMillis(){
		Context context = Application_Torbera.getInstance();
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
		return pref.getLong(KEY_REQUEST_CONTACTS, INVALID_DATA);
	}
	
	/**
	 * A null flag throws NullPointerException when it is unboxed for putBoolean.
	 */
	public static void setShowContactName(Boolean flag){
		Context context = Application_Torbera.getInstance();
		SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE).edit();
		editor.putBoolean(KEY_IS_SHOW_CONTACTS, flag);
		editor.commit();

        context.getContentResolver().notifyChange(CONTENT_URI, null);
	}
	
	public static boolean getShowContactName(){
		Context context = Application_Torbera.getInstance();
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
		return pref.getBoolean(KEY_IS_SHOW_CONTACTS, INVALID_SHOW_CONTACTS);
	}
}
