/*
 * Holds one monthly ranking row, filled through a positional constructor and exposed as public
 * fields with matching getters and setters. The date and the ranking figures are Strings that pass
 * through as supplied, while the friend count and score are primitives, so those two default to
 * zero and cannot be null.
 */
package com.torbera.m.data.dto;

public class RanksDataMonthly {
    /**
     * The tag is derived from the simple class name, so it stays correct if the class is renamed.
     */
    private static final String LOG_TAG = RanksDataMonthly.class.getSimpleName();

    /**
     * The date is kept as an unparsed String, so no format check or date arithmetic happens here.
     */
    public String date;
    /**
     * The friend count is a primitive int, so a missing value cannot be told apart from a real
     * count of 0.
     */
    public int friendCnt;
    public float score;
    public String rank;
    public String nickname;
    public String win;
    public String compare;
    public String defeat;
    public String odds;

    /**
     * Seven of the nine parameters are Strings, so passing win, compare and defeat out of order
     * still compiles. Callers must follow this exact positional order.
     */
    public RanksDataMonthly(String date, int friendCnt, float score, String rank, String nickname, String win, String compare, String defeat, String odds) {
        this.date = date;
        this.friendCnt = friendCnt;
        this.score = score;
        this.rank = rank;
        this.nickname = nickname;
        this.win = win;
        this.compare = compare;
        this.defeat = defeat;
        this.odds = odds;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getFriendCnt() {
        return friendCnt;
    }

    public void setFriendCnt(int friendCnt) {
        this.friendCnt = friendCnt;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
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

    public String getOdds() {
        return odds;
    }

    public void setOdds(String odds) {
        this.odds = odds;
    }

    /**
     * The int and float are printed without quotes while the Strings are quoted, so a score of 80
     * and a rank of "3" appear as score=80.0 and rank='3'.
     */
    @Override
    public String toString() {
        return "RanksDataMonthly{" +
                "date='" + date + '\'' +
                ", friendCnt=" + friendCnt +
                ", score=" + score +
                ", rank='" + rank + '\'' +
                ", nickname='" + nickname + '\'' +
                ", win='" + win + '\'' +
                ", compare='" + compare + '\'' +
                ", defeat='" + defeat + '\'' +
                ", odds='" + odds + '\'' +
                '}';
    }
}
