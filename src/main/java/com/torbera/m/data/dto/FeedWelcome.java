/*
 * Gson-mapped feed entry that adds a nested Welcome object, read from the "welcome" key, which
 * carries only an image text under "img".
 */
package com.torbera.m.data.dto;

import com.google.gson.annotations.SerializedName;

public class FeedWelcome extends Feed {

  @SerializedName("welcome")
  private Welcome welcome = null;

   /**
   * welcome [Welcome]
   **/
  public Welcome getWelcome() {
    // Null when the JSON has no welcome key, so callers check it before calling getImg().
    return welcome;
  }

   @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class FeedWelcome {\n");

    // Prints the nested Welcome through its own toString, so the output holds a second class
    // block.
    sb.append("  welcome: ").append(welcome).append("\n");
    sb.append("}\n");
    return sb.toString();
  }

  /**
   * The welcome image.
   */
  public static class Welcome {

    @SerializedName("img")
    private String img = null;

     /**
     * img [String]
     **/
    public String getImg() {
      return img;
    }

     @Override
    public String toString()  {
      StringBuilder sb = new StringBuilder();
      sb.append("class Welcome {\n");

      sb.append("  img: ").append(img).append("\n");
      sb.append("}\n");
      return sb.toString();
    }
  }
}
