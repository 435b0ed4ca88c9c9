/*
 * Gson response model that adds a single Feed, read from the "data" member, on top of the
 * DTO_Wrapper base.
 */
package com.torbera.m.data;

import com.google.gson.annotations.SerializedName;
import com.torbera.m.data.dto.Feed;

public class DTO_Feed_Temp extends DTO_Wrapper {
    private static final String LOG_TAG = DTO_Feed_Temp.class.getSimpleName();

    @SerializedName("data")
    private Feed feedData = null;

    public DTO_Feed_Temp() {
        super();
    }

    public Feed getFeedData() {
        return feedData;
    }

    public void setFeedData(Feed feedData) {
        this.feedData = feedData;
    }

    /**
     * Labels itself "DTO_Feed" and prints only feedData, not any base-class state.
     */
    @Override
    public String toString() {
        return "DTO_Feed{" +
                "feedData=" + feedData +
                '}';
    }
}
