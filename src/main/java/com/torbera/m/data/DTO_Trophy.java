package com.torbera.m.data;

import com.google.gson.annotations.SerializedName;
import com.torbera.m.data.dto.Trophy;

import java.util.ArrayList;

/**
 * Holds the trophies read from the "data" key. It stays null when the response has no such key.
 */
public class DTO_Trophy extends DTO_Wrapper {
    private static final String LOG_TAG = DTO_Trophy.class.getSimpleName();

    @SerializedName("data")
    private ArrayList<Trophy> trophies = null;

    public DTO_Trophy() {
        super();
    }

    public ArrayList<Trophy> getTrophies() {
        return trophies;
    }
}
