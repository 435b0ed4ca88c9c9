/*
 * Application subclass that runs app-wide startup and holds static helpers. At startup it installs
 * a crash handler, records itself as the singleton, logs the signing key hash, initializes the
 * Kakao SDK, enables WebView debugging and registers a connectivity receiver. The helpers store
 * Kakao login data as JSON in the "pref" file and a notice timestamp in the "torbera" file, and
 * they also hide the keyboard and fetch the SMS URL. The singleton is only set in onCreate, so
 * accessors that need it fail or return null before then.
 */
package com.torbera.m.application;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.torbera.m.R;
import com.torbera.m.receiver.Receiver_ConnectionChange;
import com.torbera.m.uncaught_exception_handler.TorberaUncaughtHandler;
import com.torbera.m.utils.Utils_WebView_Manager;
import com.kakao.sdk.common.KakaoSdk;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class Application_Torbera extends MultiDexApplication {

    public static final long INTERVAL = 400L;

    public static long lastClickTime;

    /**
     * volatile so that the assignment made in onCreate is seen by other threads.
     */
    private static volatile Application_Torbera instance = null;

    private Tracker tracker = null;
    private Thread.UncaughtExceptionHandler torberaUeh;
    private Thread.UncaughtExceptionHandler androidDefaultUeh;

    /**
     * Throws until onCreate has run, whereas getInstance returns null in that case.
     */
    public static Application_Torbera getGlobalApplicationContext() {
        if (instance == null)
            throw new IllegalStateException("this application does not inherit Application_Torbera");
        return instance;
    }

    @Override
    public void onCreate() {
        // Installed before super.onCreate so that crashes during the rest of startup also reach
        // the handler.
        Thread.setDefaultUncaughtExceptionHandler(getUncaughtExceptionHandler());
        super.onCreate();
        instance = Application_Torbera.this;

        // 앱 서명 키 해시를 로그로 출력하는 함수
        // A function that logs the app's signing key hash
        getAppKeyHash();

        KakaoSdk.init(this, getString(R.string.kakaoKey), getString(R.string.kakaoCustomScheme));

        Utils_WebView_Manager.enableRemoteDebuggingIfDebugMode();

        // Connectivity broadcasts reach only receivers registered at run time (API 24+).
        registerReceiver(new Receiver_ConnectionChange(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Loads secondary dex files in attachBaseContext, before onCreate runs and any classes
        // from them are used.
        MultiDex.install(this);
    }

    public static Application_Torbera getInstance() {
        return instance;
    }

    private synchronized Thread.UncaughtExceptionHandler getUncaughtExceptionHandler() {
        if (torberaUeh == null) {
            // The platform default is read before the replacement is installed, so
            // TorberaUncaughtHandler can pass crashes on to it. Caching prevents the handler from
            // wrapping itself on a second call.
            androidDefaultUeh = Thread.getDefaultUncaughtExceptionHandler();
            torberaUeh = new TorberaUncaughtHandler(androidDefaultUeh);
        }
        return torberaUeh;
    }

    /**
     * Creates the tracker lazily once. Synchronization makes concurrent first callers share a
     * single instance.
     */
    synchronized public Tracker getDefaultTracker() {
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            tracker = analytics.newTracker(R.xml.global_tracker);
        }
        return tracker;
    }

    /**
     * Logs one Base64 SHA digest per signing certificate. Flag 0 is Base64.DEFAULT, so each logged
     * hash ends with a newline. Any failure is logged and not rethrown.
     */
    private void getAppKeyHash() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.i("log", " Hash key : " + new String(Base64.encode(md.digest(), 0)));
            }
        } catch (Exception e) {
            Log.e("name not found", e.toString());
        }
    }

    // 카카오 로그인 정보 저장 - Stores Kakao login information
    public static void PutKakaoInfo(Context context, HashMap<String, String> params) {
        // Serializes the whole map to one JSON string under "kakaoInfo", replacing any earlier
        // value. commit writes synchronously before the method returns.
        SharedPreferences prefs = context.getSharedPreferences("pref", Context.MODE_PRIVATE);

        JSONObject json = new JSONObject(params);

        String jsonString = json.toString();

        prefs.edit().putString("kakaoInfo", jsonString).commit();
    }

    /**
     * Reads back what PutKakaoInfo stored. A missing key falls back to "{}" and yields an empty
     * map, and JSON nulls are skipped. A non-string value fails the cast, and the exception ends
     * the loop, so the map keeps only the entries read before it.
     */
    public static HashMap<String, String> GetKakaoInfo(Context context) {
        HashMap<String, String> resultMap = new HashMap<String, String>();

        SharedPreferences prefs = context.getSharedPreferences("pref", Context.MODE_PRIVATE);

        if (null != prefs) {
            try {
                String jsonString = prefs.getString("kakaoInfo", (new JSONObject()).toString());

                JSONObject json = new JSONObject(jsonString);

                Iterator<String> keys = json.keys();

                while (keys.hasNext()) {
                    String key = keys.next();

                    // @note
                    // isNull 메서드는 JSONObject.NULL 값이 할당된 경우에 대한 예외처리 추가
                    //
                    // isNull method that handles exceptions when JSONObject.NULL value is assigned.
                    if (!json.isNull(key)) {
                        resultMap.put(key, (String) json.get(key));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return resultMap;
    }

    public static void RemoveKakaoInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        // Removes only the Kakao entry; other keys in "pref" are kept.
        prefs.edit().remove("kakaoInfo").commit();
    }

    public static void setNoticeStampTime(Context context, long stampTime) {
        // Uses a separate "torbera" file. apply writes asynchronously. The read returns 0 when
        // nothing was stored.
        SharedPreferences prefs = context.getSharedPreferences("torbera", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putLong("notice_click_stamp_time", stampTime);
        editor.apply();
    }

    public static long getNoticeStampTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("torbera", Context.MODE_MULTI_PROCESS);
        return prefs.getLong("notice_click_stamp_time", 0);
    }

    /**
     * Hides the soft keyboard using the focused view's window token. Without focus it uses a
     * fresh, unattached View, whose window token is null. Focus is cleared afterwards either way.
     */
    public static void hideKeyboard(Activity activity) {

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);

        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        try {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        view.clearFocus();
    }

    // 문자 메시지를 보내는 URL을 가져오는 함수
    // Function to get the URL to send a text message
    public static String getSmsUrl() {
        // Goes through getGlobalApplicationContext, so it throws IllegalStateException if called
        // before onCreate.
        return getGlobalApplicationContext().getString(R.string.smsUrl);
    }
}
