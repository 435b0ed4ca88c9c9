/*
 * Gson response model whose "data" array maps to a list of RanksDataMonthly entries, added on top
 * of DTO_Wrapper.
 */
package com.torbera.m.data;

import com.google.gson.annotations.SerializedName;
import com.torbera.m.data.dto.RanksDataMonthly;

import java.util.ArrayList;

public class DTO_RanksDataMonthly extends DTO_Wrapper {
    private static final String LOG_TAG = DTO_RanksDataMonthly.class.getSimpleName();

    @SerializedName(value = "data")
    private ArrayList<RanksDataMonthly> data = null;

    public DTO_RanksDataMonthly() {
        super();
    }

    /**
     * Returns null if the response had no "data" and the setter was never called.
     */
    public ArrayList<RanksDataMonthly> getRanksDataMonthly() {
        return data;
    }

    public void setRanksDataMonthly(ArrayList<RanksDataMonthly> data) {
        this.data = data;
    }
}
