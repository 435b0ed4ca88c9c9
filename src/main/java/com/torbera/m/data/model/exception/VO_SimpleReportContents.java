/*
 * Carries a short crash report in plain public fields that callers fill in directly; toString
 * flattens them into one line for logging.
 */
package com.torbera.m.data.model.exception;

public class VO_SimpleReportContents {
    private static final String LOG_TAG = "VO_SimpleReportContents";

    public String appPackageName;
    public String deviceId;
    public String deviceModel;
    public String deviceLanguage;
    public String deviceOs;
    /**
     * An Integer here, unlike the text version code in VO_DetailReportContents, so it can be null.
     */
    public Integer appVersionCode;
    public String appVersionName;
    public String appStackTrace;

    @Override
    public String toString() {
        // Wraps each String field in single quotes but not appVersionCode; a null String shows as
        // null inside the quotes, as in deviceId='null'.
        return "VO_SimpleReportContents{" +
                "appPackageName='" + appPackageName + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", deviceLanguage='" + deviceLanguage + '\'' +
                ", deviceOs='" + deviceOs + '\'' +
                ", appVersionCode=" + appVersionCode +
                ", appVersionName='" + appVersionName + '\'' +
                ", appStackTrace='" + appStackTrace + '\'' +
                '}';
    }

}
