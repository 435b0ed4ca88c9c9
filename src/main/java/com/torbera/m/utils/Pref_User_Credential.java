/*
 * Stores the signed-in user's tokens, token expiry, ids and a QR result in the "user_credential"
 * preferences file, and each getter falls back to a public INVALID_* sentinel when its key is
 * absent. setUserCredential saves a token response and computes its expiry; isExpiredToken and
 * isUserLoggedIn read those values back, and requestLogin opens the login screen when the stored
 * state does not count as logged in. Account info and login mode live in a separate "pref" file,
 * and a permission flag lives in "pref2"; logout touches neither of them. logout wipes the
 * credential file, both cookie stores and member rows, then writes the remembered id cookie back.
 * Like Pref_Save_UserId, the class is a content provider whose update only broadcasts on
 * CONTENT_URI.
 */
package com.torbera.m.utils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.torbera.m.activity.Activity_Login;
import com.torbera.m.application.Application_Torbera;
import com.torbera.m.data.DTO_Token;
import com.torbera.m.kakao.KakaoLogin;
import com.torbera.m.provider.vo.DAO_Member;
import com.torbera.m.restapi_retrofit_v2.cookie.PersistentCookieStore;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Pref_User_Credential extends ContentProvider {

    public static Uri CONTENT_URI = Uri.parse("torbera://content/pref_user_credential");
    private static final String PREF_NAME = "user_credential";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    private static final String KEY_EXPIRE_DATE = "key_expire_date";
    private static final String KEY_USER_IDX = "user_idx";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER__KAKAO_ID = "user_kakao_id";
    private static final String KEY_USER_AUTH_ID = "user_auth_id";
    private static final String KEY_USER_QR_RESULT = "user_qr_result";

    /**
     * Sentinels returned when a key is missing; isUserLoggedIn compares against
     * INVALID_REFRESH_TOKEN, so a stored refresh token equal to that text reads as logged out.
     */
    public static final String INVALID_ACCESS_TOKEN = "guest";
    public static final String INVALID_REFRESH_TOKEN = "there is no refresh token";
    public static final String INVALID_USER_ID = "invalid id";
    public static final int INVALID_USER_IDX = 0;
    public static final int INVALID_QR_RESULT = 0;


    /**
     * Stores the token first, then the user id and index in a second commit, and notifies
     * CONTENT_URI observers only after both. A null userIdx throws NullPointerException when it is
     * unboxed for putInt, after the token has already been saved.
     */
    public static void setUserCredential(final DTO_Token tokenData, final String userId, final Integer userIdx) {
        setUserCredential(tokenData);

        final Context context = Application_Torbera.getInstance();

        final SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = pref.edit();

        editor.putString(KEY_USER_ID, userId);
        editor.putInt(KEY_USER_IDX, userIdx);
        editor.commit();

        context.getContentResolver().notifyChange(CONTENT_URI, null);
    }

    public static void setUserCredential(final DTO_Token tokenData) {
        // A missing expires-in value counts as 0 seconds, so the token is stored as expiring now
        // and isExpiredToken reports it expired at once; for 3600 seconds, the stored value is the
        // current epoch millis plus 3,600,000.
        final Integer expiresInSeconds = tokenData.getExpiresIn() != null ? tokenData.getExpiresIn() : 0;
        final DateTime expireDate = DateTime.now().plusSeconds(expiresInSeconds);

        final Context context = Application_Torbera.getInstance();
        final SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = pref.edit();

        editor.putString(KEY_TOKEN, tokenData.getAccessToken());
        editor.putString(KEY_REFRESH_TOKEN, tokenData.getRefreshToken());
        editor.putLong(KEY_EXPIRE_DATE, expireDate.getMillis());
        editor.commit();
    }

    public static boolean isExpiredToken() {
        final Context context = Application_Torbera.getInstance();
        final SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        // With no stored expiry, the default is the current time and the check uses <=, so a
        // missing expiry counts as expired; a stored value even 1 ms in the future still counts as
        // valid.
        final Long expireDateMillis = pref.getLong(KEY_EXPIRE_DATE, DateTimeUtils.currentTimeMillis());
        final boolean isExpired = expireDateMillis <= DateTimeUtils.currentTimeMillis();
        return isExpired;
    }

    /**
     * Unboxes userIdx, so null throws NullPointerException; unlike the three-argument
     * setUserCredential, it does not notify observers.
     */
    public static void setUserIdx(final Integer userIdx) {
        final Context context = Application_Torbera.getInstance();
        final SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = pref.edit();

        editor.putInt(KEY_USER_IDX, userIdx);
        editor.commit();
    }

    /**
     * Replaces only the access token; the refresh token and the expiry stay as they were.
     */
    public static void setAccessToken(final String accessToken) {
        //--set access token--
        final Context context = Application_Torbera.getInstance();
        final SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_TOKEN, accessToken);
        editor.commit();
    }

    /**
     * Returns INVALID_ACCESS_TOKEN when none is stored. Utils_AppInfo.getHeadersForApi sends that
     * value as X-Torbera-Auth-Secret.
     */
    public static String getAccessToken() {
        final Context context = Application_Torbera.getInstance();
        final SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        final String accessToken = pref.getString(KEY_TOKEN, INVALID_ACCESS_TOKEN);
        return accessToken;
    }

    public static String getRefreshToken() {
        final Context context = Application_Torbera.getInstance();
        final SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        final String refreshToken = pref.getString(KEY_REFRESH_TOKEN, INVALID_REFRESH_TOKEN);
        return refreshToken;
    }

    /**
     * Returns INVALID_USER_IDX (0) when no index was stored, which isUserLoggedIn treats as logged
     * out.
     */
    public static Integer getUserIdx() {
        final Context context = Application_Torbera.getInstance();
        final SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        final Integer userIdx = pref.getInt(KEY_USER_IDX, INVALID_USER_IDX);
        return userIdx;
    }

    public static void setUserId(final String id) {
        //--set user id only--
        final Context context = Application_Torbera.getInstance();
        final SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_USER_ID, id);
        editor.commit();
    }

    public static String getUserId() {
        final Context context = Application_Torbera.getInstance();
        final SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        final String userId = pref.getString(KEY_USER_ID, INVALID_USER_ID);
        return userId;
    }

    public static void setUserKaKaoId(final String userKaKaoId) {
        //--set user kakao id only--
        final Context context = Application_Torbera.getInstance();
        final SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_USER__KAKAO_ID, userKaKaoId);
        editor.commit();
    }

    public static String getUserKaKaoId() {
        final Context context = Application_Torbera.getInstance();
        final SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        // Falls back to INVALID_USER_ID, the same sentinel that getUserId and getAuthAccountId
        // use.
        final String userKaKaoId = pref.getString(KEY_USER__KAKAO_ID, INVALID_USER_ID);
        return userKaKaoId;
    }

    public static void setAuthAccountId(final String authAccountId) {
        //--set user auth account id only--
        final Context context = Application_Torbera.getInstance();
        final SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_USER_AUTH_ID, authAccountId);
        editor.commit();
    }

    public static String getAuthAccountId() {
        final Context context = Application_Torbera.getInstance();
        final SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        final String authAccountId = pref.getString(KEY_USER_AUTH_ID, INVALID_USER_ID);
        return authAccountId;
    }

    public static void setQRresult(final Integer qrresult) {
        //--set user qr result only--
        final Context context = Application_Torbera.getInstance();
        final SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = pref.edit();
        editor.putInt(KEY_USER_QR_RESULT, qrresult);
        editor.commit();
    }

    /**
     * Returns INVALID_QR_RESULT (0) when nothing was stored.
     */
    public static int getQRresult() {
        final Context context = Application_Torbera.getInstance();
        final SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        final int qrresult = pref.getInt(KEY_USER_QR_RESULT, INVALID_QR_RESULT);
        return qrresult;
    }



    /**
     * The permission flag lives in the separate "pref2" file, which logout does not clear;
     * GetPermission returns 0 when it was never set.
     */
    public static void PutPermission(Context context, int flag)
    {
        SharedPreferences pref;
        SharedPreferences.Editor editor;
        pref = context.getSharedPreferences("pref2", context.MODE_PRIVATE);
        editor = pref.edit();
        editor.putInt("permission", flag).commit();
    }


    public static int GetPermission(Context context)
    {
        SharedPreferences pref;
        pref = context.getSharedPreferences("pref2", context.MODE_PRIVATE);
        int data = pref.getInt("permission", 0);

        return data;
    }

    /**
     * Order matters here: credentials and all cookies are cleared first, and only then is the
     * remembered "id" cookie written back through Pref_Save_UserId, since the removal would
     * otherwise wipe it. Unlike setUserCredential, this method does not notify CONTENT_URI
     * observers, and it leaves the "pref" file with account info and login mode as it is.
     */
    public static void logout() {
        final Context context = Application_Torbera.getInstance();
        final SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.commit();

        //기기 내 로컬 저장소에 저장되어 있는 쿠키 초기화
        final PersistentCookieStore cookieStore = new PersistentCookieStore(Application_Torbera.getInstance());
        cookieStore.removeAll();

        final CookieManager cookieManager = CookieManager.getInstance();
        // Lollipop and later use the removal methods that take a callback, here passed null; older
        // versions need CookieSyncManager.createInstance before calling removeAllCookie and
        // removeSessionCookie.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(null);
            cookieManager.removeSessionCookies(null);
        } else {
            CookieSyncManager.createInstance(context);
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
        }

        //id 쿠키 설정
        Pref_Save_UserId.setSavedUserIdInWebView();

        //회원 정보 전체 삭제
        DAO_Member.getInstance().deleteAll();
    }

    /**
     * Clears only the "pref" file holding account info and login mode; the credential file,
     * cookies and member rows are left untouched.
     */
    public static void Tuplogout() {
        final Context context = Application_Torbera.getInstance();
        final SharedPreferences pref = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.commit();
    }

    public static boolean isUserLoggedIn() {
        // Logged in means a positive user index and a refresh token other than the sentinel;
        // neither the access token nor the expiry is checked, so an expired token still counts as
        // logged in.
        return getUserIdx() > 0 && !getRefreshToken().equals(INVALID_REFRESH_TOKEN);
    }

    public static void requestLogin() {
        //로그아웃하지 않고, 로그인 이동
        final Context context = Application_Torbera.getInstance();
        // FLAG_ACTIVITY_NEW_TASK is required because the application context, not an activity,
        // starts the login screen; when the user already counts as logged in, nothing happens.
        if(!isUserLoggedIn()) {
            final Intent intent = new Intent(context, Activity_Login.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }



    //"pref" Preferences 초기화
    private static void logoutClear() {
        final Context context = Application_Torbera.getInstance();
        final SharedPreferences pref = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Stores the whole object as its JSON text under "accountInfo"; GetAccountInfo parses it back.
     */
    public static void PutAccountInfo(Context context, JSONObject accountinfo)
    {
        SharedPreferences pref = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        String accountinfostring=accountinfo.toString();
        pref.edit().putString("accountInfo", accountinfostring).commit();
    }


    public static JSONObject GetAccountInfo(Context context)
    {
        JSONObject object=null;
        SharedPreferences pref = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        if (pref !=null)
        {

            // A missing entry defaults to the text of an empty JSON object, so the result is an
            // empty object rather than null; text that fails to parse leaves object null after the
            // stack trace is printed.
            String accountinfostring= pref.getString("accountInfo", new JSONObject().toString());
            try {
                object = new JSONObject(accountinfostring);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        else
        {
            return null;
        }
        return object;


    }

    public static void PutLoginMode(Context context,String loginMode)
    {
        SharedPreferences pref = context.getSharedPreferences("pref", Context.MODE_PRIVATE);

        pref.edit().putString("loginMode", loginMode).commit();
    }

    /**
     * Returns an empty string when no login mode was stored.
     */
    public static String GetLoginMode(Context context)
    {
        SharedPreferences pref = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        String loginMode = "";
        loginMode=pref.getString("loginMode","");
        return loginMode;
    }

    /**
     * Delegates to the KakaoLogin singleton and clears none of the preferences in this class.
     */
    public static void kakaologout()
    {
        KakaoLogin kakaoLogin = KakaoLogin.getInstance();
        kakaoLogin.logout();
    }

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
        // Only broadcasts on CONTENT_URI and reports 0 rows; all arguments are ignored.
        getContext().getContentResolver().notifyChange(Pref_User_Credential.CONTENT_URI, null);
        return 0;
    }
}
