/*
 * Adds to Feed a nested Achievement read from the "achievement" key. The Achievement holds a
 * title, a detail and two image strings. Both classes print their fields in toString for logging.
 */
package com.torbera.m.data.dto;

import com.google.gson.annotations.SerializedName;

public class FeedMission extends Feed {

  /**
   * This is null when the feed carries no "achievement" key. Callers must check it before reading
   * title or images.
   */
  @SerializedName("achievement")
  private Achievement achievement = null;

   /**
   * achievement [Achievement]
   **/
  public Achievement getAchievement() {
    return achievement;
  }

   @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class FeedMission {\n");

    sb.append("  achievement: ").append(achievement).append("\n");
    sb.append("}\n");
    return sb.toString();
  }

  /**
   * A detail of "0" or empty is not shown.
   */
  public static class Achievement {

    @SerializedName("title")
    private String title = null;

    /**
     * Held as a string, so "0" stays the text "0" and is not turned into a number. That string and
     * the empty one are the two values the class comment marks as not shown.
     */
    @SerializedName("detail")
    private String detail = null;

    @SerializedName("image")
    private String image = null;

    /**
     * This is a second image string next to image, and each of the two is null on its own when its
     * key is missing.
     */
    @SerializedName("imageTrophy")
    private String imageTrophy = null;

     /**
     * title [String]
     **/
    public String getTitle() {
      return title;
    }

     /**
     * detail [String]
     **/
    public String getDetail() {
      return detail;
    }

     /**
     * image [String]
     **/
    public String getImage() {
      return image;
    }

     /**
     * imageTrophy [String]
     **/
    public String getImageTrophy() {
      return imageTrophy;
    }

     @Override
    public String toString()  {
      // Lists the four achievement fields, with null fields printed as "null".
      StringBuilder sb = new StringBuilder();
      sb.append("class Achievement {\n");

      sb.append("  title: ").append(title).append("\n");
      sb.append("  detail: ").append(detail).append("\n");
      sb.append("  image: ").append(image).append("\n");
      sb.append("  imageTrophy: ").append(imageTrophy).append("\n");
      sb.append("}\n");
      return sb.toString();
    }
  }
}
