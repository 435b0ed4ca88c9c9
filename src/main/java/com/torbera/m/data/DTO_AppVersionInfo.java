/*
 * Gson fills the version name, numeric code and store link from the response, and the getters only
 * read them back. The result code comes from DTO_Wrapper.
 */
package com.torbera.m.data;

import com.google.gson.annotations.SerializedName;

/**
 * The latest app version offered by the server. A missing versionCode reads as 0.
 */
public class DTO_AppVersionInfo extends DTO_Wrapper {
    private static final String LOG_TAG = DTO_AppVersionInfo.class.getSimpleName();

    @SerializedName("version")
    private String version = null;

    @SerializedName("versionCode")
    private int versionCode = 0;

    /**
     * This is the store link of the offered version. It is null when the key is absent.
     */
    @SerializedName("storeUrl")
    private String storeUrl = null;

    public DTO_AppVersionInfo() {
        super();
    }

    public String getVersion() {
        return version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getStoreUrl() {
        return storeUrl;
    }
}
