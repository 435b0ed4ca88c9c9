/*
 * Gson fills the four string fields of a common feed's contents, and the getters read them back.
 * toString lists them for logging.
 */
package com.torbera.m.data.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Contents of a common feed (FeedCommonType, key "contents").
 */
public class FeedCommonData {

  /**
   * Every field stays null when its key is absent or null in the JSON.
   */
  @SerializedName("img")
  private String img = null;

  @SerializedName("title")
  private String title = null;

  @SerializedName("content")
  private String content = null;

  @SerializedName("additional")
  private String additional = null;

   /**
   * img [String]
   **/
  public String getImg() {
    return img;
  }

   /**
   * title [String]
   **/
  public String getTitle() {
    return title;
  }

   /**
   * content [String]
   **/
  public String getContent() {
    return content;
  }

   /**
   * additional [String]
   **/
  public String getAdditional() {
    return additional;
  }

   @Override
  public String toString()  {
    // Builds one line per field inside a class header. A null field prints as "null" because
    // StringBuilder.append does that.
    StringBuilder sb = new StringBuilder();
    sb.append("class FeedCommonData {\n");

    sb.append("  img: ").append(img).append("\n");
    sb.append("  title: ").append(title).append("\n");
    sb.append("  content: ").append(content).append("\n");
    sb.append("  additional: ").append(additional).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
