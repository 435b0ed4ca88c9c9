/*
 * A feed item that adds a nested GoodSwing record from the "goodswing" key to the inherited Feed
 * fields.
 */
package com.torbera.m.data.dto;

import com.google.gson.annotations.SerializedName;

public class FeedGoodSwing extends Feed{
	
  @SerializedName("goodswing")
  private GoodSwing goodswing = null;
  
   /**
   * goodswing [GoodSwing]
   **/
  public GoodSwing getGoodswing() {
    return goodswing;
  }
  public void setGoodswing(GoodSwing goodswing) {
    this.goodswing = goodswing;
  }
  /**
   * Overrides Feed.toString and prints only goodswing.
   */
  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class FeedGoodSwing {\n");
		
    sb.append("  goodswing: ").append(goodswing).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
