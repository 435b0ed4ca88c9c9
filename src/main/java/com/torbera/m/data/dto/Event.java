/*
 * Holds one event or notice record for Gson. Each private field is bound by @SerializedName to the
 * JSON key of the same name, and the getters and setters expose it unchanged. Every field starts
 * null, so keys absent from the JSON stay null. The start and end dates are Joda DateTime objects.
 */
package com.torbera.m.data.dto;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class Event {
	
  @SerializedName("idx")
  private Integer idx = null;
  
  @SerializedName("kind")
  private Integer kind = null;
  
  @SerializedName("title")
  private String title = null;
  
  @SerializedName("contents")
  private String contents = null;
  
  /**
   * Gson has no built-in Joda DateTime handling, so the Gson instance that reads this needs a type
   * adapter for it.
   */
  @SerializedName("sDate")
  private DateTime sDate = null;
  
  @SerializedName("eDate")
  private DateTime eDate = null;
  
  /**
   * Kept as a raw Integer code, with no interpretation in this class.
   */
  @SerializedName("notitype")
  private Integer notitype = null;
  
  @SerializedName("img")
  private String img = null;
  
  @SerializedName("link")
  private String link = null;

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
   * kind [Integer]
   **/
  public Integer getKind() {
    return kind;
  }
  public void setKind(Integer kind) {
    this.kind = kind;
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
   * contents [String]
   **/
  public String getContents() {
    return contents;
  }
  public void setContents(String contents) {
    this.contents = contents;
  }

   /**
   * sDate [DateTime]
   **/
  public DateTime getSDate() {
    return sDate;
  }
  public void setSDate(DateTime sDate) {
    this.sDate = sDate;
  }

   /**
   * eDate [DateTime]
   **/
  public DateTime getEDate() {
    return eDate;
  }
  public void setEDate(DateTime eDate) {
    this.eDate = eDate;
  }

   /**
   * notitype [Integer]
   **/
  public Integer getNotitype() {
    return notitype;
  }
  public void setNotitype(Integer notitype) {
    this.notitype = notitype;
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
   * link [String]
   **/
  public String getLink() {
    return link;
  }
  public void setLink(String link) {
    this.link = link;
  }

   /**
    * Lists each field on its own line, and null fields print as "null".
    */
   @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class Event {\n");
		
    sb.append("  idx: ").append(idx).append("\n");
    sb.append("  kind: ").append(kind).append("\n");
    sb.append("  title: ").append(title).append("\n");
    sb.append("  contents: ").append(contents).append("\n");
    sb.append("  sDate: ").append(sDate).append("\n");
    sb.append("  eDate: ").append(eDate).append("\n");
    sb.append("  notitype: ").append(notitype).append("\n");
    sb.append("  img: ").append(img).append("\n");
    sb.append("  link: ").append(link).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
