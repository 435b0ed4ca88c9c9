/*
 * Adds to Feed a nested Lesson read from the "lesson" key. The Lesson holds four strings: order,
 * title, registration date and thumbnail. Both classes print their fields in toString.
 */
package com.torbera.m.data.dto;

import com.google.gson.annotations.SerializedName;

public class FeedLesson extends Feed {

  /**
   * This is null when the feed has no "lesson" key, so callers must check it before reading the
   * lesson's fields.
   */
  @SerializedName("lesson")
  private Lesson lesson = null;

   /**
   * lesson [Lesson]
   **/
  public Lesson getLesson() {
    return lesson;
  }

   @Override
  public String toString()  {
    // Only the lesson is printed. Inherited Feed fields are left out.
    StringBuilder sb = new StringBuilder();
    sb.append("class FeedLesson {\n");

    sb.append("  lesson: ").append(lesson).append("\n");
    sb.append("}\n");
    return sb.toString();
  }

  /**
   * order and regDate are shown as they come, so both are strings.
   */
  public static class Lesson {

    /**
     * A string, so a JSON number or text is kept as written, with no numeric parsing. It is null
     * when the key is absent.
     */
    @SerializedName("order")
    private String order = null;

    @SerializedName("title")
    private String title = null;

    /**
     * Kept as text, so no date adapter is needed. The value is not checked for any format.
     */
    @SerializedName("regDate")
    private String regDate = null;

    @SerializedName("thumbnail")
    private String thumbnail = null;

     /**
     * order [String]
     **/
    public String getOrder() {
      return order;
    }

     /**
     * title [String]
     **/
    public String getTitle() {
      return title;
    }

     /**
     * regDate [String]
     **/
    public String getRegDate() {
      return regDate;
    }

     /**
     * thumbnail [String]
     **/
    public String getThumbnail() {
      return thumbnail;
    }

     @Override
    public String toString()  {
      // Prints each lesson field on its own line, with null fields shown as "null".
      StringBuilder sb = new StringBuilder();
      sb.append("class Lesson {\n");

      sb.append("  order: ").append(order).append("\n");
      sb.append("  title: ").append(title).append("\n");
      sb.append("  regDate: ").append(regDate).append("\n");
      sb.append("  thumbnail: ").append(thumbnail).append("\n");
      sb.append("}\n");
      return sb.toString();
    }
  }
}
