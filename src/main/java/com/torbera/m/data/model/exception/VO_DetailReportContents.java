/*
 * Gathers a snapshot of device and app facts into one report object with public fields, mostly by
 * calling the Utils_DeviceInfo and Utils_AppInfo helpers with the given Context.
 * buildDetailReportContents creates a fresh instance, sets each field and returns it. The builder
 * sets several fields to null, including the stack trace, crash time, crash configuration, shared
 * preferences and custom data. Anything that needs those values has to assign them on the returned
 * object.
 */
package com.torbera.m.data.model.exception;

import android.content.Context;
import android.os.Build;

import com.torbera.m.utils.Utils_AppInfo;
import com.torbera.m.utils.Utils_DeviceInfo;

public class VO_DetailReportContents {
    private static final String LOG_TAG = "VO_DetailReportContents";

    public String deviceAndroidId;
    public String deviceModel;
    public String deviceBrand;
    public String deviceProduct;
    public String deviceAndroidVersion;
    public String deviceBuild;
    public String deviceTotalMemSize;
    public String deviceAvailableMemSize;
    public String deviceDisplay;
    public String deviceDumpsysMemInfo; // data of dumpsys memInfo
    public String deviceDropbox;  // data of dumpsys dropbox
    public String deviceFeatures; // device features
    public String deviceEnvironment; // directories that device offers
    public String deviceSettingsSystem;//SETTINGS_System
    public String deviceSettingsSecure;//SETTINGS_Secure
    public String deviceSettingsGlobal;//SETTINGS_Global
    public String deviceMediaCodecList;//MEDIA Codec list
    public String deviceInitialConfiguration;// Device configurations at initial launching
    public String deviceCrashConfiguration;// Device configurations at crash


    public String appVersionCode;
    public String appVersionName;
    public String appPackageName;
    public String appUserStartDateTime; // User start date and time
    public String appUserCrashDateTime;
    public String appSharedPreferences; // Formatted SharedPreferences
    public String appLogcat; // Application Log
    public String appEventLog; // Application EventLog
    public String appRadioLog; // Application RadioLog
    public String appBuildConfig; // Application BuildConfig
    public String appStackTrace;
    public String customData;



    /**
     * Static and synchronized on the class, so two threads that call it at once run one after the
     * other; each call still returns its own new object.
     */
    public static synchronized VO_DetailReportContents buildDetailReportContents(Context context){
        VO_DetailReportContents detailReportContents = new VO_DetailReportContents();

        //device data
        detailReportContents.deviceAndroidId = Utils_DeviceInfo.getDeviceAndroidId(context);
        detailReportContents.deviceModel = Utils_DeviceInfo.getDeviceModel();
        detailReportContents.deviceBrand = Utils_DeviceInfo.getDeviceBrand();
        detailReportContents.deviceProduct = Utils_DeviceInfo.getDeviceProduct();
        detailReportContents.deviceAndroidVersion = Utils_DeviceInfo.getAndroidVersion();
        detailReportContents.deviceBuild = Utils_DeviceInfo.getDeviceBuild();
        // String.valueOf turns both memory sizes into text, so a returned size of 2048 is stored
        // as the string 2048.
        detailReportContents.deviceTotalMemSize = String.valueOf(Utils_DeviceInfo.getDeviceTotalMemSize(context));
        detailReportContents.deviceAvailableMemSize = String.valueOf(Utils_DeviceInfo.getDeviceAvailableMemSize(context));
        detailReportContents.deviceDisplay = Utils_DeviceInfo.getDeviceDisplay(context);
        detailReportContents.deviceDumpsysMemInfo = null;
        detailReportContents.deviceDropbox = null;
        detailReportContents.deviceFeatures = Utils_DeviceInfo.getDeviceFeatures(context);
        detailReportContents.deviceEnvironment = Utils_DeviceInfo.getDeviceEnvironment(context);
        detailReportContents.deviceSettingsSystem = Utils_DeviceInfo.getDeviceSettingsSystem(context);
        detailReportContents.deviceSettingsSecure = Utils_DeviceInfo.getDeviceSettingsSecure(context);
        // global settings are only available from API 17
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            detailReportContents.deviceSettingsGlobal = Utils_DeviceInfo.getDeviceSettingsGlobal(context);
        }else{
            detailReportContents.deviceSettingsGlobal = null;
        }
        detailReportContents.deviceMediaCodecList = null;
        // Records the configuration as it is when this report is built; the crash-time
        // configuration set just below stays null.
        detailReportContents.deviceInitialConfiguration = Utils_DeviceInfo.getConfiguration(context);
        detailReportContents.deviceCrashConfiguration = null;


        // app data
        detailReportContents.appVersionCode = String.valueOf(Utils_AppInfo.getLocalAppVersionCode(context));
        detailReportContents.appVersionName = Utils_AppInfo.getLocalAppVersionName(context);
        detailReportContents.appPackageName = Utils_AppInfo.getLocalAppPackageName(context);
        detailReportContents.appUserStartDateTime = null;
        // The main, event and radio logcat buffers are each read with the same argument of 500.
        // These reads run inside the build, so collecting logs adds to the time this synchronized
        // method holds its lock.
        detailReportContents.appLogcat = Utils_AppInfo.getLogcatMain(500);
        detailReportContents.appEventLog =Utils_AppInfo.getLogcatEvent(500);
        detailReportContents.appRadioLog = Utils_AppInfo.getLogcatRadio(500);
        detailReportContents.appBuildConfig = Utils_AppInfo.getBuildConfigs();

        // This builder gives these fields no value, so they stay null until a caller sets them.
        detailReportContents.appSharedPreferences = null;
        detailReportContents.appStackTrace = null;
        detailReportContents.appUserCrashDateTime = null;

        detailReportContents.customData = null;

        return detailReportContents;
    }

}
