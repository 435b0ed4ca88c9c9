/*
 * Holds notification preferences that Gson maps to and from JSON, with each field tied to its JSON
 * key by @SerializedName. Every field starts as null, so a key missing from the JSON leaves its
 * field null rather than 0 or false. The getters and setters only read and write the fields, and
 * toString lists every field on its own line for logging.
 */
package com.torbera.m.data.dto;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * NotificationSettings
 */
public class NotificationSettings {
    /**
     * The tag comes from the simple class name, so it follows a class rename without a manual
     * edit.
     */
    private static final String LOG_TAG = NotificationSettings.class.getSimpleName();

    /**
     * These are compile-time constants (1, 2 and 3), so the compiler copies their values into
     * calling code, and changing a value means recompiling those callers.
     */
    public static final int PUSH_MY_DATA = 1;
    public static final int PUSH_FRIEND_DATA = 2;
    public static final int PUSH_TORBERA_DATA = 3;

    /**
     * The JSON key matches the field name, but the annotation fixes the wire name, so renaming the
     * Java field alone does not change the JSON key.
     */
    @SerializedName("banAlarmMyInfo")
    private Integer banAlarmMyInfo = null;

    @SerializedName("banAlarmRecord")
    private Integer banAlarmRecord = null;

    @SerializedName("banAlarmTorbera")
    private Integer banAlarmTorbera = null;

    /**
     * This flag is a boxed Integer, not a boolean, so null (key absent) stays distinct from 0, and
     * unboxing a null value into an int throws NullPointerException.
     */
    @SerializedName("isBanTime")
    private Integer isBanTime = null;

    /**
     * The start and end values are kept as raw strings with no parsing, and nothing here checks
     * that the start comes before the end.
     */
    @SerializedName("banSTime")
    private String banSTime = null;

    @SerializedName("banETime")
    private String banETime = null;

    /**
     * Gson turns this key into a java.util.Date through its date adapter, so a date string that
     * does not fit the configured format fails deserialization.
     */
    @SerializedName("insertDate")
    private Date insertDate = null;

    /**
     * Get banAlarmMyInfo
     * @return banAlarmMyInfo
     **/
    public Integer getBanAlarmMyInfo() {
        return banAlarmMyInfo;
    }

    public void setBanAlarmMyInfo(Integer banAlarmMyInfo) {
        this.banAlarmMyInfo = banAlarmMyInfo;
    }

    /**
     * Get banAlarmRecord
     * @return banAlarmRecord
     **/
    public Integer getBanAlarmRecord() {
        return banAlarmRecord;
    }

    public void setBanAlarmRecord(Integer banAlarmRecord) {
        this.banAlarmRecord = banAlarmRecord;
    }

    /**
     * Get banAlarmTorbera
     * @return banAlarmTorbera
     **/
    public Integer getBanAlarmTorbera() {
        return banAlarmTorbera;
    }

    public void setBanAlarmTorbera(Integer banAlarmTorbera) {
        this.banAlarmTorbera = banAlarmTorbera;
    }

    /**
     * Get isBanTime
     * @return isBanTime
     **/
    public Integer getIsBanTime() {
        return isBanTime;
    }

    public void setIsBanTime(Integer isBanTime) {
        this.isBanTime = isBanTime;
    }

    /**
     * Get banSTime
     * @return banSTime
     **/
    public String getBanSTime() {
        return banSTime;
    }

    public void setBanSTime(String banSTime) {
        this.banSTime = banSTime;
    }

    /**
     * Get banETime
     * @return banETime
     **/
    public String getBanETime() {
        return banETime;
    }

    public void setBanETime(String banETime) {
        this.banETime = banETime;
    }

    /**
     * Get insertDate
     * @return insertDate
     **/
    public Date getInsertDate() {
        return insertDate;
    }

    /**
     * The passed Date reference is stored without a copy, so later changes to that Date object
     * show up here too.
     */
    public void setInsertDate(Date insertDate) {
        this.insertDate = insertDate;
    }


    /**
     * StringBuilder.append(Object) writes "null" for unset fields, so the output always has one
     * line per field whatever is populated.
     */
    @Override
    public String toString()  {
        StringBuilder sb = new StringBuilder();
        sb.append("class NotificationSettings {\n");

        sb.append("  banAlarmMyInfo: ").append(banAlarmMyInfo).append("\n");
        sb.append("  banAlarmRecord: ").append(banAlarmRecord).append("\n");
        sb.append("  banAlarmTorbera: ").append(banAlarmTorbera).append("\n");
        sb.append("  isBanTime: ").append(isBanTime).append("\n");
        sb.append("  banSTime: ").append(banSTime).append("\n");
        sb.append("  banETime: ").append(banETime).append("\n");
        sb.append("  insertDate: ").append(insertDate).append("\n");
        sb.append("}\n");
        return sb.toString();
    }
}
