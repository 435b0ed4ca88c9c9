package com.torbera.m.data;

import com.google.gson.annotations.SerializedName;

/**
 * The logged-in user of an access token, as the auth server's "user" request returns it:
 * the member index and the account id.
 */
public class DTO_MemberIndex {
    private static final String LOG_TAG = DTO_MemberIndex.class.getSimpleName();

    @SerializedName("idx")
    private Integer idx = null;

    @SerializedName("id")
    private String id = null;

    public Integer getIdx() {
        return idx;
    }

    public String getId() {
        return id;
    }
}
