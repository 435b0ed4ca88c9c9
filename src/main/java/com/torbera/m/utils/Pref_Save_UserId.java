/*
 * Keeps a remembered login id, plus a flag saying whether to remember it, in the "save_user_id"
 * preferences file. This file is separate from the credential file, so clearing credentials leaves
 * it in place. setSaveUserId writes both values together, and the getters read them back with
 * defaults of INVALID_USER_ID and false. setSavedUserIdInWebView turns them into an "id" cookie
 * for the member server and adds it to both the app's persistent cookie store and the WebView
 * cookie manager. The class also registers as a content provider whose update call only broadcasts
 * a change on CONTENT_URI.
 */
package com.torbera.m.utils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.torbera.m.application.Application_Torbera;
import com.torbera.m.restapi_retrofit_v2.cookie.PersistentCookieStore;

import java.net.HttpCookie;
import java.net.URI;

public class Pref_Save_UserId extends ContentProvider {

    /**
     * Observers can watch this URI; update() is the only place in this class that notifies on it.
     */
    public static Uri CONTENT_URI = Uri.parse("torbera://content/pref_save_user_id");
    private static final String PREF_NAME = "save_user_id";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_IS_SAVE_USER_ID = "is_save_user_id";
    private static final String INVALID_USER_ID = "";
    private static final boolean INVALID_IS_SAVE_USER_ID = false;

    /**
     * Both values go through one editor and one commit, so the id and the flag always change
     * together; commit writes synchronously and blocks the calling thread until the file is
     * written.
     */
    public static void setSaveUserId(String id, boolean isSaveUserId) {
        final Context context = Application_Torbera.getInstance();
        final SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_USER_ID, id);
        editor.putBoolean(KEY_IS_SAVE_USER_ID, isSaveUserId);
        editor.commit();
    }

    public static String getSaveUserId() {
        final Context context = Application_Torbera.getInstance();
        final SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        final String userId = pref.getString(KEY_USER_ID, INVALID_USER_ID);

        return userId;
    }

    public static boolean getIsSaveUserId() {
        final Context context = Application_Torbera.getInstance();
        final SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        final boolean isSaveUserId = pref.getBoolean(KEY_IS_SAVE_USER_ID, INVALID_IS_SAVE_USER_ID);

        return isSaveUserId;
    }

    public static void setSavedUserIdInWebView() {
        // -- save user_id cookie --
        Context context = Application_Torbera.getInstance();
        PersistentCookieStore cookieStore = new PersistentCookieStore(context);
        String url = Utils_UrlResolver.RestApiBaseUrls.getMemberServerBaseUrl();
        // When saving is switched off, the cookie is still written, with an empty value, so any id
        // cookie set earlier under this name is overwritten.
        HttpCookie cookie = new HttpCookie("id", Pref_Save_UserId.getIsSaveUserId() ? Pref_Save_UserId.getSaveUserId() : "");
        cookie.setDomain(url);
        cookie.setPath("/");
        cookieStore.add(URI.create(url), cookie);
        // Both branches enable cookie acceptance; before Lollipop,
        // CookieSyncManager.createInstance has to run before CookieManager is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
        } else {
            CookieSyncManager.createInstance(context);

            final CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
        }
        // The WebView gets a bare "id=value" string for the same domain string handed to the
        // persistent store, so both stores carry the same cookie.
        CookieManager.getInstance().setCookie(cookie.getDomain(), cookie.getName() + "=" + cookie.getValue());
    }

    /**
     * Content provider
     */
    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentvalues, String s, String[] as) {
        // Only broadcasts the change on CONTENT_URI; it writes nothing and reports 0 rows changed.
        getContext().getContentResolver().notifyChange(Pref_Save_UserId.CONTENT_URI, null);
        return 0;
    }
}
