/*
 * Holds one stamp entry as Gson maps it from JSON: an id, image URL, name, number, completion
 * flag, type, update date, description and two completion counts. Each field is tied to its JSON
 * key by @SerializedName and starts as null. The update date is kept as a String, so Gson does no
 * date parsing for it. The getters and setters pass values through without validation, and
 * toString prints one line per field.
 */
package com.torbera.m.data.dto;

import com.google.gson.annotations.SerializedName;

/**
 * StampItem
 */
public class StampItem {
    /**
     * The idx is a boxed Integer and stays null when the JSON has no idx key.
     */
    @SerializedName("idx")
    private Integer idx = null;

    /**
     * The image URL is kept as a plain String with no parsing or format check.
     */
    @SerializedName("stampImageUrl")
    private String stampImageUrl = null;

    @SerializedName("stampName")
    private String stampName = null;

    @SerializedName("stampNumber")
    private Integer stampNumber = null;

    /**
     * The completion flag is stored as an Integer as received, with no check that it is 0 or 1.
     */
    @SerializedName("stampIsCompletion")
    private Integer stampIsCompletion = null;

    /**
     * The stamp type is a free Integer, and no constants for its values exist in this class.
     */
    @SerializedName("stampType")
    private Integer stampType = null;

    /**
     * Because this is a String rather than a Date, its text passes through exactly as sent, and a
     * malformed value does not cause a parse failure.
     */
    @SerializedName("updateDate")
    private String updateDate = null;

    /**
     * The description may contain any text, including newlines, and it is stored unchanged.
     */
    @SerializedName("description")
    private String description = null;

    /**
     * This field and completionCount come from two separate JSON keys, and setting one never
     * changes the other.
     */
    @SerializedName("completionCountField")
    private Integer completionCountField = null;

    /**
     * This count is mapped on its own, independent of completionCountField, so the two can hold
     * different values.
     */
    @SerializedName("completionCount")
    private Integer completionCount = null;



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
     * Get stampImageUrl
     * @return stampImageUrl
     **/
    public String getStampImageUrl() {
        return stampImageUrl;
    }

    public void setStampImageUrl(String stampImageUrl) {
        this.stampImageUrl = stampImageUrl;
    }

    /**
     * Get stampName
     * @return stampName
     **/
    public String getStampName() {
        return stampName;
    }

    public void setStampName(String stampName) {
        this.stampName = stampName;
    }

    /**
     * Get stampNumber
     * @return stampNumber
     **/
    public Integer getStampNumber() {
        return stampNumber;
    }

    public void setStampNumber(Integer stampNumber) {
        this.stampNumber = stampNumber;
    }

    /**
     * Get stampIsCompletion
     * @return stampIsCompletion
     **/
    public Integer getStampIsCompletion() {
        return stampIsCompletion;
    }

    public void setStampIsCompletion(Integer stampIsCompletion) {
        this.stampIsCompletion = stampIsCompletion;
    }

    /**
     * Get stampType
     * @return stampType
     **/
    public Integer getStampType() {
        return stampType;
    }

    public void setStampType(Integer stampType) {
        this.stampType = stampType;
    }

    /**
     * Get updateDate
     * @return updateDate
     **/
    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    /**
     * Get description
     * @return description
     **/
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Get completionCountField
     * @return completionCountField
     **/
    public Integer getCompletionCountField() {
        return completionCountField;
    }

    /**
     * The value is stored as given, with no link to completionCount.
     */
    public void setCompletionCountField(Integer completionCountField) {
        this.completionCountField = completionCountField;
    }

    /**
     * Get completionCount
     * @return completionCount
     **/
    public Integer getCompletionCount() {
        return completionCount;
    }

    /**
     * The value is stored as given, with no link to completionCountField.
     */
    public void setCompletionCount(Integer completionCount) {
        this.completionCount = completionCount;
    }


    /**
     * A description containing newlines spreads over several lines of output, so the
     * one-line-per-field layout holds only for single-line values, and null fields print as
     * "null".
     */
    @Override
    public String toString()  {
        StringBuilder sb = new StringBuilder();
        sb.append("class StampItem {\n");

        sb.append("  idx: ").append(idx).append("\n");
        sb.append("  stampImageUrl: ").append(stampImageUrl).append("\n");
        sb.append("  stampName: ").append(stampName).append("\n");
        sb.append("  stampNumber: ").append(stampNumber).append("\n");
        sb.append("  stampIsCompletion: ").append(stampIsCompletion).append("\n");
        sb.append("  stampType: ").append(stampType).append("\n");
        sb.append("  updateDate: ").append(updateDate).append("\n");
        sb.append("  description: ").append(description).append("\n");
        sb.append("  completionCountField: ").append(completionCountField).append("\n");
        sb.append("  completionCount: ").append(completionCount).append("\n");
        sb.append("}\n");
        return sb.toString();
    }
}
