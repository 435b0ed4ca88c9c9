/*
 * Holds seven visibility flags as nullable Integers, each with a plain getter and setter, and a
 * toString that prints one line per flag. No field carries a @SerializedName annotation, so any
 * name-based mapping, such as Gson's default, uses the Java field names exactly as written here.
 * Renaming a field therefore also renames the key that such mapping expects.
 */
package com.torbera.m.data.dto;

/**
 * PublicDataSettings
 */
public class PublicDataSettings {
    /**
     * The tag is derived from the simple class name, so it stays correct if the class is renamed.
     */
    private static final String LOG_TAG = PublicDataSettings.class.getSimpleName();

    /**
     * Each flag is a boxed Integer that starts as null, so "unset" stays separate from 0. Callers
     * that unbox a flag into an int get a NullPointerException when it was never set.
     */
    private Integer isOpenProfile = null;

    private Integer isOpenRoundRecord = null;

    private Integer isOpenGoodSwing = null;

    private Integer isOpenFriend = null;

    private Integer isOpenRank = null;

    private Integer isOpenStamp = null;

    /**
     * Like the other flags, this one stores whatever Integer it receives, with no range check, so
     * values other than 0 and 1 are kept as they are.
     */
    private Integer isOpenTrophy = null;

    /**
     * Get isOpenProfile
     * @return isOpenProfile
     **/
    public Integer getIsOpenProfile() {
        return isOpenProfile;
    }

    /**
     * The setters accept null, which returns a flag to the unset state.
     */
    public void setIsOpenProfile(Integer isOpenProfile) {
        this.isOpenProfile = isOpenProfile;
    }

    /**
     * Get isOpenRoundRecord
     * @return isOpenRoundRecord
     **/
    public Integer getIsOpenRoundRecord() {
        return isOpenRoundRecord;
    }

    public void setIsOpenRoundRecord(Integer isOpenRoundRecord) {
        this.isOpenRoundRecord = isOpenRoundRecord;
    }

    /**
     * Get isOpenGoodSwing
     * @return isOpenGoodSwing
     **/
    public Integer getIsOpenGoodSwing() {
        return isOpenGoodSwing;
    }

    public void setIsOpenGoodSwing(Integer isOpenGoodSwing) {
        this.isOpenGoodSwing = isOpenGoodSwing;
    }

    /**
     * Get isOpenFriend
     * @return isOpenFriend
     **/
    public Integer getIsOpenFriend() {
        return isOpenFriend;
    }

    public void setIsOpenFriend(Integer isOpenFriend) {
        this.isOpenFriend = isOpenFriend;
    }

    /**
     * Get isOpenRank
     * @return isOpenRank
     **/
    public Integer getIsOpenRank() {
        return isOpenRank;
    }

    public void setIsOpenRank(Integer isOpenRank) {
        this.isOpenRank = isOpenRank;
    }

    /**
     * Get isOpenStamp
     * @return isOpenStamp
     **/
    public Integer getIsOpenStamp() {
        return isOpenStamp;
    }

    public void setIsOpenStamp(Integer isOpenStamp) {
        this.isOpenStamp = isOpenStamp;
    }

    /**
     * Get isOpenTrophy
     * @return isOpenTrophy
     **/
    public Integer getIsOpenTrophy() {
        return isOpenTrophy;
    }

    public void setIsOpenTrophy(Integer isOpenTrophy) {
        this.isOpenTrophy = isOpenTrophy;
    }


    /**
     * Unset flags print as "null" because StringBuilder.append(Object) writes that for null
     * references.
     */
    @Override
    public String toString()  {
        StringBuilder sb = new StringBuilder();
        sb.append("class PublicDataSettings {\n");

        sb.append("  isOpenProfile: ").append(isOpenProfile).append("\n");
        sb.append("  isOpenRoundRecord: ").append(isOpenRoundRecord).append("\n");
        sb.append("  isOpenGoodSwing: ").append(isOpenGoodSwing).append("\n");
        sb.append("  isOpenFriend: ").append(isOpenFriend).append("\n");
        sb.append("  isOpenRank: ").append(isOpenRank).append("\n");
        sb.append("  isOpenStamp: ").append(isOpenStamp).append("\n");
        sb.append("  isOpenTrophy: ").append(isOpenTrophy).append("\n");
        sb.append("}\n");
        return sb.toString();
    }
}
