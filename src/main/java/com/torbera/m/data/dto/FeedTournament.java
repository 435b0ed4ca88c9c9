/*
 * Gson-mapped feed entry that adds one Tournament, read from the "tournament" key; toString nests
 * the tournament's own text, or prints "null" when the key is absent.
 */
package com.torbera.m.data.dto;

import com.google.gson.annotations.SerializedName;

public class FeedTournament extends Feed {

  @SerializedName("tournament")
  private Tournament tournament = null;

   /**
   * tournament [Tournament]
   **/
  public Tournament getTournament() {
    return tournament;
  }

   @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class FeedTournament {\n");

    sb.append("  tournament: ").append(tournament).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
