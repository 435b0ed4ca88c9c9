package com.torbera.m.data;

import com.google.gson.annotations.SerializedName;

/**
 * Common envelope of the API responses. Each subclass maps its own payload from the "data" key,
 * so this class must not declare a "data" field (Gson rejects a key declared twice).
 */
public class DTO_Wrapper {
    private static final String LOG_TAG = DTO_Wrapper.class.getSimpleName();

    @SerializedName("result")
    private Integer result = null;

    public DTO_Wrapper() {
    }

    public Integer getResult() {
        return result;
    }
}
