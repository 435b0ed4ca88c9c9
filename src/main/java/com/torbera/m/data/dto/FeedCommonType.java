/*
 * A feed item whose JSON "contents" object is parsed as FeedCommonData, alongside all fields
 * inherited from Feed.
 */
package com.torbera.m.data.dto;

import com.google.gson.annotations.SerializedName;

public class FeedCommonType extends Feed{
	
  /**
   * The JSON key "contents" is read into feedCommonData.
   */
  @SerializedName("contents")
  private FeedCommonData feedCommonData = null;
  
   /**
   * feedCommonData [FeedCommonData]
   **/
  public FeedCommonData getFeedCommonData() {
    return feedCommonData;
  }
  public void setFeedCommonData(FeedCommonData feedCommonData) {
    this.feedCommonData = feedCommonData;
  }
  /**
   * Prints only feedCommonData, not the inherited Feed fields.
   */
  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class FeedCommonType {\n");
		
    sb.append("  feedCommonData: ").append(feedCommonData).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
