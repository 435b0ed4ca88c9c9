package com.torbera.m.data.dto;

import com.google.gson.annotations.SerializedName;

/**
 * The friend is a Member whose idxMember names the member the feed links to.
 */
public class FeedFriend extends Feed {

  @SerializedName("friend")
  private Member friend = null;

   /**
   * friend [Member]
   **/
  public Member getFriend() {
    return friend;
  }

   @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class FeedFriend {\n");

    sb.append("  friend: ").append(friend).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
