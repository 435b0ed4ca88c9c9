package com.torbera.m.data;

import com.google.gson.annotations.SerializedName;
import com.torbera.m.data.dto.Member;

import java.util.ArrayList;

/**
 * Holds the members of a profile or friend response, read from the "data" key.
 */
public class DTO_Member extends DTO_Wrapper {
    private static final String LOG_TAG = DTO_Member.class.getSimpleName();

    @SerializedName("data")
    private ArrayList<Member> members = null;

    public DTO_Member() {
        super();
    }

    public ArrayList<Member> getMembers() {
        return members;
    }

    public void setMembers(ArrayList<Member> members) {
        this.members = members;
    }
}
