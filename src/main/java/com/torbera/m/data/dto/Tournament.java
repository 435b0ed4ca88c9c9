package com.torbera.m.data.dto;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Gson data object for one tournament. Every field starts as null, so a key missing from the JSON
 * leaves its getter returning null. Callers must null-check idx and kind before unboxing them to
 * int.
 */
public class Tournament {
  
  @SerializedName("members")
  private List<Member> members = null;

  @SerializedName("idx")
  private Integer idx = null;

  @SerializedName("kind")
  private Integer kind = null;

  @SerializedName("host")
  private String host = null;

  @SerializedName("title")
  private String title = null;

  /**
   * Gson has no built-in adapter for Joda DateTime, so sDate and eDate parse only if the Gson
   * instance in use has one registered.
   */
  @SerializedName("sDate")
  private DateTime sDate = null;

  @SerializedName("eDate")
  private DateTime eDate = null;

  @SerializedName("img")
  private String img = null;

  /**
   * Get members
   * @return members
  **/
  public List<Member> getMembers() {
    // Returns the stored list itself, not a copy, so changes the caller makes show up in this
    // object.
    return members;
  }

  public void setMembers(List<Member> members) {
    // Keeps the caller's reference, and null is accepted. Later changes to that list are seen
    // here.
    this.members = members;
  }

  /**
   * Get idx
   * @return idx
  **/
  public Integer getIdx() {
    return idx;
  }

  public void setIdx(Integer idx) {
    this.idx = idx;
  }

  /**
   * Get kind
   * @return kind
  **/
  public Integer getKind() {
    return kind;
  }

  public void setKind(Integer kind) {
    this.kind = kind;
  }

  /**
   * Get host
   * @return host
  **/
  public String getHost() {
    return host;
  }

  public void setHost(String host) {
    this.host = host;
  }

  /**
   * Get title
   * @return title
  **/
  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * Get sDate
   * @return sDate
  **/
  public DateTime getSDate() {
    return sDate;
  }

  public void setSDate(DateTime sDate) {
    this.sDate = sDate;
  }

  /**
   * Get eDate
   * @return eDate
  **/
  public DateTime getEDate() {
    return eDate;
  }

  public void setEDate(DateTime eDate) {
    this.eDate = eDate;
  }

  /**
   * Get img
   * @return img
  **/
  public String getImg() {
    return img;
  }

  public void setImg(String img) {
    this.img = img;
  }


  @Override
  public String toString()  {
    // Lists every field on its own line, and null fields print as "null". Add any new field here
    // too.
    StringBuilder sb = new StringBuilder();
    sb.append("class Tournament {\n");
    
    sb.append("  members: ").append(members).append("\n");
    sb.append("  idx: ").append(idx).append("\n");
    sb.append("  kind: ").append(kind).append("\n");
    sb.append("  host: ").append(host).append("\n");
    sb.append("  title: ").append(title).append("\n");
    sb.append("  sDate: ").append(sDate).append("\n");
    sb.append("  eDate: ").append(eDate).append("\n");
    sb.append("  img: ").append(img).append("\n");
    sb.append("}\n");
    return sb.toString();
  }


  public static class UncategorizedSettings {
    /**
     * Static, so Gson skips it by default and it never appears in JSON.
     */
    private static final String LOG_TAG = "UncategorizedSettings";

    /**
     * 지점 ID (회원가입 경로가 APP인 경우)
     */
    private Integer recoverShopId = null;

    /**
     * 가입 지점 ID (회원가입 경로가 관리자, 현재 미사용) [이전 시스템 > Member 필드 : RegShopID]
     */
    private Integer joinShopId = null;

    /**
     * 회원가입경로 그룹 ID [이전 시스템 > Member 필드 : codeGrIDUser]
     */
    private Integer idxCodeGroupJoinChannel = null;

    /**
     * 회원가입경로 키 값 [이전 시스템 > Member 필드 : codeKeyUser]
     */
    private Integer codeKeyJoinChannel = null;

    /**
     * DID/CI값 [이전 시스템 > 연결값 : SVK(본인인증)]
     */
    private String ci = null;

    /**
     * DID/DI값 2. [이전 시스템 > 연결값 : SVK(본인인증)]
     */
    private String di = null;

    /**
     * 접속타입 (ex IOS, Android, WEB) [이전 시스템 > 로그 : AccessType]
     */
    private String accessType = null;

    /**
     * 접속경로 (ex IOS:8003, Android:8002, WEB:8001) [이전 시스템 > 로그 : AccessPath]
     */
    private Integer accessPath = null;

    /**
     * 회원탈퇴 (1 == Delete, 0 == NoDelete) [이전 시스템 > Member 필드 : IsDelete]
     */
    private Integer isDelete = null;

    /**
     * Default : 1 [이전 시스템 > Member 필드 : JoinPath]
     */
    private Integer joinPath = null;

    private Integer screenGolfExperience = null;

    /**
     * TB_MEMBER_QUIT
     */
    private Date isDeleteDate = null;

    /**
     * 이전 ACE시스템 가입여부 (1 == 예, 0 == 아니오) [이전 시스템 > Member 필드 : IsRecommend]
     */
    private Integer isRecovered = null;

    /**
     * Get recoverShopId
     * @return recoverShopId
     **/
    public Integer getRecoverShopId() {
      return recoverShopId;
    }
    public void setRecoverShopId(Integer recoverShopId) {
      this.recoverShopId = recoverShopId;
    }


    /**
     * 가입 지점 ID (회원가입 경로가 관리자, 현재 미사용) [이전 시스템 > Member 필드 : RegShopID]
     * @return joinShopId
     **/
    public Integer getJoinShopId() {
      return joinShopId;
    }
    public void setJoinShopId(Integer joinShopId) {
      this.joinShopId = joinShopId;
    }


    /**
     * 회원가입경로 그룹 ID [이전 시스템 > Member 필드 : codeGrIDUser]
     * @return idxCodeGroupJoinChannel
     **/
    public Integer getIdxCodeGroupJoinChannel() {
      return idxCodeGroupJoinChannel;
    }
    public void setIdxCodeGroupJoinChannel(Integer idxCodeGroupJoinChannel) {
      this.idxCodeGroupJoinChannel = idxCodeGroupJoinChannel;
    }


    /**
     * 회원가입경로 키 값 [이전 시스템 > Member 필드 : codeKeyUser]
     * @return codeKeyJoinChannel
     **/
    public Integer getCodeKeyJoinChannel() {
      return codeKeyJoinChannel;
    }
    public void setCodeKeyJoinChannel(Integer codeKeyJoinChannel) {
      this.codeKeyJoinChannel = codeKeyJoinChannel;
    }


    /**
     * DID/CI값 [이전 시스템 > 연결값 : SVK(본인인증)]
     * @return ci
     **/
    public String getCi() {
      return ci;
    }
    public void setCi(String ci) {
      this.ci = ci;
    }


    /**
     * DID/DI값 2. [이전 시스템 > 연결값 : SVK(본인인증)]
     * @return di
     **/
    public String getDi() {
      return di;
    }
    public void setDi(String di) {
      this.di = di;
    }


    /**
     * 접속타입 (ex IOS, Android, WEB) [이전 시스템 > 로그 : AccessType]
     * @return accessType
     **/
    public String getAccessType() {
      return accessType;
    }
    public void setAccessType(String accessType) {
      this.accessType = accessType;
    }


    /**
     * 접속경로 (ex IOS:8003, Android:8002, WEB:8001) [이전 시스템 > 로그 : AccessPath]
     * @return accessPath
     **/
    public Integer getAccessPath() {
      return accessPath;
    }
    public void setAccessPath(Integer accessPath) {
      this.accessPath = accessPath;
    }


    /**
     * 회원탈퇴 (1 == Delete, 0 == NoDelete) [이전 시스템 > Member 필드 : IsDelete]
     * @return isDelete
     **/
    public Integer getIsDelete() {
      // This is an Integer flag, so it can be null as well as 1 or 0. Check for null before
      // unboxing.
      return isDelete;
    }
    public void setIsDelete(Integer isDelete) {
      this.isDelete = isDelete;
    }


    /**
     * Default : 1 [이전 시스템 > Member 필드 : JoinPath]
     * @return joinPath
     **/
    public Integer getJoinPath() {
      return joinPath;
    }
    public void setJoinPath(Integer joinPath) {
      this.joinPath = joinPath;
    }


    /**
     * Get screenGolfExperience
     * @return screenGolfExperience
     **/
    public Integer getScreenGolfExperience() {
      return screenGolfExperience;
    }
    public void setScreenGolfExperience(Integer screenGolfExperience) {
      this.screenGolfExperience = screenGolfExperience;
    }


    /**
     * TB_MEMBER_QUIT
     * @return isDeleteDate
     **/
    public Date getIsDeleteDate() {
      // This uses java.util.Date rather than the Joda DateTime of the outer class. It goes through
      // Gson's own Date handling, whose text format depends on the Gson configuration.
      return isDeleteDate;
    }
    public void setIsDeleteDate(Date isDeleteDate) {
      this.isDeleteDate = isDeleteDate;
    }


    /**
     * 이전 ACE시스템 가입여부 (1 == 예, 0 == 아니오) [이전 시스템 > Member 필드 : IsRecommend]
     * @return isRecovered
     **/
    public Integer getIsRecovered() {
      return isRecovered;
    }
    public void setIsRecovered(Integer isRecovered) {
      this.isRecovered = isRecovered;
    }



    /**
     * Field order matches declaration order, and no field is left out.
     */
    @Override
    public String toString()  {
      StringBuilder sb = new StringBuilder();
      sb.append("class UncategorizedSettings {\n");

      sb.append("  recoverShopId: ").append(recoverShopId).append("\n");
      sb.append("  joinShopId: ").append(joinShopId).append("\n");
      sb.append("  idxCodeGroupJoinChannel: ").append(idxCodeGroupJoinChannel).append("\n");
      sb.append("  codeKeyJoinChannel: ").append(codeKeyJoinChannel).append("\n");
      sb.append("  ci: ").append(ci).append("\n");
      sb.append("  di: ").append(di).append("\n");
      sb.append("  accessType: ").append(accessType).append("\n");
      sb.append("  accessPath: ").append(accessPath).append("\n");
      sb.append("  isDelete: ").append(isDelete).append("\n");
      sb.append("  joinPath: ").append(joinPath).append("\n");
      sb.append("  screenGolfExperience: ").append(screenGolfExperience).append("\n");
      sb.append("  isDeleteDate: ").append(isDeleteDate).append("\n");
      sb.append("  isRecovered: ").append(isRecovered).append("\n");
      sb.append("}\n");
      return sb.toString();
    }
  }

  public static class TermsAgreeSettings {
    private static final String LOG_TAG = "TermsAgreeSettings";

    /**
     * 개인정보 수집 및 이용 동의 [회원] 회원 약관 동의 ( Default : 1)
     */
    private Integer isAgreePrivateInfoBasic = null;

    /**
     * 개인정보 수집 및 이용 동의 [대회] 대회 등록 약관 동의 ( Default : 1)
     */
    private Integer isAgreePrivateInfoTournament = null;

    /**
     * 개인정보 수집 및 이용 동의 [위치] 위치 기반 서비스 약관 동의 ( Default : 0)
     */
    private Integer isAgreePrivateInfoLocation = null;

    /**
     * Get isAgreePrivateInfoBasic
     * @return isAgreePrivateInfoBasic
     **/
    public Integer getIsAgreePrivateInfoBasic() {
      // Returns null until a value is set or parsed. The defaults named in the field comments are
      // not applied anywhere in this class.
      return isAgreePrivateInfoBasic;
    }
    public void setIsAgreePrivateInfoBasic(Integer isAgreePrivateInfoBasic) {
      this.isAgreePrivateInfoBasic = isAgreePrivateInfoBasic;
    }


    /**
     * 개인정보 수집 및 이용 동의 [대회] 대회 등록 약관 동의 ( Default : 1)
     * @return isAgreePrivateInfoTournament
     **/
    public Integer getIsAgreePrivateInfoTournament() {
      return isAgreePrivateInfoTournament;
    }
    public void setIsAgreePrivateInfoTournament(Integer isAgreePrivateInfoTournament) {
      this.isAgreePrivateInfoTournament = isAgreePrivateInfoTournament;
    }


    /**
     * 개인정보 수집 및 이용 동의 [위치] 위치 기반 서비스 약관 동의 ( Default : 0)
     * @return isAgreePrivateInfoLocation
     **/
    public Integer getIsAgreePrivateInfoLocation() {
      return isAgreePrivateInfoLocation;
    }
    public void setIsAgreePrivateInfoLocation(Integer isAgreePrivateInfoLocation) {
      this.isAgreePrivateInfoLocation = isAgreePrivateInfoLocation;
    }



    @Override
    public String toString()  {
      StringBuilder sb = new StringBuilder();
      sb.append("class TermsAgreeSettings {\n");

      sb.append("  isAgreePrivateInfoBasic: ").append(isAgreePrivateInfoBasic).append("\n");
      sb.append("  isAgreePrivateInfoTournament: ").append(isAgreePrivateInfoTournament).append("\n");
      sb.append("  isAgreePrivateInfoLocation: ").append(isAgreePrivateInfoLocation).append("\n");
      sb.append("}\n");
      return sb.toString();
    }
  }
}
