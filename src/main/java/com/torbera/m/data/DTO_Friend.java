package com.torbera.m.data;

import com.google.gson.annotations.SerializedName;
import com.torbera.m.data.dto.Friend;

import java.util.ArrayList;

/**
 * Holds the friends of a search or may-know response, read from the "data" key.
 */
public class DTO_Friend extends DTO_Wrapper {
    private static final String LOG_TAG = DTO_Friend.class.getSimpleName();

    @SerializedName("data")
    private ArrayList<Friend> friends = null;

    public DTO_Friend() {
        super();
    }

    public ArrayList<Friend> getFriends() {
        return friends;
    }
}
