/*
 * Holds one display row of ranking data, filled through an all-arguments constructor and exposed
 * both as public fields and through getters and setters. Most values are Strings, including rank,
 * win, defeat and odds, so they pass through as preformatted text with no arithmetic done here.
 * There are no JSON annotations, and toString quotes every value for logging.
 */
package com.torbera.m.data.dto;

public class RanksData {
    /**
     * The tag is derived from the simple class name, so it stays correct if the class is renamed.
     */
    private static final String LOG_TAG = RanksData.class.getSimpleName();

    /**
     * The best score is a primitive float, so it defaults to 0.0 and can never be null, unlike the
     * boxed idx.
     */
    public float bestScore;
    public String rank;
    /**
     * The movement is stored as a String, so any sign or arrow formatting has to be in place
     * before it is passed in.
     */
    public String rankMovement; // 랭킹 변화
    /**
     * The idx is a boxed Integer that the constructor may receive as null, and getIdx returns it
     * unchanged.
     */
    public Integer idx;
    public String nickname;
    /**
     * No getter or setter exists for the phone number, so it is read and written only through this
     * public field, though toString does include it.
     */
    public String phoneNumber;
    public String win;
    public String compare;
    public String defeat;
    public String profilePicture;
    public String odds; // 승률

    /**
     * Nine of the eleven parameters are Strings, so swapping two adjacent ones (for example win
     * and defeat) still compiles and silently fills the wrong fields. The argument order must
     * match this signature exactly.
     */
    public RanksData(float bestScore, String rank, String rankMovement, Integer idx, String nickname, String phoneNumber, String win, String compare, String defeat, String profilePicture, String odds) {
        this.bestScore = bestScore;
        this.rank = rank;
        this.rankMovement = rankMovement;
        this.idx = idx;
        this.nickname = nickname;
        this.phoneNumber = phoneNumber;
        this.win = win;
        this.compare = compare;
        this.defeat = defeat;
        this.profilePicture = profilePicture;
        this.odds = odds;
    }

    public float getBestScore() {
        return bestScore;
    }

    public void setBestScore(float bestScore) {
        this.bestScore = bestScore;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getRankMovement() {
        return rankMovement;
    }

    public void setRankMovement(String rankMovement) {
        this.rankMovement = rankMovement;
    }

    public Integer getIdx() {
        return idx;
    }

    public void setIdx(Integer idx) {
        this.idx = idx;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getWin() {
        return win;
    }

    public void setWin(String win) {
        this.win = win;
    }

    public String getCompare() {
        return compare;
    }

    public void setCompare(String compare) {
        this.compare = compare;
    }

    public String getDefeat() {
        return defeat;
    }

    public void setDefeat(String defeat) {
        this.defeat = defeat;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public String getOdds() {
        return odds;
    }

    public void setOdds(String odds) {
        this.odds = odds;
    }

    /**
     * Every value is wrapped in single quotes, including the float, so a best score of 72.5 prints
     * as bestScore='72.5'.
     */
    @Override
    public String toString() {
        return "RanksData{" +
                "bestScore='" + bestScore + '\'' +
                ", rank='" + rank + '\'' +
                ", rankMovement='" + rankMovement + '\'' +
                ", idx='" + idx + '\'' +
                ", nickname='" + nickname + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", win='" + win + '\'' +
                ", compare='" + compare + '\'' +
                ", defeat='" + defeat + '\'' +
                ", profilePicture='" + profilePicture + '\'' +
                ", odds='" + odds + '\'' +
                '}';
    }
}
