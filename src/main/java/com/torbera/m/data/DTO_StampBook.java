/*
 * Gson response model adding a list of StampBook entries, read from the "data" array, to the
 * DTO_Wrapper base.
 */
package com.torbera.m.data;

import com.google.gson.annotations.SerializedName;
import com.torbera.m.data.dto.StampBook;

import java.util.ArrayList;

/**
 * StampBook을 요청 결과를 담기 위해서 사용된다.
 */
public class DTO_StampBook extends DTO_Wrapper {
    private static final String LOG_TAG = DTO_StampBook.class.getSimpleName();

    @SerializedName("data")
    private ArrayList<StampBook> stampBooks;

    public DTO_StampBook() {
        super();
        // Stays null when "data" is absent, so callers must check before iterating.
        this.stampBooks = null;
    }

    public ArrayList<StampBook> getStampBooks() {
        return stampBooks;
    }

    public void setStampBooks(ArrayList<StampBook> stampBooks) {
        this.stampBooks = stampBooks;
    }
}
