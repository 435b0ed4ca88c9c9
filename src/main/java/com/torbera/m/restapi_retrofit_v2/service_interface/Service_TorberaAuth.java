/*
 * Declares the Retrofit endpoints for issuing and refreshing tokens, the three login routes,
 * looking up the logged-in user and uploading an image. Token and login calls all parse into
 * DTO_Token. The upload is a multipart POST with a single part named file, whose RequestBody
 * supplies its own content type.
 */
package com.torbera.m.restapi_retrofit_v2.service_interface;

import com.torbera.m.data.DTO_MemberIndex;
import com.torbera.m.data.DTO_Token;
import com.torbera.m.data.DTO_UploadImage;
import com.torbera.m.data.dto.Member;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface Service_TorberaAuth
{
    ///////////////////////////////////////////////////////////////////////////////////////////
    // token
    ///////////////////////////////////////////////////////////////////////////////////////////
    @FormUrlEncoded
    @POST("oauth/token")
    Call<DTO_Token> requestToken(
            @Field("grant_type") String grant_type,
            @Field("username") String username,
            @Field("password") String password);

    /**
     * Unlike requestToken, which sends form fields, the refresh puts grant_type, refresh_token and
     * client_id in the query string and posts an empty body.
     */
    @POST("oauth/token")
    Call<DTO_Token> requestRefreshToken(
            @Query("grant_type") String grant_type,
            @Query("refresh_token") String refreshToken,
            @Query("client_id") String clientId);

    ///////////////////////////////////////////////////////////////////////////////////////////
    // login (id, qr, kakao)
    ///////////////////////////////////////////////////////////////////////////////////////////
    @FormUrlEncoded
    @POST("Auth/Api/Login")
    Call<DTO_Token> requestLoginToken(
            @Field("username") String username,
            @Field("password") String password);

    /**
     * The external login key goes in the query string with an empty POST body, and the reply is
     * the same DTO_Token as the other logins.
     */
    @POST("Auth/Api/ApiKakaoLogin")
    Call<DTO_Token> requestKaKaoLoginToken(@Query("KakaoKeyId") String kakaoKeyId );

    /**
     * All five shop, machine and player values are query parameters, and any passed as null is
     * left out of the URL.
     */
    @POST("Auth/Api/ApiQRLogin")
    Call<DTO_Token> requestQrLoginToken(
            @Query("shopCode") String shopCode,
            @Query("machineCode") String machineCode,
            @Query("machineType") String machineType,
            @Query("playerCode") String playerCode,
            @Query("playerId") String playerId);

    ///////////////////////////////////////////////////////////////////////////////////////////
    // logged in user
    ///////////////////////////////////////////////////////////////////////////////////////////
    @GET("user")
    Call<DTO_MemberIndex> requestMyMemberIndex(@Query("access_token") String accessToken);

    //공통 - 유저 정보 요청 (비밀번호는 URL이 아닌 본문으로)
    @FormUrlEncoded
    @POST("check")
    Call<Member> requestUserInfo(@Field("id") String id, @Field("password") String password);

    /**
     * Overloads requestUserInfo: this GET sends the access token as a query parameter to the same
     * user path as requestMyMemberIndex, but parses the reply as Member instead of
     * DTO_MemberIndex.
     */
    @GET("user")
    Call<Member> requestUserInfo(@Query("access_token") String access_token);

    ///////////////////////////////////////////////////////////////////////////////////////////
    // Upload image
    ///////////////////////////////////////////////////////////////////////////////////////////
    @Multipart
    @POST("Common/DEXTUpload/ImageUploadTorberaApp")
    Call<DTO_UploadImage> requestUploadImage(@Part("file")RequestBody image);
}
