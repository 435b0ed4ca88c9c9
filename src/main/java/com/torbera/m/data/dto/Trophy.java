/*
 * Holds one trophy record that Gson reads from or writes to JSON, with each field bound to the
 * JSON key named in its SerializedName annotation. Every field starts as null, so a key missing
 * from the JSON leaves that field null. Callers that turn the boxed Integer fields into int must
 * therefore check for null first. The getters and setters only read and write the fields, and
 * toString prints all of them for logging.
 */
package com.torbera.m.data.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Has only the implicit no-argument constructor, which lets Gson create an instance and run the
 * null field initializers before it fills in the keys that are present.
 */
public class Trophy {

  /**
   * 트로피 idx
   */
  @SerializedName("trophyIdx")
  private Integer trophyIdx = null;

  /**
   * 코스 이름
   */
  @SerializedName("courseName")
  private String courseName = null;

  /**
   * 홀 번호
   */
  @SerializedName("holeNum")
  private Integer holeNum = null;

  /**
   * 트로피 이름
   */
  @SerializedName("trophyName")
  private String trophyName = null;

  /**
   * 트로피 이미지 url
   */
  @SerializedName("trophyImageUrl")
  private String trophyImageUrl = null;

  /**
   * 쿠폰 금액
   */
  @SerializedName("couponAmount")
  private Integer couponAmount = null;

  /**
   * 트로피 업데이트 일시(획득 일시)
   */
  @SerializedName("updateDate")
  private String updateDate = null;

  /**
   * 동반자 수
   */
  @SerializedName("companionCount")
  private Integer companionCount = null;

  /**
   * 동반자 1명 닉네임
   */
  @SerializedName("companionFirstNickName")
  private String companionFirstNickName = null;

  /**
   * Par
   */
  @SerializedName("par")
  private Integer par = null;

  /**
   * 트로피 idx
   * @return trophyIdx
  **/
  public Integer getTrophyIdx() {
    // Null when the JSON had no trophyIdx key, so compare it with equals or check for null rather
    // than unboxing it.
    return trophyIdx;
  }

  public void setTrophyIdx(Integer trophyIdx) {
    this.trophyIdx = trophyIdx;
  }

  /**
   * 코스 이름
   * @return courseName
  **/
  public String getCourseName() {
    return courseName;
  }

  public void setCourseName(String courseName) {
    this.courseName = courseName;
  }

  /**
   * 홀 번호
   * @return holeNum
  **/
  public Integer getHoleNum() {
    return holeNum;
  }

  public void setHoleNum(Integer holeNum) {
    this.holeNum = holeNum;
  }

  /**
   * 트로피 이름
   * @return trophyName
  **/
  public String getTrophyName() {
    return trophyName;
  }

  public void setTrophyName(String trophyName) {
    this.trophyName = trophyName;
  }

  /**
   * 트로피 이미지 url
   * @return trophyImageUrl
  **/
  public String getTrophyImageUrl() {
    return trophyImageUrl;
  }

  public void setTrophyImageUrl(String trophyImageUrl) {
    this.trophyImageUrl = trophyImageUrl;
  }

  /**
   * 쿠폰 금액
   * @return couponAmount
  **/
  public Integer getCouponAmount() {
    // Boxed like the other numbers, so an absent couponAmount key reaches callers as null rather
    // than as zero.
    return couponAmount;
  }

  public void setCouponAmount(Integer couponAmount) {
    this.couponAmount = couponAmount;
  }

  /**
   * 트로피 업데이트 일시(획득 일시)
   * @return updateDate
  **/
  public String getUpdateDate() {
    // Returns the acquisition time exactly as the JSON text carried it, because the field is a
    // String; nothing here parses it into a date, so formatting or comparing it is left to the
    // caller.
    return updateDate;
  }

  public void setUpdateDate(String updateDate) {
    this.updateDate = updateDate;
  }

  /**
   * 동반자 수
   * @return companionCount
  **/
  public Integer getCompanionCount() {
    // May be null when the key is absent, so unboxing it straight into an int count throws
    // NullPointerException.
    return companionCount;
  }

  public void setCompanionCount(Integer companionCount) {
    this.companionCount = companionCount;
  }

  /**
   * 동반자 1명 닉네임
   * @return companionFirstNickName
  **/
  public String getCompanionFirstNickName() {
    return companionFirstNickName;
  }

  public void setCompanionFirstNickName(String companionFirstNickName) {
    this.companionFirstNickName = companionFirstNickName;
  }

  /**
   * Par
   * @return par
  **/
  public Integer getPar() {
    return par;
  }

  public void setPar(Integer par) {
    this.par = par;
  }


  @Override
  public String toString()  {
    // Builds a multi-line text dump with one "  name: value" line per field, in declaration order;
    // a null field prints as the word null, since StringBuilder.append(Object) writes null that
    // way.
    StringBuilder sb = new StringBuilder();
    sb.append("class Trophy {\n");
    
    sb.append("  trophyIdx: ").append(trophyIdx).append("\n");
    sb.append("  courseName: ").append(courseName).append("\n");
    sb.append("  holeNum: ").append(holeNum).append("\n");
    sb.append("  trophyName: ").append(trophyName).append("\n");
    sb.append("  trophyImageUrl: ").append(trophyImageUrl).append("\n");
    sb.append("  couponAmount: ").append(couponAmount).append("\n");
    sb.append("  updateDate: ").append(updateDate).append("\n");
    sb.append("  companionCount: ").append(companionCount).append("\n");
    sb.append("  companionFirstNickName: ").append(companionFirstNickName).append("\n");
    sb.append("  par: ").append(par).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
