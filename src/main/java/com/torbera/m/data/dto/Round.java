/*
 * Holds one round as Gson maps it from JSON: a list of Member objects plus an id, handicap, hole
 * count, member count and image string. Each field is tied to its JSON key by @SerializedName and
 * starts as null, and the accessors read and write the fields directly without checks.
 */
package com.torbera.m.data.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Round
 */
public class Round {
    /**
     * Gson builds each list element as a Member from the generic type. The list reference is
     * shared with callers through the getter and setter, so changes to it are seen here.
     */
    @SerializedName("members")
    private List<Member> members = null;

    @SerializedName("idx")
    private Integer idx = null;

    /**
     * The JSON key is spelled "handcap", and the annotation ties the field to that exact spelling,
     * so it must stay unchanged for deserialization to keep working.
     */
    @SerializedName("handcap")
    private Integer handcap = null;

    @SerializedName("holecount")
    private Integer holecount = null;

    /**
     * The member count is stored on its own and is not derived from members.size(), so nothing
     * keeps the two in agreement.
     */
    @SerializedName("memberCnt")
    private Integer memberCnt = null;

    @SerializedName("img")
    private String img = null;

    /**
     * Get members
     * @return members
     **/
    public List<Member> getMembers() {
        return members;
    }

    public void setMembers(List<Member> members) {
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
     * Get handcap
     * @return handcap
     **/
    public Integer getHandcap() {
        return handcap;
    }

    public void setHandcap(Integer handcap) {
        this.handcap = handcap;
    }

    /**
     * Get holecount
     * @return holecount
     **/
    public Integer getHolecount() {
        return holecount;
    }

    public void setHolecount(Integer holecount) {
        this.holecount = holecount;
    }

    /**
     * Get memberCnt
     * @return memberCnt
     **/
    public Integer getMemberCnt() {
        return memberCnt;
    }

    public void setMemberCnt(Integer memberCnt) {
        this.memberCnt = memberCnt;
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


    /**
     * The members line uses the List's toString, which calls each Member's toString in turn, and
     * it prints "null" when the list is unset.
     */
    @Override
    public String toString()  {
        StringBuilder sb = new StringBuilder();
        sb.append("class Round {\n");

        sb.append("  members: ").append(members).append("\n");
        sb.append("  idx: ").append(idx).append("\n");
        sb.append("  handcap: ").append(handcap).append("\n");
        sb.append("  holecount: ").append(holecount).append("\n");
        sb.append("  memberCnt: ").append(memberCnt).append("\n");
        sb.append("  img: ").append(img).append("\n");
        sb.append("}\n");
        return sb.toString();
    }
}
