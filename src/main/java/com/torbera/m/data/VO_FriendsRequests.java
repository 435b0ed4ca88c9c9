/*
 * Row model for friend lists. contentType holds one of the four constants, which separate header
 * rows from may-know and friend-request item rows. Rows are built either directly through the
 * public constructor or from a JSON response through parseData.
 */
package com.torbera.m.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VO_FriendsRequests {
    public static final String CONTENT_TYPE__FRIEND__MAY_KNOW_ITEM_HEADER = "알 수도 있는 친구 헤더";
    public static final String CONTENT_TYPE__FRIEND__REQUEST_ITEM_HEADER = "친구요청 헤더";
    public static final String CONTENT_TYPE__FRIEND__MAY_KNOW = "알 수도 있는 친구";
    public static final String CONTENT_TYPE__FRIEND__REQUEST = "친구요청";

    private static final String LOG_TAG = VO_FriendsRequests.class.getSimpleName();
    public String contentType;
    public String imageUrl;
    public String nickname;
    public Integer friendIdx;
    public String phoneNumber;

    private VO_FriendsRequests() {

    }

    public VO_FriendsRequests(String contentType, String imageUrl, String nickname, Integer friendIdx, String phoneNumber) {
        this.contentType = contentType;
        this.imageUrl = imageUrl;
        this.nickname = nickname;
        this.friendIdx = friendIdx;
        this.phoneNumber = phoneNumber;
    }

    /**
     * optString yields "" for missing keys and optInt yields 0, so absent fields never stay null.
     * phoneNumber is not read and stays null.
     */
    private VO_FriendsRequests(JSONObject item) {
        this.contentType = item.optString("contentType");
        this.imageUrl = item.optString("imageUrl");
        this.nickname = item.optString("nickname");
        this.friendIdx = item.optInt("friendIdx");
    }


    /**
     * Builds a row from the first element of the "data" array only; later elements are ignored.
     * Missing "data" leaves the array null, and an empty array makes the item null. Both then
     * throw NullPointerException, which the Throwable clause swallows, so the method returns null.
     * Malformed JSON prints a JSONException and also returns null. For example, {"data":[]}
     * returns null, while {"data":[{"nickname":"a"}]} gives a row with contentType "" and
     * friendIdx 0.
     */
    public static VO_FriendsRequests parseData(String friendsRequests) {
        VO_FriendsRequests vo_friendsRequests = null;
        try {
            JSONArray data = (new JSONObject(friendsRequests)).optJSONArray("data");
            JSONObject friendsRequestsJson = data.optJSONObject(0);

            vo_friendsRequests = new VO_FriendsRequests(friendsRequestsJson);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // 그 외의 예외(데이터 누락 등)는 무시하고 null 반환
        }

        return vo_friendsRequests;
    }

    @Override
    public String toString() {
        // Each field is followed by ", ", leaving a trailing separator, and unset fields print as
        // "null".
        String ret = "";

        ret += "friendIdx: " + friendIdx + ", ";
        ret += "contentType: " + contentType + ", ";
        ret += "imageUrl: " + imageUrl + ", ";
        ret += "nickname: " + nickname + ", ";
        ret += "phoneNumber: " + phoneNumber + ", ";

        return ret;
    }
}
