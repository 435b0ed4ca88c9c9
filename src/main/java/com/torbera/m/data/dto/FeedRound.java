/*
 * Gson-mapped feed entry that adds one Round, read from the "round" key; the round stays null when
 * the key is absent.
 */
package com.torbera.m.data.dto;

import com.google.gson.annotations.SerializedName;

public class FeedRound extends Feed {

  @SerializedName("round")
  private Round round = null;

   /**
   * round [Round]
   **/
  public Round getRound() {
    return round;
  }

   @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class FeedRound {\n");

    sb.append("  round: ").append(round).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
