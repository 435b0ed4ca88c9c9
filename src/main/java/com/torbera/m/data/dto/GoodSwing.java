/*
 * Holds one swing record for Gson, with video and thumbnail URLs for side and top views, a
 * distance, a ball-flight label, a course name and a date. Each field is bound to its JSON key by
 * @SerializedName, and drivingDistance is the one field whose key differs from its name. All
 * fields default to null, and FeedGoodSwing embeds this object under the "goodswing" key.
 */
package com.torbera.m.data.dto;

import com.google.gson.annotations.SerializedName;

public class GoodSwing {
  @SerializedName("idx")
  private Integer idx = null;
  
  /**
   * Integer index of the member this swing belongs to.
   */
  @SerializedName("memberIdx")
  private Integer memberIdx = null;
  
  /**
   * Integer index of the round the swing came from.
   */
  @SerializedName("roundIdx")
  private Integer roundIdx = null;
  
  /**
   * The side view has a video URL and a thumbnail URL, and the top view pairs the same way below.
   */
  @SerializedName("goodswingUrlSide")
  private String goodswingUrlSide = null;
  
  @SerializedName("thumbnailUrlSide")
  private String thumbnailUrlSide = null;
  
  @SerializedName("goodswingUrlTop")
  private String goodswingUrlTop = null;
  
  @SerializedName("thumbnailUrlTop")
  private String thumbnailUrlTop = null;
  
  /**
   * The JSON key is "totalDistance" while the Java name is drivingDistance, so the key has to stay
   * in the annotation when the field is renamed. It is a nullable Float, so fractional values are
   * kept.
   */
  @SerializedName("totalDistance")
  private Float drivingDistance = null;
  
  /**
   * Plain string, and this class does not restrict it to a fixed set.
   */
  @SerializedName("ballFlightType")
  private String ballFlightType = null;
  
  @SerializedName("courseName")
  private String courseName = null;
  
  /**
   * Held as a raw String, unlike the Joda DateTime fields in Event and Feed, so no type adapter is
   * needed to parse it.
   */
  @SerializedName("date")
  private String date = null;

   /**
   * idx [Integer]
   **/
  public Integer getIdx() {
    return idx;
  }
  public void setIdx(Integer idx) {
    this.idx = idx;
  }

   /**
   * memberIdx [Integer]
   **/
  public Integer getMemberIdx() {
    return memberIdx;
  }
  public void setMemberIdx(Integer memberIdx) {
    this.memberIdx = memberIdx;
  }

   /**
   * roundIdx [Integer]
   **/
  public Integer getRoundIdx() {
    return roundIdx;
  }
  public void setRoundIdx(Integer roundIdx) {
    this.roundIdx = roundIdx;
  }

   /**
   * goodswingUrlSide [String]
   **/
  public String getGoodswingUrlSide() {
    return goodswingUrlSide;
  }
  public void setGoodswingUrlSide(String goodswingUrlSide) {
    this.goodswingUrlSide = goodswingUrlSide;
  }

   /**
   * thumbnailUrlSide [String]
   **/
  public String getThumbnailUrlSide() {
    return thumbnailUrlSide;
  }
  public void setThumbnailUrlSide(String thumbnailUrlSide) {
    this.thumbnailUrlSide = thumbnailUrlSide;
  }

   /**
   * goodswingUrlTop [String]
   **/
  public String getGoodswingUrlTop() {
    return goodswingUrlTop;
  }
  public void setGoodswingUrlTop(String goodswingUrlTop) {
    this.goodswingUrlTop = goodswingUrlTop;
  }

   /**
   * thumbnailUrlTop [String]
   **/
  public String getThumbnailUrlTop() {
    return thumbnailUrlTop;
  }
  public void setThumbnailUrlTop(String thumbnailUrlTop) {
    this.thumbnailUrlTop = thumbnailUrlTop;
  }

   /**
   * drivingDistance [Float]
   **/
  public Float getDrivingDistance() {
    return drivingDistance;
  }
  public void setDrivingDistance(Float drivingDistance) {
    this.drivingDistance = drivingDistance;
  }

   /**
   * ballFlightType [String]
   **/
  public String getBallFlightType() {
    return ballFlightType;
  }
  public void setBallFlightType(String ballFlightType) {
    this.ballFlightType = ballFlightType;
  }

   /**
   * courseName [String]
   **/
  public String getCourseName() {
    return courseName;
  }
  public void setCourseName(String courseName) {
    this.courseName = courseName;
  }

   /**
   * date [String]
   **/
  public String getDate() {
    return date;
  }
  public void setDate(String date) {
    this.date = date;
  }

   /**
    * Labels the distance with the Java name drivingDistance, not the JSON key totalDistance.
    */
   @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class GoodSwing {\n");
		
    sb.append("  idx: ").append(idx).append("\n");
    sb.append("  memberIdx: ").append(memberIdx).append("\n");
    sb.append("  roundIdx: ").append(roundIdx).append("\n");
    sb.append("  goodswingUrlSide: ").append(goodswingUrlSide).append("\n");
    sb.append("  thumbnailUrlSide: ").append(thumbnailUrlSide).append("\n");
    sb.append("  goodswingUrlTop: ").append(goodswingUrlTop).append("\n");
    sb.append("  thumbnailUrlTop: ").append(thumbnailUrlTop).append("\n");
    sb.append("  drivingDistance: ").append(drivingDistance).append("\n");
    sb.append("  ballFlightType: ").append(ballFlightType).append("\n");
    sb.append("  courseName: ").append(courseName).append("\n");
    sb.append("  date: ").append(date).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
