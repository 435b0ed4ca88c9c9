package com.torbera.m.data.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Gson data object for one friend entry. In a member's friend list idxFriend is the other
 * member; in search and may-know results idx is that member.
 */
public class Friend {

  @SerializedName("idx")
  private Integer idx = null;

  @SerializedName("idxFriend")
  private Integer idxFriend = null;

  @SerializedName("state")
  private Integer state = null;

  @SerializedName("nickname")
  private String nickname = null;

  @SerializedName("profileImageUrl")
  private String profileImageUrl = null;

  @SerializedName("phoneNumber")
  private String phoneNumber = null;

   /**
   * idx [Integer]
   **/
  public Integer getIdx() {
    return idx;
  }

   /**
   * idxFriend [Integer]
   **/
  public Integer getIdxFriend() {
    return idxFriend;
  }

   /**
   * state [Integer]
   **/
  public Integer getState() {
    return state;
  }
  public void setState(Integer state) {
    this.state = state;
  }

   /**
   * nickname [String]
   **/
  public String getNickname() {
    return nickname;
  }

   /**
   * profileImageUrl [String]
   **/
  public String getProfileImageUrl() {
    return profileImageUrl;
  }

   /**
   * phoneNumber [String]
   **/
  public String getPhoneNumber() {
    return phoneNumber;
  }

   @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class Friend {\n");

    sb.append("  idx: ").append(idx).append("\n");
    sb.append("  idxFriend: ").append(idxFriend).append("\n");
    sb.append("  state: ").append(state).append("\n");
    sb.append("  nickname: ").append(nickname).append("\n");
    sb.append("  profileImageUrl: ").append(profileImageUrl).append("\n");
    sb.append("  phoneNumber: ").append(phoneNumber).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
