/*
 * Base type for feed items read by Gson. Each field is bound by @SerializedName to its JSON key,
 * and three link fields use keys that differ from their Java names. The subclasses FeedCommonType,
 * FeedGoodSwing and FeedRank extend it with type-specific nested objects, so which subclass is
 * deserialized decides which extra data is kept. All fields default to null, and none are
 * validated here.
 */
package com.torbera.m.data.dto;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class Feed {
  /**
   * Static, so Gson's default exclusion keeps it out of serialization.
   */
  private final static String LOG_TAG = "Feed";
	
  @SerializedName("idx")
  private Integer idx = null;
  
  @SerializedName("type")
  private Integer type = null;
  
  @SerializedName("uiType")
  private String uiType = null;
  
  @SerializedName("dataType")
  private String dataType = null;
  
  /**
   * Kept as an unparsed string, and this class does not interpret it.
   */
  @SerializedName("attributes")
  private String attributes = null;
  
  @SerializedName("idxMember")
  private Integer idxMember = null;
  
  @SerializedName("img")
  private String img = null;
  
  @SerializedName("title")
  private String title = null;
  
  /**
   * Nested object that Gson maps as a Member.
   */
  @SerializedName("member")
  private Member member = null;
  
  /**
   * Raw string payload. Under the key "data" the base class holds text only, while FeedCommonType
   * reads its structured data from "contents" instead.
   */
  @SerializedName("data")
  private String data = null;
  
  /**
   * Joda DateTime, so the Gson instance needs a type adapter for it.
   */
  @SerializedName("insertDate")
  private DateTime insertDate = null;
  
  @SerializedName("likeCount")
  private Integer likeCount = null;
  
  /**
   * Despite its name, this is held as an Integer rather than a boolean.
   */
  @SerializedName("clickYn")
  private Integer clickYn = null;
  
  /**
   * The JSON key "link_webview" maps to linkWebview, so renaming the field keeps the key, but
   * changing the annotation breaks parsing.
   */
  @SerializedName("link_webview")
  private String linkWebview = null;
  
  /**
   * Bound to "link_native".
   */
  @SerializedName("link_native")
  private String linkNative = null;
  
  /**
   * Bound to "link_native_friend".
   */
  @SerializedName("link_native_friend")
  private String linkNativeFriend = null;  
  
  /**
   * Integer code with no meaning assigned in this class.
   */
  @SerializedName("scope")
  private Integer scope = null;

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
   * type [Integer]
   **/
  public Integer getType() {
    return type;
  }
  public void setType(Integer type) {
    this.type = type;
  }

   /**
   * uiType [String]
   **/
  public String getUiType() {
    return uiType;
  }
  public void setUiType(String uiType) {
    this.uiType = uiType;
  }

   /**
   * dataType [String]
   **/
  public String getDataType() {
    return dataType;
  }
  public void setDataType(String dataType) {
    this.dataType = dataType;
  }

   /**
   * attributes [String]
   **/
  public String getAttributes() {
    return attributes;
  }
  public void setAttributes(String attributes) {
    this.attributes = attributes;
  }

   /**
   * idxMember [Integer]
   **/
  public Integer getIdxMember() {
    return idxMember;
  }
  public void setIdxMember(Integer idxMember) {
    this.idxMember = idxMember;
  }

   /**
   * img [String]
   **/
  public String getImg() {
    return img;
  }
  public void setImg(String img) {
    this.img = img;
  }

   /**
   * title [String]
   **/
  public String getTitle() {
    return title;
  }
  public void setTitle(String title) {
    this.title = title;
  }

   /**
   * member [Member]
   **/
  public Member getMember() {
    return member;
  }
  public void setMember(Member member) {
    this.member = member;
  }

   /**
   * data [String]
   **/
  public String getData() {
    return data;
  }
  public void setData(String data) {
    this.data = data;
  }

   /**
   * insertDate [DateTime]
   **/
  public DateTime getInsertDate() {
    return insertDate;
  }
  public void setInsertDate(DateTime insertDate) {
    this.insertDate = insertDate;
  }

   /**
   * likeCount [Integer]
   **/
  public Integer getLikeCount() {
    return likeCount;
  }
  public void setLikeCount(Integer likeCount) {
    this.likeCount = likeCount;
  }

   /**
   * clickYn [Integer]
   **/
  public Integer getClickYn() {
    return clickYn;
  }
  public void setClickYn(Integer clickYn) {
    this.clickYn = clickYn;
  }

   /**
   * linkWebview [String]
   **/
  public String getLinkWebview() {
    return linkWebview;
  }
  public void setLinkWebview(String linkWebview) {
    this.linkWebview = linkWebview;
  }

   /**
   * linkNative [String]
   **/
  public String getLinkNative() {
    return linkNative;
  }
  public void setLinkNative(String linkNative) {
    this.linkNative = linkNative;
  }
  
   /**
   * linkNativeFriend [String]
   **/
  public String getLinkNativeFriend() {
    return linkNativeFriend;
  }
  public void setLinkNativeFriend(String linkNativeFriend) {
    this.linkNativeFriend = linkNativeFriend;
  }

   /**
   * scope [Integer]
   **/
  public Integer getScope() {
    return scope;
  }
  public void setScope(Integer scope) {
    this.scope = scope;
  }

   /**
    * Prints the base fields line by line, and subclasses override this to print only their own
    * fields.
    */
   @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class Feed {\n");
		
    sb.append("  idx: ").append(idx).append("\n");
    sb.append("  type: ").append(type).append("\n");
    sb.append("  uiType: ").append(uiType).append("\n");
    sb.append("  dataType: ").append(dataType).append("\n");
    sb.append("  attributes: ").append(attributes).append("\n");
    sb.append("  idxMember: ").append(idxMember).append("\n");
    sb.append("  img: ").append(img).append("\n");
    sb.append("  title: ").append(title).append("\n");
    sb.append("  member: ").append(member).append("\n");
    sb.append("  data: ").append(data).append("\n");
    sb.append("  insertDate: ").append(insertDate).append("\n");
    sb.append("  likeCount: ").append(likeCount).append("\n");
    sb.append("  clickYn: ").append(clickYn).append("\n");
    sb.append("  linkWebview: ").append(linkWebview).append("\n");
    sb.append("  linkNative: ").append(linkNative).append("\n");
    sb.append("  linkNativeFriend: ").append(linkNativeFriend).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
