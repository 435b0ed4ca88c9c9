/*
 * Holds one ranking entry: a metric kind, the member's current and previous rank, a friend rank,
 * and a record value with its unit. Four fields map to snake_case JSON keys through
 * @SerializedName, while record and unit have no annotation, so Gson matches them by field name.
 * All fields start as null until they are set or deserialized.
 */
package com.torbera.m.data.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Rank
 */
public class Rank {
    /**
     * The five constants run from 1 to 5 and name ranking kinds. The kind field is a free Integer,
     * and nothing in this class checks it against these values.
     */
    public static final int KEY_KIND_SCORE = 1;
    public static final int KEY_KIND_DRIVING_DISTANCE = 2;
    public static final int KEY_KIND_AVG_PUTTING = 3;
    public static final int KEY_KIND_GREENS_IN_REGULATION = 4;
    public static final int KEY_KIND_FAIRWAY_HIT = 5;


    @SerializedName("kind")
    private Integer kind = null;

    /**
     * The JSON key is snake_case while the field is camelCase, so the annotation is what joins
     * them, and removing it would leave this field null after deserialization.
     */
    @SerializedName("rank_member")
    private Integer rankMember = null;

    @SerializedName("pre_rank_member")
    private Integer preRankMember = null;

    @SerializedName("rank_friend")
    private Integer rankFriend = null;

    /**
     * The record is a boxed Float with no annotation, so Gson reads it from a key named exactly
     * "record", and it stays null if that key is missing.
     */
    private Float record = null;

    /**
     * The unit is free text kept beside the record, and no conversion between units happens here.
     */
    private String unit = null;


    /**
     * Get kind
     * @return kind
     **/
    public Integer getKind() {
        return kind;
    }

    public void setKind(Integer kind) {
        this.kind = kind;
    }

    /**
     * Get rankMember
     * @return rankMember
     **/
    public Integer getRankMember() {
        return rankMember;
    }

    public void setRankMember(Integer rankMember) {
        this.rankMember = rankMember;
    }

    /**
     * Get preRankMember
     * @return preRankMember
     **/
    public Integer getPreRankMember() {
        return preRankMember;
    }

    public void setPreRankMember(Integer preRankMember) {
        this.preRankMember = preRankMember;
    }

    /**
     * Get rankFriend
     * @return rankFriend
     **/
    public Integer getRankFriend() {
        return rankFriend;
    }

    public void setRankFriend(Integer rankFriend) {
        this.rankFriend = rankFriend;
    }

    /**
     * Get record
     * @return record
     **/
    public Float getRecord() {
        return record;
    }

    public void setRecord(Float record) {
        this.record = record;
    }

    /**
     * Get unit
     * @return unit
     **/
    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }


    /**
     * Null fields print as "null", and the record prints through Float.toString, so 250 prints as
     * "250.0".
     */
    @Override
    public String toString()  {
        StringBuilder sb = new StringBuilder();
        sb.append("class Rank {\n");

        sb.append("  kind: ").append(kind).append("\n");
        sb.append("  rankMember: ").append(rankMember).append("\n");
        sb.append("  preRankMember: ").append(preRankMember).append("\n");
        sb.append("  rankFriend: ").append(rankFriend).append("\n");
        sb.append("  record: ").append(record).append("\n");
        sb.append("  unit: ").append(unit).append("\n");
        sb.append("}\n");
        return sb.toString();
    }
}
