/*
 * Adds to Feed a nested Coupon object read from the "coupon" key. Gson builds the Coupon with its
 * name, amount, image and two DateTime bounds. Both classes print their fields in toString for
 * logging.
 */
package com.torbera.m.data.dto;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class FeedCoupon extends Feed {

  /**
   * This is null when the feed has no "coupon" key. In that case toString prints "null" for it.
   */
  @SerializedName("coupon")
  private Coupon coupon = null;

   /**
   * coupon [Coupon]
   **/
  public Coupon getCoupon() {
    return coupon;
  }

   @Override
  public String toString()  {
    // Prints only the coupon. Fields inherited from Feed are not part of this text.
    StringBuilder sb = new StringBuilder();
    sb.append("class FeedCoupon {\n");

    // Appending the object uses Coupon.toString, which nests its field lines inside this one.
    sb.append("  coupon: ").append(coupon).append("\n");
    sb.append("}\n");
    return sb.toString();
  }

  /**
   * sDate and eDate need the Joda DateTime adapter of the Gson instance in use.
   */
  public static class Coupon {

    @SerializedName("name")
    private String name = null;

    /**
     * amount is an Integer, so an absent amount stays null rather than 0, and callers must check
     * it before unboxing.
     */
    @SerializedName("amount")
    private Integer amount = null;

    @SerializedName("image")
    private String image = null;

    /**
     * Without a DateTime adapter registered in Gson, these two keys cannot be parsed into Joda
     * DateTime.
     */
    @SerializedName("sDate")
    private DateTime sDate = null;

    @SerializedName("eDate")
    private DateTime eDate = null;

     /**
     * name [String]
     **/
    public String getName() {
      return name;
    }

     /**
     * amount [Integer]
     **/
    public Integer getAmount() {
      return amount;
    }

     /**
     * image [String]
     **/
    public String getImage() {
      return image;
    }

     /**
     * sDate [DateTime]
     **/
    public DateTime getSDate() {
      return sDate;
    }

     /**
     * eDate [DateTime]
     **/
    public DateTime getEDate() {
      return eDate;
    }

     @Override
    public String toString()  {
      // Lists each coupon field on its own line. Null fields print as "null".
      StringBuilder sb = new StringBuilder();
      sb.append("class Coupon {\n");

      sb.append("  name: ").append(name).append("\n");
      sb.append("  amount: ").append(amount).append("\n");
      sb.append("  image: ").append(image).append("\n");
      sb.append("  sDate: ").append(sDate).append("\n");
      sb.append("  eDate: ").append(eDate).append("\n");
      sb.append("}\n");
      return sb.toString();
    }
  }
}
