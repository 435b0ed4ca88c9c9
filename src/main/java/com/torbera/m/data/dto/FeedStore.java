/*
 * Gson-mapped feed entry that adds a notice text, read from the "notice" key; getNotice returns
 * null when the key is absent.
 */
package com.torbera.m.data.dto;

import com.google.gson.annotations.SerializedName;

public class FeedStore extends Feed {

  @SerializedName("notice")
  private String notice = null;

   /**
   * notice [String]
   **/
  public String getNotice() {
    return notice;
  }

   @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class FeedStore {\n");

    sb.append("  notice: ").append(notice).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
