/*
 * Gson response model whose "data" array maps to a list of RanksData entries, added on top of
 * DTO_Wrapper.
 */
package com.torbera.m.data;

import com.google.gson.annotations.SerializedName;
import com.torbera.m.data.dto.RanksData;

import java.util.ArrayList;

public class DTO_RanksData extends DTO_Wrapper {
    private static final String LOG_TAG = DTO_RanksData.class.getSimpleName();

    @SerializedName(value = "data")
    private ArrayList<RanksData> data = null;

    public DTO_RanksData() {
        super();
    }

    /**
     * Null until Gson fills it or the setter runs.
     */
    public ArrayList<RanksData> getRanksData() {
        return data;
    }

    public void setRanksData(ArrayList<RanksData> data) {
        this.data = data;
    }
}
