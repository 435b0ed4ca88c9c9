/*
 * Holds one stamp book as Gson maps it from JSON: an id, name, number, coupon amount, completion
 * and total counts, a completion flag, and the list of StampItem entries. Each field is tied to
 * its JSON key by @SerializedName and starts as null, and the accessors store and return the
 * values unchanged. The counts and the flag are independent fields, and nothing in this class
 * derives one from another or checks them against the list.
 */
package com.torbera.m.data.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * StampBook
 */
public class StampBook {
    /**
     * The idx is a boxed Integer, so a book whose JSON has no idx key keeps null here.
     */
    @SerializedName("idx")
    private Integer idx = null;

    @SerializedName("stampBookName")
    private String stampBookName = null;

    @SerializedName("stampBookNumber")
    private Integer stampBookNumber = null;

    /**
     * The coupon amount is stored as given, with no range or sign check.
     */
    @SerializedName("couponAmount")
    private Integer couponAmount = null;

    /**
     * The completion count is stored separately from stampTotalCount, and nothing checks that it
     * stays at or below the total.
     */
    @SerializedName("completionCount")
    private Integer completionCount = null;

    /**
     * The total count is not computed from stampItems.size(), so it can differ from the number of
     * items actually present.
     */
    @SerializedName("stampTotalCount")
    private Integer stampTotalCount = null;

    /**
     * The completion flag is an Integer set from JSON, not derived from the counts, so a book with
     * completionCount equal to stampTotalCount can still carry 0 here.
     */
    @SerializedName("stampBookIsCompletion")
    private Integer stampBookIsCompletion = null;

    /**
     * Gson builds each element as a StampItem from the generic type, and the list stays null when
     * the key is absent.
     */
    @SerializedName("stampItems")
    private List<StampItem> stampItems = null;

    /**
     * Get idx
     * @return idx
     **/
    public Integer getIdx() {
        return idx;
    }

    public void setIdx(Integer idx) {
        this.idx = idx;
    }

    /**
     * Get stampBookName
     * @return stampBookName
     **/
    public String getStampBookName() {
        return stampBookName;
    }

    public void setStampBookName(String stampBookName) {
        this.stampBookName = stampBookName;
    }

    /**
     * Get stampBookNumber
     * @return stampBookNumber
     **/
    public Integer getStampBookNumber() {
        return stampBookNumber;
    }

    public void setStampBookNumber(Integer stampBookNumber) {
        this.stampBookNumber = stampBookNumber;
    }

    /**
     * Get couponAmount
     * @return couponAmount
     **/
    public Integer getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(Integer couponAmount) {
        this.couponAmount = couponAmount;
    }

    /**
     * Get completionCount
     * @return completionCount
     **/
    public Integer getCompletionCount() {
        return completionCount;
    }

    public void setCompletionCount(Integer completionCount) {
        this.completionCount = completionCount;
    }

    /**
     * Get stampTotalCount
     * @return stampTotalCount
     **/
    public Integer getStampTotalCount() {
        return stampTotalCount;
    }

    public void setStampTotalCount(Integer stampTotalCount) {
        this.stampTotalCount = stampTotalCount;
    }

    /**
     * Get stampBookIsCompletion
     * @return stampBookIsCompletion
     **/
    public Integer getStampBookIsCompletion() {
        return stampBookIsCompletion;
    }

    public void setStampBookIsCompletion(Integer stampBookIsCompletion) {
        this.stampBookIsCompletion = stampBookIsCompletion;
    }

    /**
     * Get stampItems
     * @return stampItems
     **/
    public List<StampItem> getStampItems() {
        return stampItems;
    }

    /**
     * The list reference is stored without a copy, so later changes made through the caller's list
     * show up in this book.
     */
    public void setStampItems(List<StampItem> stampItems) {
        this.stampItems = stampItems;
    }


    /**
     * The items line uses List.toString, which calls each StampItem's multi-line toString, so the
     * output contains those nested blocks inline.
     */
    @Override
    public String toString()  {
        StringBuilder sb = new StringBuilder();
        sb.append("class StampBook {\n");

        sb.append("  idx: ").append(idx).append("\n");
        sb.append("  stampBookName: ").append(stampBookName).append("\n");
        sb.append("  stampBookNumber: ").append(stampBookNumber).append("\n");
        sb.append("  couponAmount: ").append(couponAmount).append("\n");
        sb.append("  completionCount: ").append(completionCount).append("\n");
        sb.append("  stampTotalCount: ").append(stampTotalCount).append("\n");
        sb.append("  stampBookIsCompletion: ").append(stampBookIsCompletion).append("\n");
        sb.append("  stampItems: ").append(stampItems).append("\n");
        sb.append("}\n");
        return sb.toString();
    }
}
