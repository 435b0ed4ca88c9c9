/*
 * Declares the Retrofit endpoints for member data: feeds, profiles and settings, rank tables,
 * stamp books, trophies, friend relations and suggestions, friend search, the app version check
 * and push registration. Retrofit builds an implementation whose methods each return a Call, run
 * with execute() or enqueue(). @Path arguments fill the braced segments of the relative path and
 * @Query arguments become URL parameters. Paths resolve against the base URL of the Retrofit
 * instance that creates this interface, and that instance's OkHttp interceptors decide which auth
 * headers go out.
 */
package com.torbera.m.restapi_retrofit_v2.service_interface;

import com.torbera.m.data.DTO_AppVersionInfo;
import com.torbera.m.data.DTO_Feed;
import com.torbera.m.data.DTO_Feed_Temp;
import com.torbera.m.data.DTO_Friend;
import com.torbera.m.data.DTO_Me;
import com.torbera.m.data.DTO_Member;
import com.torbera.m.data.DTO_RanksData;
import com.torbera.m.data.DTO_RanksDataMonthly;
import com.torbera.m.data.DTO_StampBook;
import com.torbera.m.data.DTO_Trophy;
import com.torbera.m.data.dto.Member;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface Service_TorberaApi
{
    ///////////////////////////////////////////////////////////////////////////////////////////
    // Feeds
    ///////////////////////////////////////////////////////////////////////////////////////////
    @GET("members/{idx_member}/feeds")
    Call<DTO_Feed> requestMemberFeeds(@Path("idx_member") Integer memIdx,
                                      @Query("limit") Integer limit,
                                      @Query("offset") Integer offset);

    @PATCH("members/{idx_member}/feeds/{idx_feed}/throwAway")
    Call<DTO_Feed_Temp> requestFeedThrowAway(@Path("idx_member") Integer memIdx,
                                          @Path("idx_feed") Integer feedIdx);

    /**
     * A POST with an empty body whose reply parses as DTO_Feed, the same type the paged
     * requestMemberFeeds list returns.
     */
    @POST("members/{idx_member}/feeds/{idx_feed}/like")
    Call<DTO_Feed> requestFeedThumbUp(@Path("idx_member") Integer memIdx,
                                      @Path("idx_feed") Integer feedIdx);

    ///////////////////////////////////////////////////////////////////////////////////////////
    // member ...
    ///////////////////////////////////////////////////////////////////////////////////////////
    @GET("members/")
    Call<DTO_Me> requestMyProfile();

    /**
     * Unlike requestMyProfile, which reads members/ with no index and returns DTO_Me, this puts
     * the member index in the path and returns DTO_Member.
     */
    @GET("members/{idx_member}/profile")
    Call<DTO_Member> requestMemberProfile(@Path("idx_member") Integer memIdx);

    /**
     * The Member body is written by the converter the Retrofit instance was built with; memIdx
     * travels separately in the path.
     */
    @PUT("members/{idx_member}/profile/edit")
    Call<DTO_Member> requestUpdateMemberProfile(@Path("idx_member") Integer memIdx,
                                              @Body Member model);

    /**
     * Takes the same Member body and returns the same DTO_Member as the profile edit; only the
     * editgame path differs.
     */
    @PUT("members/{idx_member}/profile/editgame")
    Call<DTO_Member> requestUpdateMemberSettings(@Path("idx_member") Integer memIdx,
                                                @Body Member model);

    ///////////////////////////////////////////////////////////////////////////////////////////
    // ranks
    ///////////////////////////////////////////////////////////////////////////////////////////
    @GET("members/{idx_member}/memberRanks")
    Call<DTO_RanksData> requestMyRanks(@Path("idx_member") Integer idx_member,
                                       @Query("requestTypeQuery") String requestTypeQuery);

    /**
     * Paged: limit 20 with offset 40 appends limit=20&offset=40 to the URL, and requestTypeQuery
     * passes through unchanged as a string. requestMyRanks uses the same type string without
     * paging on memberRanks.
     */
    @GET("members/{idx_member}/ranks")
    Call<DTO_RanksData> requestMemberRanks(@Path("idx_member") Integer idx_member,
                                           @Query("limit") Integer limit,
                                           @Query("offset") Integer offset,
                                           @Query("requestTypeQuery") String requestTypeQuery);

    /**
     * Same three query parameters as requestMemberRanks, but under ranks/month, and the reply
     * parses into DTO_RanksDataMonthly.
     */
    @GET("members/{idx_member}/ranks/month")
    Call<DTO_RanksDataMonthly> requestMemberRanksMonthly(@Path("idx_member") Integer idx_member,
                                                         @Query("limit") Integer limit,
                                                         @Query("offset") Integer offset,
                                                         @Query("requestTypeQuery") String requestTypeQuery);

    /**
     * Takes only the member index; the reply parses into the same DTO_RanksData as the paged rank
     * lists.
     */
    @GET("members/{idx_member}/ranks/totalRecord")
    Call<DTO_RanksData> requestMyRecordRanks(@Path("idx_member") Integer idx_member);

    /**
     * Same shape as requestMyRecordRanks on the totalInfoRecord path, also parsed into
     * DTO_RanksData.
     */
    @GET("members/{idx_member}/ranks/totalInfoRecord")
    Call<DTO_RanksData> requestMyRecordRanksTotal(@Path("idx_member") Integer idx_member);

    ///////////////////////////////////////////////////////////////////////////////////////////
    // stamp
    ///////////////////////////////////////////////////////////////////////////////////////////
    @GET("members/{idx_member}/stampbooks")
    Call<DTO_StampBook> requestMemberStampBooks(@Path("idx_member") Integer idx_member);

    ///////////////////////////////////////////////////////////////////////////////////////////
    // trophiy
    ///////////////////////////////////////////////////////////////////////////////////////////
    @GET("members/{idx_member}/trophy")
    Call<DTO_Trophy> requestMemberTrophies(@Path("idx_member") Integer idx_member);

    ///////////////////////////////////////////////////////////////////////////////////////////
    // Friend ...
    ///////////////////////////////////////////////////////////////////////////////////////////
    @GET("members/{idx_member}/friends")
    Call<DTO_Member> requestFriendsByState(@Path("idx_member") Integer idx_member, @Query("requestState")String requestState);

    /**
     * Friend actions name the pair by two indexes, memIdx for {idx_member} and friendIdx for
     * {idx_friend}; sending a request is a POST with an empty body returning DTO_Member.
     */
    @POST("members/{idx_member}/friends/{idx_friend}/sendRequest")
    Call<DTO_Member> requestFriend(@Path("idx_member") Integer memIdx,
                                         @Path("idx_friend") Integer friendIdx);

    /**
     * Accepting is a PATCH with an empty body on the same pair path, differing from rejecting only
     * in its last segment.
     */
    @PATCH("members/{idx_member}/friends/{idx_friend}/acceptRequest")
    Call<DTO_Member> requestAcceptFriend(@Path("idx_member") Integer memIdx,
                                         @Path("idx_friend") Integer friendIdx);

    /**
     * Rejecting follows the accept call's shape and returns DTO_Member.
     */
    @PATCH("members/{idx_member}/friends/{idx_friend}/rejectRequest")
    Call<DTO_Member> requestRejectFriend(@Path("idx_member") Integer memIdx,
                                         @Path("idx_friend") Integer friendIdx);

    /**
     * Hide and show form a pair of PATCH calls on the same member and friend path.
     */
    @PATCH("members/{idx_member}/friends/{idx_friend}/hide")
    Call<DTO_Member> requestHideFriend(@Path("idx_member") Integer memIdx,
                                       @Path("idx_friend") Integer friendIdx);

    /**
     * Reverses hide through the show segment on the same pair of indexes.
     */
    @PATCH("members/{idx_member}/friends/{idx_friend}/show")
    Call<DTO_Member> requestShowFriend(@Path("idx_member") Integer memIdx,
                                       @Path("idx_friend") Integer friendIdx);

    /**
     * Blocking is another empty-bodied PATCH and also parses its reply as DTO_Member.
     */
    @PATCH("members/{idx_member}/friends/{idx_friend}/block")
    Call<DTO_Member> requestBlockFriend(@Path("idx_member") Integer memIdx,
                                       @Path("idx_friend") Integer friendIdx);

    ///////////////////////////////////////////////////////////////////////////////////////////
    // mayKnow
    ///////////////////////////////////////////////////////////////////////////////////////////
    @GET("members/{idx_member}/friends/mayknow")
    Call<DTO_Friend> requestMayKnowFriend(@Path("idx_member") Integer memIdx);

    ///////////////////////////////////////////////////////////////////////////////////////////
    // Search...
    ///////////////////////////////////////////////////////////////////////////////////////////
    @GET("members/{idx_member}/friends/search")
    Call<DTO_Friend> requestSearchFriends(@Path("idx_member") Integer idx_member,
                                          @Query("search-text") String searchText,
                                          @Query("limit") Integer limit,
                                          @Query("offset") Integer offset);

    ///////////////////////////////////////////////////////////////////////////////////////////
    // App version ...
    ///////////////////////////////////////////////////////////////////////////////////////////
    @GET("common/version")
    Call<DTO_AppVersionInfo> requestAppVersionInfo();

    ///////////////////////////////////////////////////////////////////////////////////////////
    // FCM
    ///////////////////////////////////////////////////////////////////////////////////////////
    @POST("members/setgcm")
    Call<Void> requestSetFcm(@Query("deviceID") String deviceId
                            ,@Query("deviceModel") String deviceModel
                            ,@Query("gcmID") String gcmId
                            ,@Query("cookieMemberID") String cookieMemberID
                            ,@Query("packageName") String packageName
                            ,@Query("os") String os);
}
