/*
 * Gathers a snapshot of device facts from Build constants, system services, the Settings provider
 * and the current resource Configuration, and returns them either as single values or as text
 * blocks of KEY=value lines, each ending in a newline. The methods are static and independent:
 * none calls another and nothing is cached, so every call reads fresh values. The only shared
 * state is the content Uri, on which notifyDataChanged signals observers. SDK_INT checks drop keys
 * that older platforms lack. Absent string settings appear as the text null, while absent or
 * non-integer System settings appear empty.
 */
package com.torbera.m.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings.SettingNotFoundException;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;

/**
 * Carries no instance fields; every member is static, so callers use it without constructing it.
 */
public class Utils_DeviceInfo {

    final private static String LOG_TAG = Utils_DeviceInfo.class.getSimpleName();

    final private static String AUTHORITY = "com.torbera.device.info";
    final private static String SCHEME = "content://";
    final private static String PATH_DEVICE_INFO = "/device_info";
    /**
     * Assembled from scheme, authority and path in that order; SCHEME supplies the two slashes and
     * PATH_DEVICE_INFO its leading slash, so plain concatenation forms the content Uri. A
     * ContentObserver must be registered on this Uri to hear notifyDataChanged.
     */
    final public static Uri CONTENT_URI_APP_INFO = Uri.parse(SCHEME + AUTHORITY + PATH_DEVICE_INFO);

    /**
     * Passing null as the observer means no registered observer is treated as the source of the
     * change, so none is skipped for that reason. This only signals a change; it writes and stores
     * nothing.
     */
    public static void notifyDataChanged(Context context) {
        context.getContentResolver().notifyChange(Utils_DeviceInfo.CONTENT_URI_APP_INFO, null);
    }

    /**
     * Reads the Secure ANDROID_ID entry from the settings provider, which is the same value
     * getDeviceSettingsSecure prints under ANDROID_ID.
     */
    public static String getDeviceAndroidId(Context context) {
        return android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    public static String getDeviceProduct() {
        return android.os.Build.PRODUCT;
    }

    /**
     * RELEASE is the user-visible version text, not the integer API level that the SDK_INT checks
     * in this class compare against.
     */
    public static String getAndroidVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * Lists Build fields in a fixed order, one KEY=value per line. The NewApi lint suppression
     * covers SUPPORTED_ABIS, which is read only behind the runtime SDK check below, so older
     * platforms never touch it.
     */
    @SuppressLint("NewApi")
    public static String getDeviceBuild() {
        // Each line, including the last, ends with a newline, so the returned text always ends
        // with one.
        String resultValue = "";
        resultValue += "BOARD=" + Build.BOARD + "\n";
        resultValue += "BOOTLOADER=" + Build.BOOTLOADER + "\n";
        resultValue += "BRAND=" + Build.BRAND + "\n";
        // SUPPORTED_ABIS exists from API 21; below that no ABI line is written at all, not even an
        // empty one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The key repeats once per ABI, so a device listing arm64-v8a then armeabi-v7a yields
            // two SUPPORTED_ABIS lines in that preference order; anything parsing this text must
            // not assume unique keys.
            for (String SUPPORTED_ABI : Build.SUPPORTED_ABIS) {
                resultValue += "SUPPORTED_ABIS=" + SUPPORTED_ABI + "\n";
            }
        }
        resultValue += "DEVICE=" + Build.DEVICE + "\n";
        resultValue += "DISPLAY=" + Build.DISPLAY + "\n";
        resultValue += "FINGERPRINT=" + Build.FINGERPRINT + "\n";
        resultValue += "HARDWARE=" + Build.HARDWARE + "\n";
        resultValue += "HOST=" + Build.HOST + "\n";
        resultValue += "ID=" + Build.ID + "\n";
        resultValue += "MANUFACTURER=" + Build.MANUFACTURER + "\n";
        resultValue += "MODEL=" + Build.MODEL + "\n";
        resultValue += "PRODUCT=" + Build.PRODUCT + "\n";
        // getRadioVersion is a method call, not a field, and can return null when the radio
        // firmware version is unavailable; concatenation then prints RADIO=null.
        resultValue += "RADIO=" + Build.getRadioVersion() + "\n";
        resultValue += "SERIAL=" + Build.SERIAL + "\n";
        resultValue += "TAGS=" + Build.TAGS + "\n";
        // TIME is the build timestamp in milliseconds since the epoch, printed as a raw long.
        resultValue += "TIME=" + Build.TIME + "\n";
        resultValue += "TYPE=" + Build.TYPE + "\n";
        // Build.UNKNOWN is the platform's placeholder constant for unknown properties, so this
        // line prints the same text on every device.
        resultValue += "UNKNOWN=" + Build.UNKNOWN + "\n";
        resultValue += "USER=" + Build.USER + "\n";
        return resultValue;
    }

    /**
     * Asks ActivityManager for a fresh MemoryInfo and returns totalMem, the total memory
     * accessible by the kernel, in bytes; for example 2147483648 means 2 GiB.
     */
    public static Long getDeviceTotalMemSize(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills the passed object in place, so it must run before any field is read;
        // reading first would return the zero defaults.
        activityManager.getMemoryInfo(memoryInfo);
        // The primitive long is autoboxed into Long, so the result is never null.
        return memoryInfo.totalMem;
    }

    /**
     * Same query as getDeviceTotalMemSize but returns availMem, the bytes available right now.
     * Calling both methods makes two separate queries, so the pair is not one consistent snapshot.
     */
    public static Long getDeviceAvailableMemSize(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;
    }

    /**
     * Reports the default display from the WindowManager of the given Context as nine KEY=value
     * lines: the size from getSize and the refresh rate, then the DisplayMetrics fields.
     */
    @SuppressLint("NewApi")
    public static String getDeviceDisplay(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        // getSize writes into the Point instead of returning one, so width and height are read
        // only after this call.
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        // Refresh rate is in frames per second, for example 60.0.
        float refreshRate = display.getRefreshRate();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getMetrics also fills its argument in place. The two width and height pairs come from
        // separate calls and are printed side by side.
        display.getMetrics(displayMetrics);
        // density is the scale against a 160 dpi baseline: 2.0 means one dp spans two pixels, so a
        // width of 360 dp is 720 pixels.
        float density = displayMetrics.density;
        // scaledDensity also folds in the user's font scale; with density 2.0 and font scale 1.15
        // it reads 2.3.
        float scaledDensity = displayMetrics.scaledDensity;
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        // xdpi and ydpi are physical pixels per inch along each axis and need not be equal.
        float xdpi = displayMetrics.xdpi;
        float ydpi = displayMetrics.ydpi;

        // Floats use Java's default float formatting, so a density of 2 prints as 2.0.
        return "width=" + width + "\n"
                + "height=" + height + "\n"
                + "refreshRate=" + refreshRate + "\n"
                + "density=" + density + "\n"
                + "scaledDensity=" + scaledDensity + "\n"
                + "widthPixels=" + widthPixels + "\n"
                + "heightPixels=" + heightPixels + "\n"
                + "xdpi=" + xdpi + "\n"
                + "ydpi=" + ydpi + "\n";
    }

    /**
     * Lists every feature the PackageManager reports for the system, one feature.name line each,
     * in the order of the returned array; an empty array yields an empty string.
     */
    public static String getDeviceFeatures(Context context) {
        PackageManager packageManager = context.getPackageManager();
        FeatureInfo[] infos = packageManager.getSystemAvailableFeatures();
        StringBuilder info = new StringBuilder();
        for (FeatureInfo featureInfo : infos) {
            // The entry that describes the OpenGL ES version has a null name, so it prints as
            // feature.name=null.
            info.append("feature.name=" + featureInfo.name + "\n");
        }
        return info.toString();
    }

    /**
     * Reports storage locations and external storage state from the static Environment class as
     * seven KEY=value lines.
     */
    public static String getDeviceEnvironment(Context context) {

        // File values print through toString, which gives their path, so each directory appears as
        // a plain path string.
        File getDataDirectory = Environment.getDataDirectory();
        File getDownloadCacheDirectory = Environment.getDownloadCacheDirectory();
        File getExternalStorageDirectory = Environment.getExternalStorageDirectory();
        // The external storage state is a text constant such as mounted, and it can differ between
        // calls as media is inserted or removed.
        String getExternalStorageState = Environment.getExternalStorageState();
        File getRootDirectory = Environment.getRootDirectory();
        boolean isExternalStorageEmulated = Environment.isExternalStorageEmulated();
        boolean isExternalStorageRemovable = Environment.isExternalStorageRemovable();

        return "getDataDirectory=" + getDataDirectory + "\n"
                + "getDownloadCacheDirectory=" + getDownloadCacheDirectory + "\n"
                + "getExternalStorageDirectory=" + getExternalStorageDirectory + "\n"
                + "getExternalStorageState=" + getExternalStorageState + "\n"
                + "getRootDirectory=" + getRootDirectory + "\n"
                + "isExternalStorageEmulated=" + isExternalStorageEmulated + "\n"
                + "isExternalStorageRemovable=" + isExternalStorageRemovable + "\n";
    }

    /**
     * Reads eleven System settings and prints them in a fixed order. DATE_FORMAT is read as a
     * string, while each of the others goes through a typed getter in its own try block, so one
     * missing setting blanks only its own line and never aborts the report.
     */
    @SuppressLint("NewApi")
    public static String getDeviceSettingsSystem(Context context) {

        ContentResolver contentResolver = context.getContentResolver();
        String DATE_FORMAT, TIME_12_24, ACCELEROMETER_ROTATION, BLUETOOTH_DISCOVERABILITY, BLUETOOTH_DISCOVERABILITY_TIMEOUT, END_BUTTON_BEHAVIOR, FONT_SCALE, HAPTIC_FEEDBACK_ENABLED, SCREEN_BRIGHTNESS, SCREEN_BRIGHTNESS_MODE, SCREEN_OFF_TIMEOUT;
        // getString returns null for an absent key, which concatenation later prints as
        // DATE_FORMAT=null, not as an empty value.
        DATE_FORMAT = android.provider.Settings.System.getString(contentResolver, android.provider.Settings.System.DATE_FORMAT);
        // getInt throws SettingNotFoundException when the key is missing or its value is not an
        // integer; the catch turns that into an empty string, which prints as TIME_12_24= with
        // nothing after it.
        try {
            TIME_12_24 = android.provider.Settings.System.getInt(contentResolver, android.provider.Settings.System.TIME_12_24) + "";
        } catch (SettingNotFoundException snfe) {
            TIME_12_24 = "";
        }
        try {
            ACCELEROMETER_ROTATION = android.provider.Settings.System.getInt(contentResolver, android.provider.Settings.System.ACCELEROMETER_ROTATION) + "";
        } catch (SettingNotFoundException snfe) {
            ACCELEROMETER_ROTATION = "";
        }
        try {
            BLUETOOTH_DISCOVERABILITY = android.provider.Settings.System.getInt(contentResolver, android.provider.Settings.System.BLUETOOTH_DISCOVERABILITY) + "";
        } catch (SettingNotFoundException snfe) {
            BLUETOOTH_DISCOVERABILITY = "";
        }
        try {
            BLUETOOTH_DISCOVERABILITY_TIMEOUT = android.provider.Settings.System.getInt(contentResolver, android.provider.Settings.System.BLUETOOTH_DISCOVERABILITY_TIMEOUT) + "";
        } catch (SettingNotFoundException snfe) {
            BLUETOOTH_DISCOVERABILITY_TIMEOUT = "";
        }
        try {
            END_BUTTON_BEHAVIOR = android.provider.Settings.System.getInt(contentResolver, android.provider.Settings.System.END_BUTTON_BEHAVIOR) + "";
        } catch (SettingNotFoundException snfe) {
            END_BUTTON_BEHAVIOR = "";
        }
        try {
            // FONT_SCALE is read as a float, so a stored 1.15 prints as 1.15 and the default
            // prints as 1.0.
            FONT_SCALE = android.provider.Settings.System.getFloat(contentResolver, android.provider.Settings.System.FONT_SCALE) + "";
        } catch (SettingNotFoundException snfe) {
            FONT_SCALE = "";
        }
        try {
            HAPTIC_FEEDBACK_ENABLED = android.provider.Settings.System.getInt(contentResolver, android.provider.Settings.System.HAPTIC_FEEDBACK_ENABLED) + "";
        } catch (SettingNotFoundException snfe) {
            HAPTIC_FEEDBACK_ENABLED = "";
        }
        try {
            SCREEN_BRIGHTNESS = android.provider.Settings.System.getInt(contentResolver, android.provider.Settings.System.SCREEN_BRIGHTNESS) + "";
        } catch (SettingNotFoundException snfe) {
            SCREEN_BRIGHTNESS = "";
        }
        try {
            SCREEN_BRIGHTNESS_MODE = android.provider.Settings.System.getInt(contentResolver, android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE) + "";
        } catch (SettingNotFoundException snfe) {
            SCREEN_BRIGHTNESS_MODE = "";
        }
        try {
            SCREEN_OFF_TIMEOUT = android.provider.Settings.System.getInt(contentResolver, android.provider.Settings.System.SCREEN_OFF_TIMEOUT) + "";
        } catch (SettingNotFoundException snfe) {
            SCREEN_OFF_TIMEOUT = "";
        }

        // The append order fixes the output order, independent of the order in which values were
        // read.
        StringBuilder sb = new StringBuilder();
        sb.append("DATE_FORMAT=" + DATE_FORMAT + "\n");
        sb.append("TIME_12_24=" + TIME_12_24 + "\n");
        sb.append("ACCELEROMETER_ROTATION=" + ACCELEROMETER_ROTATION + "\n");
        sb.append("BLUETOOTH_DISCOVERABILITY=" + BLUETOOTH_DISCOVERABILITY + "\n");
        sb.append("BLUETOOTH_DISCOVERABILITY_TIMEOUT=" + BLUETOOTH_DISCOVERABILITY_TIMEOUT + "\n");
        sb.append("END_BUTTON_BEHAVIOR=" + END_BUTTON_BEHAVIOR + "\n");
        sb.append("FONT_SCALE=" + FONT_SCALE + "\n");
        sb.append("HAPTIC_FEEDBACK_ENABLED=" + HAPTIC_FEEDBACK_ENABLED + "\n");
        sb.append("SCREEN_BRIGHTNESS=" + SCREEN_BRIGHTNESS + "\n");
        sb.append("SCREEN_BRIGHTNESS_MODE=" + SCREEN_BRIGHTNESS_MODE + "\n");
        sb.append("SCREEN_OFF_TIMEOUT=" + SCREEN_OFF_TIMEOUT + "\n");

        return sb.toString();
    }

    /**
     * Reads Secure settings, all as raw strings, so absent keys print as null. Keys that older
     * platforms lack are skipped both when reading and when writing output, and the lines come out
     * in alphabetical key order.
     */
    @SuppressWarnings({ "deprecation", "ResourceType" })
    @SuppressLint("NewApi")
    public static String getDeviceSettingsSecure(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        String ACCESSIBILITY_ENABLED, ACCESSIBILITY_SPEAK_PASSWORD, ALLOWED_GEOLOCATION_ORIGINS, ANDROID_ID, DEFAULT_INPUT_METHOD, ENABLED_ACCESSIBILITY_SERVICES,
                ENABLED_INPUT_METHODS, INPUT_METHOD_SELECTOR_VISIBILITY, INSTALL_NON_MARKET_APPS, LOCATION_MODE, SELECTED_INPUT_METHOD_SUBTYPE, SETTINGS_CLASSNAME,
                TOUCH_EXPLORATION_ENABLED, TTS_DEFAULT_PITCH, TTS_DEFAULT_RATE, TTS_DEFAULT_SYNTH, TTS_ENABLED_PLUGINS;

        ACCESSIBILITY_ENABLED = android.provider.Settings.Secure.getString(contentResolver, android.provider.Settings.Secure.ACCESSIBILITY_ENABLED);

        ACCESSIBILITY_SPEAK_PASSWORD = android.provider.Settings.Secure.getString(contentResolver, android.provider.Settings.Secure.ACCESSIBILITY_SPEAK_PASSWORD);

        ALLOWED_GEOLOCATION_ORIGINS = android.provider.Settings.Secure.getString(contentResolver, android.provider.Settings.Secure.ALLOWED_GEOLOCATION_ORIGINS);

        // Same entry that getDeviceAndroidId returns.
        ANDROID_ID = android.provider.Settings.Secure.getString(contentResolver, android.provider.Settings.Secure.ANDROID_ID);

        DEFAULT_INPUT_METHOD = android.provider.Settings.Secure.getString(contentResolver, android.provider.Settings.Secure.DEFAULT_INPUT_METHOD);

        ENABLED_ACCESSIBILITY_SERVICES = android.provider.Settings.Secure.getString(contentResolver, android.provider.Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);

        ENABLED_INPUT_METHODS = android.provider.Settings.Secure.getString(contentResolver, android.provider.Settings.Secure.ENABLED_INPUT_METHODS);

        INPUT_METHOD_SELECTOR_VISIBILITY = android.provider.Settings.Secure.getString(contentResolver, android.provider.Settings.Secure.INPUT_METHOD_SELECTOR_VISIBILITY);

        INSTALL_NON_MARKET_APPS = android.provider.Settings.Secure.getString(contentResolver, android.provider.Settings.Secure.INSTALL_NON_MARKET_APPS);

        // Below API 19 LOCATION_MODE is set to an empty string only so the variable is definitely
        // assigned; the matching check at the append step keeps that value out of the report.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            LOCATION_MODE = "";
        } else {
            LOCATION_MODE = android.provider.Settings.Secure.getString(contentResolver, android.provider.Settings.Secure.LOCATION_MODE);
        }

        SELECTED_INPUT_METHOD_SUBTYPE = android.provider.Settings.Secure.getString(contentResolver, android.provider.Settings.Secure.SELECTED_INPUT_METHOD_SUBTYPE);

        SETTINGS_CLASSNAME = android.provider.Settings.Secure.getString(contentResolver, android.provider.Settings.Secure.SETTINGS_CLASSNAME);

        TOUCH_EXPLORATION_ENABLED = android.provider.Settings.Secure.getString(contentResolver, android.provider.Settings.Secure.TOUCH_EXPLORATION_ENABLED);

        TTS_DEFAULT_PITCH = android.provider.Settings.Secure.getString(contentResolver, android.provider.Settings.Secure.TTS_DEFAULT_PITCH);

        TTS_DEFAULT_RATE = android.provider.Settings.Secure.getString(contentResolver, android.provider.Settings.Secure.TTS_DEFAULT_RATE);

        TTS_DEFAULT_SYNTH = android.provider.Settings.Secure.getString(contentResolver, android.provider.Settings.Secure.TTS_DEFAULT_SYNTH);

        TTS_ENABLED_PLUGINS = android.provider.Settings.Secure.getString(contentResolver, android.provider.Settings.Secure.TTS_ENABLED_PLUGINS);


        // Starts empty so that, on API 21 and later, the display inversion line comes first, ahead
        // of ACCESSIBILITY_ENABLED in alphabetical order.
        String resultValue = "";

        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
            String ACCESSIBILITY_DISPLAY_INVERSION_ENABLED = android.provider.Settings.Secure.getString(contentResolver, android.provider.Settings.Secure.ACCESSIBILITY_DISPLAY_INVERSION_ENABLED);
            resultValue += "ACCESSIBILITY_DISPLAY_INVERSION_ENABLED=" + ACCESSIBILITY_DISPLAY_INVERSION_ENABLED + "\n";
        }

        resultValue += "ACCESSIBILITY_ENABLED=" + ACCESSIBILITY_ENABLED + "\n";
        resultValue += "ACCESSIBILITY_SPEAK_PASSWORD=" + ACCESSIBILITY_SPEAK_PASSWORD + "\n";
        resultValue += "ALLOWED_GEOLOCATION_ORIGINS=" + ALLOWED_GEOLOCATION_ORIGINS + "\n";
        resultValue += "ANDROID_ID=" + ANDROID_ID + "\n";
        resultValue += "DEFAULT_INPUT_METHOD=" + DEFAULT_INPUT_METHOD + "\n";
        resultValue += "ENABLED_ACCESSIBILITY_SERVICES=" + ENABLED_ACCESSIBILITY_SERVICES + "\n";
        resultValue += "ENABLED_INPUT_METHODS=" + ENABLED_INPUT_METHODS + "\n";
        resultValue += "INPUT_METHOD_SELECTOR_VISIBILITY=" + INPUT_METHOD_SELECTOR_VISIBILITY + "\n";
        resultValue += "INSTALL_NON_MARKET_APPS=" + INSTALL_NON_MARKET_APPS + "\n";
        // Repeats the API 19 test instead of checking for an empty value, so an empty setting on
        // newer platforms still prints.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ) resultValue += "LOCATION_MODE=" + LOCATION_MODE + "\n";
        resultValue += "SELECTED_INPUT_METHOD_SUBTYPE=" + SELECTED_INPUT_METHOD_SUBTYPE + "\n";
        resultValue += "SETTINGS_CLASSNAME=" + SETTINGS_CLASSNAME + "\n";
        // SKIP_FIRST_USE_HINTS is read and appended here, between SETTINGS_CLASSNAME and
        // TOUCH_EXPLORATION_ENABLED, to keep alphabetical order; earlier platforms get no such
        // line.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
            String SKIP_FIRST_USE_HINTS = android.provider.Settings.Secure.getString(contentResolver, android.provider.Settings.Secure.SKIP_FIRST_USE_HINTS);
            resultValue += "SKIP_FIRST_USE_HINTS=" + SKIP_FIRST_USE_HINTS + "\n";
        }
        resultValue += "TOUCH_EXPLORATION_ENABLED=" + TOUCH_EXPLORATION_ENABLED + "\n";
        resultValue += "TTS_DEFAULT_PITCH=" + TTS_DEFAULT_PITCH + "\n";
        resultValue += "TTS_DEFAULT_RATE=" + TTS_DEFAULT_RATE + "\n";
        resultValue += "TTS_DEFAULT_SYNTH=" + TTS_DEFAULT_SYNTH + "\n";
        resultValue += "TTS_ENABLED_PLUGINS=" + TTS_ENABLED_PLUGINS + "\n";
        return resultValue;
    }

    /**
     * Reads Global settings as strings, so absent keys print as null, and emits them in
     * alphabetical key order whatever the read order. One key is looked up by its literal name on
     * API 23 and later.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public static String getDeviceSettingsGlobal(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        String ADB_ENABLED, AIRPLANE_MODE_ON, AIRPLANE_MODE_RADIOS, ALWAYS_FINISH_ACTIVITIES, ANIMATOR_DURATION_SCALE, AUTO_TIME, AUTO_TIME_ZONE, BLUETOOTH_ON,
                DATA_ROAMING, DEBUG_APP, DEVELOPMENT_SETTINGS_ENABLED, DEVICE_PROVISIONED, HTTP_PROXY, MODE_RINGER, NETWORK_PREFERENCE,
                RADIO_BLUETOOTH, RADIO_CELL, RADIO_NFC, RADIO_WIFI, SHOW_PROCESSES, STAY_ON_WHILE_PLUGGED_IN,
                TRANSITION_ANIMATION_SCALE, USB_MASS_STORAGE_ENABLED, USE_GOOGLE_MAIL, WAIT_FOR_DEBUGGER, WIFI_DEVICE_OWNER_CONFIGS_LOCKDOWN, WIFI_MAX_DHCP_RETRY_COUNT, WIFI_MOBILE_DATA_TRANSITION_WAKELOCK_TIMEOUT_MS,
                WIFI_NETWORKS_AVAILABLE_NOTIFICATION_ON, WIFI_NETWORKS_AVAILABLE_REPEAT_DELAY, WIFI_NUM_OPEN_NETWORKS_KEPT, WIFI_ON, WIFI_SLEEP_POLICY, WIFI_WATCHDOG_ON, WINDOW_ANIMATION_SCALE;

        // getString returns null for a key the provider lacks and does not throw, so this method
        // needs none of the try blocks used in getDeviceSettingsSystem.
        ADB_ENABLED = android.provider.Settings.Global.getString(contentResolver, android.provider.Settings.Global.ADB_ENABLED);
        AIRPLANE_MODE_ON = android.provider.Settings.Global.getString(contentResolver, android.provider.Settings.Global.AIRPLANE_MODE_ON);
        AIRPLANE_MODE_RADIOS = android.provider.Settings.Global.getString(contentResolver, android.provider.Settings.Global.AIRPLANE_MODE_RADIOS);
        ALWAYS_FINISH_ACTIVITIES = android.provider.Settings.Global.getString(contentResolver, android.provider.Settings.Global.ALWAYS_FINISH_ACTIVITIES);
        ANIMATOR_DURATION_SCALE = android.provider.Settings.Global.getString(contentResolver, android.provider.Settings.Global.ANIMATOR_DURATION_SCALE);
        AUTO_TIME = android.provider.Settings.Global.getString(contentResolver, android.provider.Settings.Global.AUTO_TIME);
        AUTO_TIME_ZONE = android.provider.Settings.Global.getString(contentResolver, android.provider.Settings.Global.AUTO_TIME_ZONE);
        BLUETOOTH_ON = android.provider.Settings.Global.getString(contentResolver, android.provider.Settings.Global.BLUETOOTH_ON);

        DATA_ROAMING = android.provider.Settings.Global.getString(contentResolver, android.provider.Settings.Global.DATA_ROAMING);

        DEBUG_APP = android.provider.Settings.Global.getString(contentResolver, android.provider.Settings.Global.DEBUG_APP);
        DEVELOPMENT_SETTINGS_ENABLED = android.provider.Settings.Global.getString(contentResolver, android.provider.Settings.Global.DEVELOPMENT_SETTINGS_ENABLED);

        DEVICE_PROVISIONED = android.provider.Settings.Global.getString(contentResolver, android.provider.Settings.Global.DEVICE_PROVISIONED);

        HTTP_PROXY = android.provider.Settings.Global.getString(contentResolver, android.provider.Settings.Global.HTTP_PROXY);

        MODE_RINGER = android.provider.Settings.Global.getString(contentResolver, android.provider.Settings.Global.MODE_RINGER);
        NETWORK_PREFERENCE = android.provider.Settings.Global.getString(contentResolver, android.provider.Settings.Global.NETWORK_PREFERENCE);

        SHOW_PROCESSES = android.provider.Settings.Global.getString(contentResolver, android.provider.Settings.Global.SHOW_PROCESSES);

        STAY_ON_WHILE_PLUGGED_IN = android.provider.Settings.Global.getString(contentResolver, android.provider.Settings.Global.STAY_ON_WHILE_PLUGGED_IN);

        TRANSITION_ANIMATION_SCALE = android.provider.Settings.Global.getString(contentResolver, android.provider.Settings.Global.TRANSITION_ANIMATION_SCALE);

        USB_MASS_STORAGE_ENABLED = android.provider.Settings.Global.getString(contentResolver, android.provider.Settings.Global.USB_MASS_STORAGE_ENABLED);

        USE_GOOGLE_MAIL = android.provider.Settings.Global.getString(contentResolver, android.provider.Settings.Global.USE_GOOGLE_MAIL);

        WAIT_FOR_DEBUGGER = android.provider.Settings.Global.getString(contentResolver, android.provider.Settings.Global.WAIT_FOR_DEBUGGER);

        // Holds the literal setting key passed to getString, used here instead of a named
        // constant.
        String buffer;

        // wifi_device_owner_configs_lockdown ( SETTING_TYPE_GLOBAL )
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
            buffer = "wifi_device_owner_configs_lockdown";
            WIFI_DEVICE_OWNER_CONFIGS_LOCKDOWN = android.provider.Settings.Global.getString(contentResolver, buffer);
        }
        else {
            // The empty value only satisfies definite assignment; the append step repeats the API
            // 23 test, so it is never printed.
            WIFI_DEVICE_OWNER_CONFIGS_LOCKDOWN = "";
        }
        WIFI_MAX_DHCP_RETRY_COUNT = android.provider.Settings.Global.getString(contentResolver, android.provider.Settings.Global.WIFI_MAX_DHCP_RETRY_COUNT);
        WIFI_MOBILE_DATA_TRANSITION_WAKELOCK_TIMEOUT_MS = android.provider.Settings.Global.getString(contentResolver, android.provider.Settings.Global.WIFI_MOBILE_DATA_TRANSITION_WAKELOCK_TIMEOUT_MS);
        WIFI_NETWORKS_AVAILABLE_NOTIFICATION_ON = android.provider.Settings.Global.getString(contentResolver, android.provider.Settings.Global.WIFI_NETWORKS_AVAILABLE_NOTIFICATION_ON);
        WIFI_NETWORKS_AVAILABLE_REPEAT_DELAY = android.provider.Settings.Global.getString(contentResolver, android.provider.Settings.Global.WIFI_NETWORKS_AVAILABLE_REPEAT_DELAY);
        WIFI_NUM_OPEN_NETWORKS_KEPT = android.provider.Settings.Global.getString(contentResolver, android.provider.Settings.Global.WIFI_NUM_OPEN_NETWORKS_KEPT);
        WIFI_ON = android.provider.Settings.Global.getString(contentResolver, android.provider.Settings.Global.WIFI_ON);
        WIFI_SLEEP_POLICY = android.provider.Settings.Global.getString(contentResolver, android.provider.Settings.Global.WIFI_SLEEP_POLICY);
        WIFI_WATCHDOG_ON = android.provider.Settings.Global.getString(contentResolver, android.provider.Settings.Global.WIFI_WATCHDOG_ON);

        WINDOW_ANIMATION_SCALE = android.provider.Settings.Global.getString(contentResolver, android.provider.Settings.Global.WINDOW_ANIMATION_SCALE);

        // The four RADIO values are read last but appended between NETWORK_PREFERENCE and
        // SHOW_PROCESSES, where they fall alphabetically.
        RADIO_BLUETOOTH = android.provider.Settings.Global.getString(contentResolver, android.provider.Settings.Global.RADIO_BLUETOOTH);
        RADIO_CELL = android.provider.Settings.Global.getString(contentResolver, android.provider.Settings.Global.RADIO_CELL);
        RADIO_NFC = android.provider.Settings.Global.getString(contentResolver, android.provider.Settings.Global.RADIO_NFC);
        RADIO_WIFI = android.provider.Settings.Global.getString(contentResolver, android.provider.Settings.Global.RADIO_WIFI);

        StringBuilder sb = new StringBuilder();
        sb.append("ADB_ENABLED=" + ADB_ENABLED + "\n");
        sb.append("AIRPLANE_MODE_ON=" + AIRPLANE_MODE_ON + "\n");
        sb.append("AIRPLANE_MODE_RADIOS=" + AIRPLANE_MODE_RADIOS + "\n");
        sb.append("ALWAYS_FINISH_ACTIVITIES=" + ALWAYS_FINISH_ACTIVITIES + "\n");
        sb.append("ANIMATOR_DURATION_SCALE=" + ANIMATOR_DURATION_SCALE + "\n");
        sb.append("AUTO_TIME=" + AUTO_TIME + "\n");
        sb.append("AUTO_TIME_ZONE=" + AUTO_TIME_ZONE + "\n");
        sb.append("BLUETOOTH_ON=" + BLUETOOTH_ON + "\n");
        sb.append("DATA_ROAMING=" + DATA_ROAMING + "\n");
        sb.append("DEBUG_APP=" + DEBUG_APP + "\n");
        sb.append("DEVELOPMENT_SETTINGS_ENABLED=" + DEVELOPMENT_SETTINGS_ENABLED + "\n");
        sb.append("DEVICE_PROVISIONED=" + DEVICE_PROVISIONED + "\n");
        sb.append("HTTP_PROXY=" + HTTP_PROXY + "\n");
        sb.append("MODE_RINGER=" + MODE_RINGER + "\n");
        sb.append("NETWORK_PREFERENCE=" + NETWORK_PREFERENCE + "\n");
        sb.append("RADIO_BLUETOOTH=" + RADIO_BLUETOOTH + "\n");
        sb.append("RADIO_CELL=" + RADIO_CELL + "\n");
        sb.append("RADIO_NFC=" + RADIO_NFC + "\n");
        sb.append("RADIO_WIFI=" + RADIO_WIFI + "\n");
        sb.append("SHOW_PROCESSES=" + SHOW_PROCESSES + "\n");
        sb.append("STAY_ON_WHILE_PLUGGED_IN=" + STAY_ON_WHILE_PLUGGED_IN + "\n");
        sb.append("TRANSITION_ANIMATION_SCALE=" + TRANSITION_ANIMATION_SCALE + "\n");
        sb.append("USB_MASS_STORAGE_ENABLED=" + USB_MASS_STORAGE_ENABLED + "\n");
        sb.append("USE_GOOGLE_MAIL=" + USE_GOOGLE_MAIL + "\n");
        sb.append("WAIT_FOR_DEBUGGER=" + WAIT_FOR_DEBUGGER + "\n");
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) sb.append("WIFI_DEVICE_OWNER_CONFIGS_LOCKDOWN=" + WIFI_DEVICE_OWNER_CONFIGS_LOCKDOWN + "\n");
        sb.append("WIFI_MAX_DHCP_RETRY_COUNT=" + WIFI_MAX_DHCP_RETRY_COUNT + "\n");
        sb.append("WIFI_MOBILE_DATA_TRANSITION_WAKELOCK_TIMEOUT_MS=" + WIFI_MOBILE_DATA_TRANSITION_WAKELOCK_TIMEOUT_MS + "\n");
        sb.append("WIFI_NETWORKS_AVAILABLE_NOTIFICATION_ON=" + WIFI_NETWORKS_AVAILABLE_NOTIFICATION_ON + "\n");
        sb.append("WIFI_NETWORKS_AVAILABLE_REPEAT_DELAY=" + WIFI_NETWORKS_AVAILABLE_REPEAT_DELAY + "\n");
        sb.append("WIFI_NUM_OPEN_NETWORKS_KEPT=" + WIFI_NUM_OPEN_NETWORKS_KEPT + "\n");
        sb.append("WIFI_ON=" + WIFI_ON + "\n");
        sb.append("WIFI_SLEEP_POLICY=" + WIFI_SLEEP_POLICY + "\n");
        sb.append("WIFI_WATCHDOG_ON=" + WIFI_WATCHDOG_ON + "\n");
        sb.append("WINDOW_ANIMATION_SCALE=" + WINDOW_ANIMATION_SCALE + "\n");

        return sb.toString();
    }

    /**
     * Prints fields of the resource Configuration of the given Context. Most of them are ints
     * printed as raw numbers, so enumerated fields show their constant values, not their names.
     */
    public static String getConfiguration(Context context) {
        Configuration config = context.getResources().getConfiguration();

        // locale prints through Locale.toString, for example en_US. orientation 1 is portrait and
        // 2 is landscape, screenLayout and uiMode pack several bit fields into one number, mcc and
        // mnc are 0 when undefined, and screenWidthDp and screenHeightDp are in dp.
        return "locale=" + config.locale + "\n"
                + "hardKeyboardHidden=" + config.hardKeyboardHidden + "\n"
                + "keyboard=" + config.keyboard + "\n"
                + "keyboardHidden=" + config.keyboardHidden + "\n"
                + "fontScale=" + config.fontScale + "\n"
                + "mcc=" + config.mcc + "\n"
                + "mnc=" + config.mnc + "\n"
                + "navigation=" + config.navigation + "\n"
                + "navigationHidden=" + config.navigationHidden + "\n"
                + "orientation=" + config.orientation + "\n"
                + "screenLayout=" + config.screenLayout + "\n"
                + "touchscreen=" + config.touchscreen + "\n"
                + "uiMode=" + config.uiMode + "\n"
                + "screenWidthDp=" + config.screenWidthDp + "\n"
                + "screenHeightDp=" + config.screenHeightDp + "\n";
    }

    /**
     * Returns a fixed string; nothing is queried from the device.
     */
    public static String getDeviceOS() {
        return "Android";
    }
}
