/*
 * Holds a user's round settings as nullable Integer indices with plain getters and setters. The
 * fields carry no @SerializedName, so Gson would bind them by their Java names. They are
 * protected, so subclasses can read them directly. VO_GameRoundSettings supplies the lookups that
 * turn these kinds of indices into resources and distances.
 */
package com.torbera.m.data.dto;

public class GameRoundSettings {




  private final static String LOG_TAG = "GameRoundSettings";
	
  protected Integer title = null;
  
  /**
   * If this is passed to VO_GameRoundSettings.getTBoxResId, a null unboxes inside its switch and
   * throws, so callers must check for null first.
   */
  protected Integer tBox = null;
  
  protected Integer tHeight = null;
  
  /**
   * If this is passed as the stored value to VO_GameRoundSettings.getIron7Distance, a null or
   * out-of-range value falls back to the tee-box default.
   */
  protected Integer iron7Distance = null;
  
  /**
   * VO_GameRoundSettings.isMeterByDistanceUnitIndex treats a null here as meters.
   */
  protected Integer distanceUnit = null;
  
  protected Integer ballType = null;

   /**
   * title [Integer]
   **/
  public Integer getTitle() {
    return title;
  }
  public void setTitle(Integer title) {
    this.title = title;
  }

   /**
   * tBox [Integer]
   **/
  public Integer getTBox() {
    return tBox;
  }
  public void setTBox(Integer tBox) {
    this.tBox = tBox;
  }

   /**
   * tHeight [Integer]
   **/
  public Integer getTHeight() {
    return tHeight;
  }
  public void setTHeight(Integer tHeight) {
    this.tHeight = tHeight;
  }

   /**
   * iron7Distance [Integer]
   **/
  public Integer getIron7Distance() {
    return iron7Distance;
  }
  public void setIron7Distance(Integer iron7Distance) {
    this.iron7Distance = iron7Distance;
  }

   /**
   * distanceUnit [Integer]
   **/
  public Integer getDistanceUnit() {
    return distanceUnit;
  }
  public void setDistanceUnit(Integer distanceUnit) {
    this.distanceUnit = distanceUnit;
  }

   /**
   * ballType [Integer]
   **/
  public Integer getBallType() {
    return ballType;
  }
  public void setBallType(Integer ballType) {
    this.ballType = ballType;
  }

   /**
    * Prints all six fields, and null values print as "null".
    */
   @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class GameRoundSettings {\n");
		
    sb.append("  title: ").append(title).append("\n");
    sb.append("  tBox: ").append(tBox).append("\n");
    sb.append("  tHeight: ").append(tHeight).append("\n");
    sb.append("  iron7Distance: ").append(iron7Distance).append("\n");
    sb.append("  distanceUnit: ").append(distanceUnit).append("\n");
    sb.append("  ballType: ").append(ballType).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
