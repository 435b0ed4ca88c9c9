/*
 * Gson-mapped member record whose JSON keys match the field names through @SerializedName; Gson
 * fills the fields, and the getters hand back exactly what was parsed. Only profileImageUrl and
 * settings have setters, so those two are the only values code can change after parsing. toString
 * prints every field on its own line, and nested objects and lists through their own toString.
 */
package com.torbera.m.data.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson data object for one member: a profile, a friend or feed member, or a round player.
 * Every field starts as null, so a key missing from the JSON reads back as null. idxMember is
 * set only where the member comes from a friend feed; state is the friend state toward the
 * viewer.
 */
public class Member {

  /**
   * Numbers are boxed as Integer and Float, so a missing key stays null; unboxing a getter result
   * into int or float then throws NullPointerException.
   */
  @SerializedName("idx")
  private Integer idx = null;

  @SerializedName("idxMember")
  private Integer idxMember = null;

  @SerializedName("state")
  private Integer state = null;

  @SerializedName("nickname")
  private String nickname = null;

  @SerializedName("phoneNumber")
  private String phoneNumber = null;

  @SerializedName("profileImageUrl")
  private String profileImageUrl = null;

  @SerializedName("gradeImageUrl")
  private String gradeImageUrl = null;

  @SerializedName("gender")
  private Integer gender = null;

  @SerializedName("gsLevel")
  private Integer gsLevel = null;

  /**
   * This is a Float, unlike the other numeric fields, so a JSON number with a fractional part such
   * as 12.5 parses here; the same value in an Integer field makes Gson fail.
   */
  @SerializedName("gsHandi")
  private Float gsHandi = null;

  @SerializedName("contestPoint")
  private Integer contestPoint = null;

  @SerializedName("scoreRanking")
  private Integer scoreRanking = null;

  @SerializedName("couponCount")
  private Integer couponCount = null;

  /**
   * Declared as ArrayList rather than List, so Gson builds an ArrayList and getFriends() can hand
   * it to code that needs that concrete type; it is null, not empty, when the key is missing.
   */
  @SerializedName("friends")
  private ArrayList<Friend> friends = null;

  @SerializedName("settings")
  private Settings settings = null;

  @SerializedName("scoreCard")
  private ScoreCard scoreCard = null;

  /**
   * Gson builds these lists from JSON arrays; an absent key leaves null, while an empty array
   * gives an empty list, so callers test for both.
   */
  @SerializedName("goodSwings")
  private List<GoodSwing> goodSwings = null;

  @SerializedName("stamp")
  private List<StampBook> stamp = null;

  @SerializedName("trophy")
  private List<Trophy> trophy = null;

  @SerializedName("roundRank")
  private Integer roundRank = null;

  @SerializedName("roundScore")
  private Integer roundScore = null;

   /**
   * idx [Integer]
   **/
  public Integer getIdx() {
    return idx;
  }

   /**
   * idxMember [Integer]
   **/
  public Integer getIdxMember() {
    return idxMember;
  }

   /**
   * state [Integer]
   **/
  public Integer getState() {
    return state;
  }

   /**
   * nickname [String]
   **/
  public String getNickname() {
    return nickname;
  }

   /**
   * phoneNumber [String]
   **/
  public String getPhoneNumber() {
    return phoneNumber;
  }

   /**
   * profileImageUrl [String]
   **/
  public String getProfileImageUrl() {
    return profileImageUrl;
  }
  /**
   * Replaces the parsed value in place; no other field changes, and this class writes nothing back
   * anywhere.
   */
  public void setProfileImageUrl(String profileImageUrl) {
    this.profileImageUrl = profileImageUrl;
  }

   /**
   * gradeImageUrl [String]
   **/
  public String getGradeImageUrl() {
    return gradeImageUrl;
  }

   /**
   * gender [Integer]
   **/
  public Integer getGender() {
    return gender;
  }

   /**
   * gsLevel [Integer]
   **/
  public Integer getGsLevel() {
    return gsLevel;
  }

   /**
   * gsHandi [Float]
   **/
  public Float getGsHandi() {
    return gsHandi;
  }

   /**
   * contestPoint [Integer]
   **/
  public Integer getContestPoint() {
    return contestPoint;
  }

   /**
   * scoreRanking [Integer]
   **/
  public Integer getScoreRanking() {
    return scoreRanking;
  }

   /**
   * couponCount [Integer]
   **/
  public Integer getCouponCount() {
    return couponCount;
  }

   /**
   * friends [ArrayList<Friend>]
   **/
  public ArrayList<Friend> getFriends() {
    // Returns the stored list itself, not a copy, so adding or removing friends through it changes
    // this member.
    return friends;
  }

   /**
   * settings [Settings]
   **/
  public Settings getSettings() {
    return settings;
  }
  /**
   * Swaps the whole Settings object; a null argument makes getSettings() return null and toString
   * print null.
   */
  public void setSettings(Settings settings) {
    this.settings = settings;
  }

   /**
   * scoreCard [ScoreCard]
   **/
  public ScoreCard getScoreCard() {
    return scoreCard;
  }

   /**
   * goodSwings [List<GoodSwing>]
   **/
  public List<GoodSwing> getGoodSwings() {
    return goodSwings;
  }

   /**
   * stamp [List<StampBook>]
   **/
  public List<StampBook> getStamp() {
    return stamp;
  }

   /**
   * trophy [List<Trophy>]
   **/
  public List<Trophy> getTrophy() {
    return trophy;
  }

   /**
   * roundRank [Integer]
   **/
  public Integer getRoundRank() {
    return roundRank;
  }

   /**
   * roundScore [Integer]
   **/
  public Integer getRoundScore() {
    return roundScore;
  }

   @Override
  public String toString()  {
    // A null field prints as the text null; a list prints in brackets with each element's own
    // multi-line text, so a member with friends gives a long nested dump.
    StringBuilder sb = new StringBuilder();
    sb.append("class Member {\n");

    sb.append("  idx: ").append(idx).append("\n");
    sb.append("  idxMember: ").append(idxMember).append("\n");
    sb.append("  state: ").append(state).append("\n");
    sb.append("  nickname: ").append(nickname).append("\n");
    sb.append("  phoneNumber: ").append(phoneNumber).append("\n");
    sb.append("  profileImageUrl: ").append(profileImageUrl).append("\n");
    sb.append("  gradeImageUrl: ").append(gradeImageUrl).append("\n");
    sb.append("  gender: ").append(gender).append("\n");
    sb.append("  gsLevel: ").append(gsLevel).append("\n");
    sb.append("  gsHandi: ").append(gsHandi).append("\n");
    sb.append("  contestPoint: ").append(contestPoint).append("\n");
    sb.append("  scoreRanking: ").append(scoreRanking).append("\n");
    sb.append("  couponCount: ").append(couponCount).append("\n");
    sb.append("  friends: ").append(friends).append("\n");
    sb.append("  settings: ").append(settings).append("\n");
    sb.append("  scoreCard: ").append(scoreCard).append("\n");
    sb.append("  goodSwings: ").append(goodSwings).append("\n");
    sb.append("  stamp: ").append(stamp).append("\n");
    sb.append("  trophy: ").append(trophy).append("\n");
    sb.append("  roundRank: ").append(roundRank).append("\n");
    sb.append("  roundScore: ").append(roundScore).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
