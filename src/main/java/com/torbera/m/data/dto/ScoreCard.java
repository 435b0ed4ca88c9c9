package com.torbera.m.data.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Gson data object for the latest score card of a member. date is a "yyyy-MM-dd" string and
 * score2 the score relative to par.
 */
public class ScoreCard {

  @SerializedName("idx")
  private Integer idx = null;

  @SerializedName("courseName")
  private String courseName = null;

  @SerializedName("date")
  private String date = null;

  @SerializedName("score")
  private Integer score = null;

  @SerializedName("score2")
  private Integer score2 = null;

  @SerializedName("completeHole")
  private Integer completeHole = null;

  @SerializedName("shopName")
  private String shopName = null;

   /**
   * idx [Integer]
   **/
  public Integer getIdx() {
    return idx;
  }

   /**
   * courseName [String]
   **/
  public String getCourseName() {
    return courseName;
  }

   /**
   * date [String]
   **/
  public String getDate() {
    return date;
  }

   /**
   * score [Integer]
   **/
  public Integer getScore() {
    return score;
  }

   /**
   * score2 [Integer]
   **/
  public Integer getScore2() {
    return score2;
  }

   /**
   * completeHole [Integer]
   **/
  public Integer getCompleteHole() {
    return completeHole;
  }

   /**
   * shopName [String]
   **/
  public String getShopName() {
    return shopName;
  }

   @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class ScoreCard {\n");

    sb.append("  idx: ").append(idx).append("\n");
    sb.append("  courseName: ").append(courseName).append("\n");
    sb.append("  date: ").append(date).append("\n");
    sb.append("  score: ").append(score).append("\n");
    sb.append("  score2: ").append(score2).append("\n");
    sb.append("  completeHole: ").append(completeHole).append("\n");
    sb.append("  shopName: ").append(shopName).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
