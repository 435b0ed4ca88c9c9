package com.torbera.m.data;

import com.google.gson.annotations.SerializedName;
import com.torbera.m.data.dto.Feed;

import java.util.ArrayList;

/**
 * Holds the Feed list read from the "data" key; DTO_Feed_Temp is the single-Feed form.
 * feedData stays null when the response has none.
 */
public class DTO_Feed extends DTO_Wrapper {
    private static final String LOG_TAG = DTO_Feed.class.getSimpleName();

    @SerializedName("data")
    private ArrayList<Feed> feedData = null;

    public DTO_Feed() {
        super();
    }

    public ArrayList<Feed> getFeedData() {
        return feedData;
    }
}
