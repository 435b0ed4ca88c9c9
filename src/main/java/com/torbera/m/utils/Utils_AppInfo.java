/*
 * Collects app and device facts for API calls and diagnostics. getHeadersForApi gathers the
 * package name, version, device details, locale and stored access token into X-Torbera-* headers,
 * and isAppUpdated compares the installed version code with a remote one. The three getLogcat
 * methods each run the logcat command against one log buffer and return its text, and
 * getBuildConfigs returns a fixed set of build values as text. When the package manager cannot
 * find a package, the lookups fall back to 0, "unknown", a dummy icon or false.
 */
package com.torbera.m.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.torbera.m.R;
import com.torbera.m.application.Application_Torbera;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Utils_AppInfo {

    private static final String LOG_TAG = Utils_AppInfo.class.getSimpleName();
    private static final String AUTHORITY = "com.torbera.m.app.version";
    private static final String SCHEME = "content://";
    private static final String PATH_APP_VERSION = "/app_version";
    public static final Uri CONTENT_URI_APP_VERSION = Uri.parse(SCHEME + AUTHORITY + PATH_APP_VERSION);

    /**
     * Default line counts, one for each logcat buffer read below.
     */
    public static final int LOGCAT_DEFAULT_LINES_MAIN = 500;
    public static final int LOGCAT_DEFAULT_LINES_EVENT = 500;
    public static final int LOGCAT_DEFAULT_LINES_RADIO = 500;

    public static void notifyDataChanged(Context context) {
        context.getContentResolver().notifyChange(CONTENT_URI_APP_VERSION, null);
    }

    /**
     * A remote value that is null or not an integer is caught and left at 0, so the result is
     * false; with local code 5, remote "7" returns true and remote "5" returns false.
     */
    public static boolean isAppUpdated(Context context, String appVersionCodeRemote) {
        final int appVersionCodeLocal = getLocalAppVersionCode(context);
        int appVersionCodeRemoteInt = 0;

        try {
            appVersionCodeRemoteInt = Integer.parseInt(appVersionCodeRemote);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return appVersionCodeLocal < appVersionCodeRemoteInt;
    }

    /**
     * Builds a new map on every call, reading each value fresh from the package manager, device
     * info and credential preferences, so a changed token shows up on the next request.
     */
    public static Map<String, String> getHeadersForApi() {
        final String packageName = getLocalAppPackageName(Application_Torbera.getInstance());
        final String appVersionCode = String.valueOf(getLocalAppVersionCode(Application_Torbera.getInstance()));
        final String appVersionName = getLocalAppVersionName(Application_Torbera.getInstance());
        final String deviceId = Utils_DeviceInfo.getDeviceAndroidId(Application_Torbera.getInstance());
        final String deviceOS = Utils_DeviceInfo.getDeviceOS();
        final String deviceModel = Utils_DeviceInfo.getDeviceModel();
        final String deviceLanguage = Locale.getDefault().toString();
        final String accessToken = Pref_User_Credential.getAccessToken();

        final Map<String, String> header = new HashMap<>();
        header.put("X-Torbera-App-Package-Name", packageName);
        header.put("X-Torbera-App-Version-Code", appVersionCode);
        header.put("X-Torbera-App-Version-Name", appVersionName);
        header.put("X-Torbera-Device-Id", deviceId);
        header.put("X-Torbera-Device-Os", deviceOS);
        header.put("X-Torbera-Device-Model", deviceModel);
        header.put("X-Torbera-Device-Language", deviceLanguage);

        header.put("X-Torbera-Auth-Secret", accessToken);
        return header;
    }

    public static String getAuthUsername(Context context) {
        final String packageName = Utils_AppInfo.getLocalAppPackageName(context);
        final String os = Utils_DeviceInfo.getDeviceOS().toLowerCase();
        // Example: package "com.torbera.m" with an OS string of "Android" would give
        // "com.torbera.m-android".
        final String username = String.format("%s-%s", packageName, os);
        return username;
    }

    public static String getAuthPassword() {
        return "";
    }

    public static String getLocalAppPackageName(Context context) {
        final String packageName = context.getPackageName();
        return packageName;
    }

    /**
     * Returns 0 when the package cannot be found, and isAppUpdated then treats any positive remote
     * code as newer.
     */
    public static int getLocalAppVersionCode(Context context) {
        int version = 0;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.d(LOG_TAG, "Name not found exception");
        }

        return version;
    }

    /**
     * Falls back to "unknown" only when the lookup throws.
     */
    public static String getLocalAppVersionName(Context context) {
        String versionName = "unknown";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.d(LOG_TAG, "Name not found exception");
        }

        return versionName;
    }

    /**
     * Opens the stored store URL with ACTION_VIEW; NEW_TASK lets a non-activity context start it.
     */
    public static void redirectToPlayStore(Context context) {
        final String storeUrl = Pref_App_StoreUrl.getUrl();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static String getLogcatMain(int lines) {
        StringBuilder log = new StringBuilder();

        java.lang.Process process = null;
        try {
            // -d dumps the buffer and exits instead of streaming, -t keeps only the last given
            // number of lines, -b picks the main buffer and -v threadtime adds date, time, pid and
            // tid to each line. Without -d the read loop below would not reach end of stream.
            String[] command = new String[] { "logcat", "-d", "-v", "threadtime", "-b", "main", "-t", String.valueOf(lines) };
            process = Runtime.getRuntime().exec(command);

            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream())
            );

            String line;

            // Lines are joined with "\n"; on IOException the text read so far is still returned,
            // and the finally block destroys the process whenever it was started.
            while ((line = bufferedReader.readLine()) != null) {
                log.append(line);
                log.append("\n");
            }

        } catch (IOException e) {
            Log.e(LOG_TAG, "getLogcatMain failed", e);
        } finally {
            if (process != null) {
                process.destroy();
            }
        }

        return log.toString();
    }

    public static String getLogcatEvent(int lines) {
        StringBuilder log = new StringBuilder();

        java.lang.Process process = null;
        try {
            // Same command as getLogcatMain, but for the events buffer.
            String[] command = new String[] { "logcat", "-d", "-v", "threadtime", "-b", "events", "-t", String.valueOf(lines) };
            process = Runtime.getRuntime().exec(command);

            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream())
            );

            String line;

            while ((line = bufferedReader.readLine()) != null) {
                log.append(line);
                log.append("\n");
            }

        } catch (IOException e) {
            Log.e(LOG_TAG, "getLogcatEvent failed", e);
        } finally {
            if (process != null) {
                process.destroy();
            }
        }

        return log.toString();
    }

    public static String getLogcatRadio(int lines) {
        StringBuilder log = new StringBuilder();

        java.lang.Process process = null;
        try {
            // Same command as getLogcatMain, but for the radio buffer.
            String[] command = new String[] { "logcat", "-d", "-v", "threadtime", "-b", "radio", "-t", String.valueOf(lines) };
            process = Runtime.getRuntime().exec(command);

            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream())
            );

            String line;

            while ((line = bufferedReader.readLine()) != null) {
                log.append(line);
                log.append("\n");
            }

        } catch (IOException e) {
            Log.e(LOG_TAG, "getLogcatRadio failed", e);
        } finally {
            if (process != null) {
                process.destroy();
            }
        }

        return log.toString();
    }

    /**
     * Every value is a fixed literal and is not read from the running build, so the output changes
     * only when this method is edited.
     */
    public static String getBuildConfigs() {
        StringBuilder log = new StringBuilder();

        log.append("APPLICATION_ID=").append("com.torbera.m").append("\n");
        log.append("BUILD_TYPE=").append("release").append("\n");
        log.append("DEBUG=").append(false).append("\n");
        log.append("FLAVOR=").append("koLive").append("\n");
        log.append("VERSION_CODE=").append(90).append("\n");
        log.append("TARGET_COUNTY=").append("ko").append("\n");

        return log.toString();
    }

    public static Drawable getAppIconDrawable(final Context context, final String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        Drawable appIcon;

        try {
            // The getPackageInfo call is an existence check: a missing package throws before
            // getApplicationIcon runs, and the dummy drawable is returned instead.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            appIcon = packageManager.getApplicationIcon(packageName);

        } catch (PackageManager.NameNotFoundException e) {
            appIcon = ContextCompat.getDrawable(context, R.drawable.drawable__dummy_icon);
        }

        return appIcon;
    }

    /**
     * Returns true once getPackageInfo succeeds; NameNotFoundException is the only failure mapped
     * to false.
     */
    public static boolean isPackageInstalled(final Context context, final String packageName) {
        final PackageManager packageManager = context.getPackageManager();

        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;

        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
