package com.torbera.m.data;

import com.google.gson.annotations.SerializedName;

/**
 * OAuth token response of the auth server; also parsed from the web page's login JSON.
 * expiresIn is in seconds.
 */
public class DTO_Token {
    private static final String LOG_TAG = DTO_Token.class.getSimpleName();

    @SerializedName("access_token")
    private String accessToken = null;

    @SerializedName("refresh_token")
    private String refreshToken = null;

    @SerializedName("expires_in")
    private Integer expiresIn = null;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public Integer getExpiresIn() {
        return expiresIn;
    }
}
