/*
 * A feed item that adds a friend Member and a Rank object to the base Feed fields, read from the
 * "friend" and "rank" keys.
 */
package com.torbera.m.data.dto;

import com.google.gson.annotations.SerializedName;

public class FeedRank extends Feed {
    private final static String LOG_TAG = "FeedRank";
	
  /**
   * A second Member besides the inherited member field, filled from the "friend" key.
   */
  @SerializedName("friend")
  private Member friend = null;
  
  @SerializedName("rank")
  private Rank rank = null;

   /**
   * friend [Member]
   **/
  public Member getFriend() {
    return friend;
  }
  public void setFriend(Member friend) {
    this.friend = friend;
  }

   /**
   * rank [Rank]
   **/
  public Rank getRank() {
    return rank;
  }
  public void setRank(Rank rank) {
    this.rank = rank;
  }

   /**
    * Prints friend and rank only, and the inherited fields are left out.
    */
   @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class FeedRank {\n");
		
    sb.append("  friend: ").append(friend).append("\n");
    sb.append("  rank: ").append(rank).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
