/*
 * Wraps each Torbera server endpoint in a static method that enqueues an asynchronous Retrofit
 * call and turns its outcome into calls on the caller's callback. The four token requests use a
 * CustomAuthTokenCallback, three of them through the auth adapter and the refresh through the
 * member adapter; every other request goes through the API adapter with a CustomApiCallback, and
 * each callback is built from the application's base context. In the DTO handlers the superclass
 * hook runs first. Then a 2xx response hands its body to OnResponseDtoPrepared, any other status
 * hands the HTTP code and message to OnResponseDtoFetchFailed, and a thrown failure goes to
 * OnCallFailedWithThrowable. The FCM registration reports only success or failure, and the profile
 * request also writes the shared static DTO_Me.member.
 */
package com.torbera.m.data.requests;

import android.util.Log;

import com.torbera.m.application.Application_Torbera;
import com.torbera.m.data.DTO_AppVersionInfo;
import com.torbera.m.data.DTO_Feed;
import com.torbera.m.data.DTO_Feed_Temp;
import com.torbera.m.data.DTO_Friend;
import com.torbera.m.data.DTO_Me;
import com.torbera.m.data.DTO_Member;
import com.torbera.m.data.DTO_RanksData;
import com.torbera.m.data.DTO_RanksDataMonthly;
import com.torbera.m.data.DTO_StampBook;
import com.torbera.m.data.DTO_Token;
import com.torbera.m.data.DTO_Trophy;
import com.torbera.m.data.dto.Member;
import com.torbera.m.data.requests.callback.Callback_DTO;
import com.torbera.m.data.requests.callback.Callback_Void;
import com.torbera.m.restapi_retrofit_v2.adapter.RestAdapter_TorberaApi;
import com.torbera.m.restapi_retrofit_v2.adapter.RestAdapter_TorberaAuth;
import com.torbera.m.restapi_retrofit_v2.adapter.RestAdapter_TorberaMember;
import com.torbera.m.restapi_retrofit_v2.callback.CustomApiCallback;
import com.torbera.m.restapi_retrofit_v2.callback.CustomAuthTokenCallback;
import com.torbera.m.utils.Pref_User_Credential;
import com.torbera.m.utils.Utils_AppInfo;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Holds only static request methods and a log tag, with no per-call state, so any method can be
 * called directly once the application instance exists. Each method returns as soon as its call is
 * enqueued, and results arrive later through the supplied callback, never as a return value.
 */
public class DataRequester {

    // Log tag
    private final static String LOG_TAG = DataRequester.class.getSimpleName();

    /****************************************************************************
     * login
     */

    public static void requestKaKaoLoginToken(String kakaoToken, final Callback_DTO<DTO_Token> callback) {
        // Application_Torbera.getInstance() must already be set when this runs, because its base
        // context is read while the callback is built, before the request is enqueued.
        RestAdapter_TorberaAuth.getInstance().requestKaKaoLoginToken(kakaoToken).enqueue(new CustomAuthTokenCallback<DTO_Token>(Application_Torbera.getInstance().getBaseContext()) {
            // Runs for any HTTP response, including 4xx and 5xx statuses; only errors where no
            // usable response was produced end up in onFailure instead.
            @Override
            public void onResponse(Call<DTO_Token> call, Response<DTO_Token> response) {
                // The superclass hook runs before the caller hears anything, so whatever it does
                // with the response has already happened when the callback fires.
                super.onResponse(call, response);
                // isSuccessful is true only for status codes 200 through 299; a 401, for example,
                // takes the else branch and reports code 401 with the server's reason phrase.
                if (response.isSuccessful()) {
                    DTO_Token dto = response.body();
                    // A null callback is allowed for fire-and-forget calls. The body itself is
                    // passed on unchecked and can be null, for example on an empty 2xx reply.
                    if (callback != null) {
                        callback.OnResponseDtoPrepared(dto);
                    }
                } else {
                    // The error body is not read here; only the numeric status and its message
                    // reach the caller.
                    if (callback != null) {
                        callback.OnResponseDtoFetchFailed(response.code(), response.message());
                    }
                }
            }

            // Reached when no HTTP response could be used, such as a network error or a body that
            // could not be converted. The original Call is handed back so the caller can inspect
            // it or clone it to retry.
            @Override
            public void onFailure(Call<DTO_Token> call, Throwable t) {
                // The superclass failure hook runs before the caller is notified, mirroring the
                // order in onResponse.
                super.onFailure(call, t);
                if (callback != null) {
                    callback.OnCallFailedWithThrowable(call, t);
                }
            }
        });

    }

    /**
     * Exchanges an id and password for a token through the auth adapter; the outcome reaches the
     * callback in the same three ways as the Kakao login above.
     */
    public static void requestLoginToken(String id, String pwd, final Callback_DTO<DTO_Token> callback) {
        // The credentials are forwarded unchanged in the order id, pwd; no empty or null check
        // happens before the request is built.
        RestAdapter_TorberaAuth.getInstance().requestLoginToken(id, pwd).enqueue(new CustomAuthTokenCallback<DTO_Token>(Application_Torbera.getInstance().getBaseContext()) {
            @Override
            public void onResponse(Call<DTO_Token> call, Response<DTO_Token> response) {
                super.onResponse(call, response);
                // A 2xx status with an empty body still counts as success and delivers null to
                // OnResponseDtoPrepared.
                if (response.isSuccessful()) {
                    DTO_Token dto = response.body();
                    if (callback != null) {
                        callback.OnResponseDtoPrepared(dto);
                    }
                } else {
                    // For a rejected login the caller gets the status code, for example 400 or
                    // 401, and cannot see the response body.
                    if (callback != null) {
                        callback.OnResponseDtoFetchFailed(response.code(), response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<DTO_Token> call, Throwable t) {
                // Transport failures are not logged here, unlike the refresh request further down.
                super.onFailure(call, t);
                if (callback != null) {
                    callback.OnCallFailedWithThrowable(call, t);
                }
            }
        });

    }

    /**
     * Generic token request in which grantType is forwarded exactly as given alongside userId and
     * pwd. One method therefore covers every grant type the auth adapter passes on, with no
     * validation of the string here.
     */
    public static void requestToken(String grantType, String userId, String pwd, final Callback_DTO<DTO_Token> callback) {
        // Uses the same auth adapter and auth callback type as the two login methods, so its
        // responses go through the same superclass hooks.
        RestAdapter_TorberaAuth.getInstance().requestToken(grantType, userId, pwd).enqueue(new CustomAuthTokenCallback<DTO_Token>(Application_Torbera.getInstance().getBaseContext()) {
            @Override
            public void onResponse(Call<DTO_Token> call, Response<DTO_Token> response) {
                super.onResponse(call, response);
                // Success delivers the parsed DTO_Token; parsing is done by the adapter's
                // converter before this handler runs.
                if (response.isSuccessful()) {
                    DTO_Token dto = response.body();
                    if (callback != null) {
                        callback.OnResponseDtoPrepared(dto);
                    }
                } else {
                    // A non-2xx status lands here with its code and message, the same contract as
                    // the other token requests.
                    if (callback != null) {
                        callback.OnResponseDtoFetchFailed(response.code(), response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<DTO_Token> call, Throwable t) {
                // A thrown failure is reported with the Call and the Throwable so the caller can
                // distinguish it from a server-side refusal.
                super.onFailure(call, t);
                if (callback != null) {
                    callback.OnCallFailedWithThrowable(call, t);
                }
            }
        });

    }

    /**
     * Renews the session token using the refresh token stored in Pref_User_Credential. Unlike the
     * other token requests it is sent through the member adapter, and it takes nothing but the
     * callback.
     */
    public static void requestRefreshToken(final Callback_DTO<DTO_Token> callback) {

        // The client id is the app's auth username resolved from the application instance and is
        // sent with every refresh request.
        String clientId = Utils_AppInfo.getAuthUsername(Application_Torbera.getInstance());

        // The grant type is fixed to the literal "refresh_token". The stored refresh token is read
        // once, at call time, so a token saved after this line is not used by this request.
        RestAdapter_TorberaMember.getInstance().requestRefreshToken("refresh_token",
                Pref_User_Credential.getRefreshToken(),
                clientId).enqueue(new CustomAuthTokenCallback<DTO_Token>(Application_Torbera.getInstance().getBaseContext()) {
            @Override
            public void onResponse(Call<DTO_Token> call, Response<DTO_Token> response) {
                super.onResponse(call, response);
                // A successful refresh hands the new DTO_Token to the caller; nothing in this
                // method stores it, so persisting it is left to the callback.
                if (response.isSuccessful()) {
                    DTO_Token dto = response.body();
                    if (callback != null) {
                        callback.OnResponseDtoPrepared(dto);
                    }
                } else {
                    // A refused refresh, such as an expired refresh token, arrives as a status
                    // code and message with no retry here.
                    if (callback != null) {
                        callback.OnResponseDtoFetchFailed(response.code(), response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<DTO_Token> call, Throwable t) {
                super.onFailure(call, t);
                // This is the only handler here that logs a transport failure. It prints the Call
                // and the Throwable under the literal tag "log" before the callback is notified.
                Log.i("log", "requestRefreshToken onFailure  call : " + call + "/ " + t);
                if (callback != null) {
                    callback.OnCallFailedWithThrowable(call, t);
                }
            }
        });
    }

    /****************************************************************************
     * apiInfo
     */
    public static void requestAppVersionInfo(final Callback_DTO<DTO_AppVersionInfo> callback) {
        // The first request on the API adapter. This request and the FCM registration use the
        // one-argument CustomApiCallback constructor, while the remaining API requests also pass a
        // boolean.
        RestAdapter_TorberaApi.getInstance().requestAppVersionInfo().enqueue(new CustomApiCallback<DTO_AppVersionInfo>(Application_Torbera.getInstance().getBaseContext()) {
            @Override
            public void onResponse(Call<DTO_AppVersionInfo> call, Response<DTO_AppVersionInfo> response) {
                super.onResponse(call, response);
                // A 2xx reply delivers the parsed DTO_AppVersionInfo; a null body is passed
                // through as null.
                if (response.isSuccessful()) {
                    DTO_AppVersionInfo dto = response.body();
                    if (callback != null) {
                        callback.OnResponseDtoPrepared(dto);
                    }
                } else {
                    // A rejected status is reported with its code and message and is not retried.
                    if (callback != null) {
                        callback.OnResponseDtoFetchFailed(response.code(), response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<DTO_AppVersionInfo> call, Throwable t) {
                // The superclass hook runs first, then the caller receives the Call and the
                // Throwable.
                super.onFailure(call, t);
                if (callback != null) {
                    callback.OnCallFailedWithThrowable(call, t);
                }
            }
        });
    }

    /****************************************************************************
     * FCM
     */
    public static void requestSetFcm(String fcmToken,
                                     String deviceId,
                                     String deviceOs,
                                     String appVersion,
                                     String osVersion,
                                     String locale,
                                     final Callback_Void<Void> callback) {
        // All six device fields are forwarded in the order given. The reply carries no body, so
        // the callback is a Callback_Void instead of a Callback_DTO.
        RestAdapter_TorberaApi.getInstance().requestSetFcm(
                fcmToken,
                deviceId,
                deviceOs,
                appVersion,
                osVersion,
                locale).enqueue(new CustomApiCallback<Void>(Application_Torbera.getInstance().getBaseContext()) {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // The superclass hook still sees the response even though no body is read.
                super.onResponse(call, response);
                // Any 2xx status counts as success, and the empty body is never touched.
                if (response.isSuccessful()) {
                    if (callback != null) {
                        callback.OnSucceeded();
                    }
                } else {
                    // A rejected status and a transport failure below both end in OnFailed with no
                    // code or cause, so the caller cannot tell them apart.
                    if (callback != null) {
                        callback.OnFailed();
                    }
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // The Throwable is dropped after the superclass hook; only the bare failure signal
                // reaches the caller.
                super.onFailure(call, t);
                if (callback != null) {
                    callback.OnFailed();
                }
            }
        });
    }

    /****************************************************************************
     * Main
     */
    public static void requestMemberFeeds(Integer memberId, Integer feedId, Integer own, final Callback_DTO<DTO_Feed> callback) {
        // own is both sent to the server and turned into the callback's second constructor
        // argument: own = 1 gives true, while 0 or 2 gives false. Because own is an Integer
        // compared by unboxing, a null own throws NullPointerException here, before anything is
        // enqueued.
        RestAdapter_TorberaApi.getInstance().requestMemberFeeds(memberId, feedId, own).enqueue(new CustomApiCallback<DTO_Feed>(Application_Torbera.getInstance().getBaseContext(), own == 1) {
            @Override
            public void onResponse(Call<DTO_Feed> call, Response<DTO_Feed> response) {
                super.onResponse(call, response);
                // A 2xx reply delivers the parsed DTO_Feed page; memberId and feedId were sent
                // unchecked, so null values reach the adapter as is.
                if (response.isSuccessful()) {
                    DTO_Feed dto = response.body();
                    if (callback != null) {
                        callback.OnResponseDtoPrepared(dto);
                    }
                } else {
                    // A refused feed request gives the caller only the status code and reason
                    // phrase.
                    if (callback != null) {
                        callback.OnResponseDtoFetchFailed(response.code(), response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<DTO_Feed> call, Throwable t) {
                // The superclass failure hook runs with the same boolean the callback was built
                // with, then the caller is told.
                super.onFailure(call, t);
                if (callback != null) {
                    callback.OnCallFailedWithThrowable(call, t);
                }
            }
        });
    }


    /**
     * Arguments go in the order feedId then memberId, the reverse of requestMemberFeeds; the reply
     * is parsed into a DTO_Feed.
     */
    public static void requestFeedThumbUp(Integer feedId, Integer memberId, final Callback_DTO<DTO_Feed> callback) {
        // Unlike the feed listing, this always passes true as the second constructor argument,
        // whatever the member.
        RestAdapter_TorberaApi.getInstance().requestFeedThumbUp(feedId, memberId).enqueue(new CustomApiCallback<DTO_Feed>(Application_Torbera.getInstance().getBaseContext(), true) {
            @Override
            public void onResponse(Call<DTO_Feed> call, Response<DTO_Feed> response) {
                super.onResponse(call, response);
                // Success hands the parsed feed to the caller, whose body may be null on an empty
                // 2xx reply.
                if (response.isSuccessful()) {
                    DTO_Feed dto = response.body();
                    if (callback != null) {
                        callback.OnResponseDtoPrepared(dto);
                    }
                } else {
                    if (callback != null) {
                        callback.OnResponseDtoFetchFailed(response.code(), response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<DTO_Feed> call, Throwable t) {
                // Transport failures reach the caller with the original Call so it can be cloned
                // and resent.
                super.onFailure(call, t);
                if (callback != null) {
                    callback.OnCallFailedWithThrowable(call, t);
                }
            }
        });

    }

    /**
     * Same shape as the thumbs-up request but parsed into DTO_Feed_Temp, so callers must supply a
     * callback for that type rather than DTO_Feed.
     */
    public static void requestFeedThrowAway(Integer feedId, Integer memberId, final Callback_DTO<DTO_Feed_Temp> callback) {
        // The argument order is again feedId then memberId, and the second constructor argument is
        // fixed to true.
        RestAdapter_TorberaApi.getInstance().requestFeedThrowAway(feedId, memberId).enqueue(new CustomApiCallback<DTO_Feed_Temp>(Application_Torbera.getInstance().getBaseContext(), true) {
            @Override
            public void onResponse(Call<DTO_Feed_Temp> call, Response<DTO_Feed_Temp> response) {
                super.onResponse(call, response);
                // A 2xx reply delivers the DTO_Feed_Temp body unchanged.
                if (response.isSuccessful()) {
                    DTO_Feed_Temp dto = response.body();
                    if (callback != null) {
                        callback.OnResponseDtoPrepared(dto);
                    }
                } else {
                    // A refused request reports the status code and message and leaves the body
                    // unread.
                    if (callback != null) {
                        callback.OnResponseDtoFetchFailed(response.code(), response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<DTO_Feed_Temp> call, Throwable t) {
                super.onFailure(call, t);
                if (callback != null) {
                    callback.OnCallFailedWithThrowable(call, t);
                }
            }
        });

    }


    /****************************************************************************
     * Ranking
     */
    public static void requestMyRanks(Integer memberId, String rankType, final Callback_DTO<DTO_RanksData> callback) {
        // rankType is forwarded as a free string and memberId as is; neither is checked here.
        RestAdapter_TorberaApi.getInstance().requestMyRanks(memberId, rankType).enqueue(new CustomApiCallback<DTO_RanksData>(Application_Torbera.getInstance().getBaseContext(), true) {
            @Override
            public void onResponse(Call<DTO_RanksData> call, Response<DTO_RanksData> response) {
                super.onResponse(call, response);
                // Success delivers the parsed DTO_RanksData, the same type shared by the next
                // three rank requests.
                if (response.isSuccessful()) {
                    DTO_RanksData dto = response.body();
                    if (callback != null) {
                        callback.OnResponseDtoPrepared(dto);
                    }
                } else {
                    // A non-2xx status is reported with its code and reason phrase.
                    if (callback != null) {
                        callback.OnResponseDtoFetchFailed(response.code(), response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<DTO_RanksData> call, Throwable t) {
                super.onFailure(call, t);
                if (callback != null) {
                    callback.OnCallFailedWithThrowable(call, t);
                }
            }
        });
    }

    /**
     * Takes only a member id and parses the reply into the same DTO_RanksData as the other rank
     * requests, so one callback type serves all of them.
     */
    public static void requestMyRecordRanks(Integer memberId, final Callback_DTO<DTO_RanksData> callback) {
        // Built with the second constructor argument fixed to true, like every rank request.
        RestAdapter_TorberaApi.getInstance().requestMyRecordRanks(memberId).enqueue(new CustomApiCallback<DTO_RanksData>(Application_Torbera.getInstance().getBaseContext(), true) {
            @Override
            public void onResponse(Call<DTO_RanksData> call, Response<DTO_RanksData> response) {
                super.onResponse(call, response);
                // The body is handed over as parsed, with no filtering or sorting here.
                if (response.isSuccessful()) {
                    DTO_RanksData dto = response.body();
                    if (callback != null) {
                        callback.OnResponseDtoPrepared(dto);
                    }
                } else {
                    if (callback != null) {
                        callback.OnResponseDtoFetchFailed(response.code(), response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<DTO_RanksData> call, Throwable t) {
                super.onFailure(call, t);
                if (callback != null) {
                    callback.OnCallFailedWithThrowable(call, t);
                }
            }
        });
    }

    /**
     * All four filters are passed through in the order memberId, rankId, ranPartId, rankType. Null
     * Integers reach the adapter unchanged.
     */
    public static void requestMemberRanks(Integer memberId, Integer rankId, Integer ranPartId, String rankType, final Callback_DTO<DTO_RanksData> callback) {
        RestAdapter_TorberaApi.getInstance().requestMemberRanks(memberId, rankId, ranPartId, rankType).enqueue(new CustomApiCallback<DTO_RanksData>(Application_Torbera.getInstance().getBaseContext(), true) {
            @Override
            public void onResponse(Call<DTO_RanksData> call, Response<DTO_RanksData> response) {
                super.onResponse(call, response);
                // Success delivers a DTO_RanksData exactly as the converter built it.
                if (response.isSuccessful()) {
                    DTO_RanksData dto = response.body();
                    if (callback != null) {
                        callback.OnResponseDtoPrepared(dto);
                    }
                } else {
                    if (callback != null) {
                        callback.OnResponseDtoFetchFailed(response.code(), response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<DTO_RanksData> call, Throwable t) {
                // The superclass hook runs before the caller sees the failure.
                super.onFailure(call, t);
                if (callback != null) {
                    callback.OnCallFailedWithThrowable(call, t);
                }
            }
        });
    }

    /**
     * Like requestMyRecordRanks, it takes only the member id, but it goes through the adapter's
     * total variant and returns the same DTO_RanksData type.
     */
    public static void requestMyRecordRanksTotal(Integer memberId, final Callback_DTO<DTO_RanksData> callback) {
        RestAdapter_TorberaApi.getInstance().requestMyRecordRanksTotal(memberId).enqueue(new CustomApiCallback<DTO_RanksData>(Application_Torbera.getInstance().getBaseContext(), true) {
            @Override
            public void onResponse(Call<DTO_RanksData> call, Response<DTO_RanksData> response) {
                super.onResponse(call, response);
                // A 2xx reply delivers the parsed totals; a null body is passed through.
                if (response.isSuccessful()) {
                    DTO_RanksData dto = response.body();
                    if (callback != null) {
                        callback.OnResponseDtoPrepared(dto);
                    }
                } else {
                    // Refusals arrive as a code and message, the same as the other rank requests.
                    if (callback != null) {
                        callback.OnResponseDtoFetchFailed(response.code(), response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<DTO_RanksData> call, Throwable t) {
                super.onFailure(call, t);
                if (callback != null) {
                    callback.OnCallFailedWithThrowable(call, t);
                }
            }
        });
    }

    /**
     * In this monthly variant, month takes rankId's place and the reply is parsed into
     * DTO_RanksDataMonthly. A caller switching between the two must therefore change its callback
     * type.
     */
    public static void requestMemberRanksMonthly(Integer memberId, Integer month, Integer ranPartId, String rankType, final Callback_DTO<DTO_RanksDataMonthly> callback) {
        RestAdapter_TorberaApi.getInstance().requestMemberRanksMonthly(memberId, month, ranPartId, rankType).enqueue(new CustomApiCallback<DTO_RanksDataMonthly>(Application_Torbera.getInstance().getBaseContext(), true) {
            @Override
            public void onResponse(Call<DTO_RanksDataMonthly> call, Response<DTO_RanksDataMonthly> response) {
                super.onResponse(call, response);
                // Success hands over the monthly DTO as parsed.
                if (response.isSuccessful()) {
                    DTO_RanksDataMonthly dto = response.body();
                    if (callback != null) {
                        callback.OnResponseDtoPrepared(dto);
                    }
                } else {
                    // A refused monthly request gives only the status code and message.
                    if (callback != null) {
                        callback.OnResponseDtoFetchFailed(response.code(), response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<DTO_RanksDataMonthly> call, Throwable t) {
                super.onFailure(call, t);
                if (callback != null) {
                    callback.OnCallFailedWithThrowable(call, t);
                }
            }
        });
    }

    /****************************************************************************
     * Friend
     */
    public static void requestSearchFriends(Integer memberId, String word, Integer type, Integer count, final Callback_DTO<DTO_Friend> callback) {
        // word, type and count are forwarded unchanged, with no trimming or empty check, so an
        // empty search word is sent as is.
        RestAdapter_TorberaApi.getInstance().requestSearchFriends(memberId, word, type, count).enqueue(new CustomApiCallback<DTO_Friend>(Application_Torbera.getInstance().getBaseContext(), true) {
            @Override
            public void onResponse(Call<DTO_Friend> call, Response<DTO_Friend> response) {
                super.onResponse(call, response);
                // The matches arrive as a DTO_Friend; an empty 2xx body gives null.
                if (response.isSuccessful()) {
                    DTO_Friend dto = response.body();
                    if (callback != null) {
                        callback.OnResponseDtoPrepared(dto);
                    }
                } else {
                    // A non-2xx status reaches the caller with its code and reason phrase.
                    if (callback != null) {
                        callback.OnResponseDtoFetchFailed(response.code(), response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<DTO_Friend> call, Throwable t) {
                super.onFailure(call, t);
                if (callback != null) {
                    callback.OnCallFailedWithThrowable(call, t);
                }
            }
        });
    }

    /**
     * Forwards friendId and the state string to the adapter's requestFriendsByState. The two
     * ...InProfile methods below call the same adapter method with a fixed state string.
     */
    public static void requestFriendsByState(Integer friendId, String state, final Callback_DTO<DTO_Member> callback) {
        RestAdapter_TorberaApi.getInstance().requestFriendsByState(friendId, state).enqueue(new CustomApiCallback<DTO_Member>(Application_Torbera.getInstance().getBaseContext(), true) {
            @Override
            public void onResponse(Call<DTO_Member> call, Response<DTO_Member> response) {
                super.onResponse(call, response);
                // The reply is parsed into DTO_Member, not DTO_Friend, unlike the search and
                // suggestion requests.
                if (response.isSuccessful()) {
                    DTO_Member dto = response.body();
                    if (callback != null) {
                        callback.OnResponseDtoPrepared(dto);
                    }
                } else {
                    if (callback != null) {
                        callback.OnResponseDtoFetchFailed(response.code(), response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<DTO_Member> call, Throwable t) {
                // The superclass hook runs first, then the Call and the Throwable go to the
                // caller.
                super.onFailure(call, t);
                if (callback != null) {
                    callback.OnCallFailedWithThrowable(call, t);
                }
            }
        });
    }

    /**
     * Takes only the member id, and the reply comes back in the same DTO_Friend type as the search
     * above.
     */
    public static void requestMayKnowFriend(Integer memberId, final Callback_DTO<DTO_Friend> callback) {
        RestAdapter_TorberaApi.getInstance().requestMayKnowFriend(memberId).enqueue(new CustomApiCallback<DTO_Friend>(Application_Torbera.getInstance().getBaseContext(), true) {
            @Override
            public void onResponse(Call<DTO_Friend> call, Response<DTO_Friend> response) {
                super.onResponse(call, response);
                // Success delivers the suggestions as parsed.
                if (response.isSuccessful()) {
                    DTO_Friend dto = response.body();
                    if (callback != null) {
                        callback.OnResponseDtoPrepared(dto);
                    }
                } else {
                    // A refusal reports the status code and message only.
                    if (callback != null) {
                        callback.OnResponseDtoFetchFailed(response.code(), response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<DTO_Friend> call, Throwable t) {
                super.onFailure(call, t);
                if (callback != null) {
                    callback.OnCallFailedWithThrowable(call, t);
                }
            }
        });
    }

    /**
     * rID and fID are forwarded in that order, and the reply is parsed into DTO_Member.
     */
    public static void requestFriend(Integer rID, Integer fID, final Callback_DTO<DTO_Member> callback) {
        RestAdapter_TorberaApi.getInstance().requestFriend(rID, fID).enqueue(new CustomApiCallback<DTO_Member>(Application_Torbera.getInstance().getBaseContext(), true) {
            @Override
            public void onResponse(Call<DTO_Member> call, Response<DTO_Member> response) {
                super.onResponse(call, response);
                // A 2xx status hands the member DTO to the caller unchanged.
                if (response.isSuccessful()) {
                    DTO_Member dto = response.body();
                    if (callback != null) {
                        callback.OnResponseDtoPrepared(dto);
                    }
                } else {
                    // A refused request reports only the status code and message.
                    if (callback != null) {
                        callback.OnResponseDtoFetchFailed(response.code(), response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<DTO_Member> call, Throwable t) {
                super.onFailure(call, t);
                if (callback != null) {
                    callback.OnCallFailedWithThrowable(call, t);
                }
            }
        });
    }

    /**
     * Sends memberId then friendId to the accept call and returns the server's DTO_Member reply.
     */
    public static void requestAcceptFriend(Integer memberId, Integer friendId, final Callback_DTO<DTO_Member> callback) {
        RestAdapter_TorberaApi.getInstance().requestAcceptFriend(memberId, friendId).enqueue(new CustomApiCallback<DTO_Member>(Application_Torbera.getInstance().getBaseContext(), true) {
            @Override
            public void onResponse(Call<DTO_Member> call, Response<DTO_Member> response) {
                super.onResponse(call, response);
                // Success delivers whatever member data the server returned; nothing is cached
                // here.
                if (response.isSuccessful()) {
                    DTO_Member dto = response.body();
                    if (callback != null) {
                        callback.OnResponseDtoPrepared(dto);
                    }
                } else {
                    // A non-2xx status is reported with its code and message, leaving any retry to
                    // the caller.
                    if (callback != null) {
                        callback.OnResponseDtoFetchFailed(response.code(), response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<DTO_Member> call, Throwable t) {
                super.onFailure(call, t);
                if (callback != null) {
                    callback.OnCallFailedWithThrowable(call, t);
                }
            }
        });
    }

    /**
     * Same arguments and reply type as the accept request, but routed to the reject call.
     */
    public static void requestRejectFriend(Integer memberId, Integer friendId, final Callback_DTO<DTO_Member> callback) {
        RestAdapter_TorberaApi.getInstance().requestRejectFriend(memberId, friendId).enqueue(new CustomApiCallback<DTO_Member>(Application_Torbera.getInstance().getBaseContext(), true) {
            @Override
            public void onResponse(Call<DTO_Member> call, Response<DTO_Member> response) {
                super.onResponse(call, response);
                // A 2xx reply delivers the DTO_Member body as parsed.
                if (response.isSuccessful()) {
                    DTO_Member dto = response.body();
                    if (callback != null) {
                        callback.OnResponseDtoPrepared(dto);
                    }
                } else {
                    // Refusals carry only the status code and reason phrase.
                    if (callback != null) {
                        callback.OnResponseDtoFetchFailed(response.code(), response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<DTO_Member> call, Throwable t) {
                super.onFailure(call, t);
                if (callback != null) {
                    callback.OnCallFailedWithThrowable(call, t);
                }
            }
        });
    }

    /**
     * Sends memberId then friendId to the hide call; the matching requestShowFriend uses the same
     * argument order.
     */
    public static void requestHideFriend(Integer memberId, Integer friendId, final Callback_DTO<DTO_Member> callback) {
        RestAdapter_TorberaApi.getInstance().requestHideFriend(memberId, friendId).enqueue(new CustomApiCallback<DTO_Member>(Application_Torbera.getInstance().getBaseContext(), true) {
            @Override
            public void onResponse(Call<DTO_Member> call, Response<DTO_Member> response) {
                super.onResponse(call, response);
                // Success delivers the server's member reply as is.
                if (response.isSuccessful()) {
                    DTO_Member dto = response.body();
                    if (callback != null) {
                        callback.OnResponseDtoPrepared(dto);
                    }
                } else {
                    // A refused request is reported with its code and message only.
                    if (callback != null) {
                        callback.OnResponseDtoFetchFailed(response.code(), response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<DTO_Member> call, Throwable t) {
                super.onFailure(call, t);
                if (callback != null) {
                    callback.OnCallFailedWithThrowable(call, t);
                }
            }
        });
    }

    /**
     * Behaves like requestFriendsByState(memberId, "hidden", callback) but passes the adapter call
     * directly, so both paths hit the same endpoint.
     */
    public static void requestHiddenFriendInProfile(Integer memberId, final Callback_DTO<DTO_Member> callback) {

        // The state literal "hidden" is fixed here, and its spelling must match what the endpoint
        // expects.
        RestAdapter_TorberaApi.getInstance().requestFriendsByState(memberId, "hidden").enqueue(new CustomApiCallback<DTO_Member>(Application_Torbera.getInstance().getBaseContext(), true) {
            @Override
            public void onResponse(Call<DTO_Member> call, Response<DTO_Member> response) {
                super.onResponse(call, response);
                // A 2xx reply delivers the listed members as a DTO_Member.
                if (response.isSuccessful()) {
                    DTO_Member dto = response.body();
                    if (callback != null) {
                        callback.OnResponseDtoPrepared(dto);
                    }
                } else {
                    // A refusal is reported with its code and message.
                    if (callback != null) {
                        callback.OnResponseDtoFetchFailed(response.code(), response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<DTO_Member> call, Throwable t) {
                super.onFailure(call, t);
                if (callback != null) {
                    callback.OnCallFailedWithThrowable(call, t);
                }
            }
        });
    }

    /**
     * Sends memberId then friendId to the show call, the counterpart of requestHideFriend.
     */
    public static void requestShowFriend(Integer memberId, Integer friendId, final Callback_DTO<DTO_Member> callback) {
        RestAdapter_TorberaApi.getInstance().requestShowFriend(memberId, friendId).enqueue(new CustomApiCallback<DTO_Member>(Application_Torbera.getInstance().getBaseContext(), true) {
            @Override
            public void onResponse(Call<DTO_Member> call, Response<DTO_Member> response) {
                super.onResponse(call, response);
                // Success delivers the member reply unchanged.
                if (response.isSuccessful()) {
                    DTO_Member dto = response.body();
                    if (callback != null) {
                        callback.OnResponseDtoPrepared(dto);
                    }
                } else {
                    if (callback != null) {
                        callback.OnResponseDtoFetchFailed(response.code(), response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<DTO_Member> call, Throwable t) {
                super.onFailure(call, t);
                if (callback != null) {
                    // Transport failures reach the caller with the Call and the Throwable.
                    callback.OnCallFailedWithThrowable(call, t);
                }
            }
        });
    }

    /**
     * Sends memberId then friendId to the block call and returns the DTO_Member reply.
     */
    public static void requestBlockFriend(Integer memberId, Integer friendId, final Callback_DTO<DTO_Member> callback) {
        RestAdapter_TorberaApi.getInstance().requestBlockFriend(memberId, friendId).enqueue(new CustomApiCallback<DTO_Member>(Application_Torbera.getInstance().getBaseContext(), true) {
            @Override
            public void onResponse(Call<DTO_Member> call, Response<DTO_Member> response) {
                super.onResponse(call, response);
                // A 2xx status hands the body over, which may be null on an empty reply.
                if (response.isSuccessful()) {
                    DTO_Member dto = response.body();
                    if (callback != null) {
                        callback.OnResponseDtoPrepared(dto);
                    }
                } else {
                    // A refused block is reported with its code and message only.
                    if (callback != null) {
                        callback.OnResponseDtoFetchFailed(response.code(), response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<DTO_Member> call, Throwable t) {
                super.onFailure(call, t);
                if (callback != null) {
                    callback.OnCallFailedWithThrowable(call, t);
                }
            }
        });
    }

    /**
     * Behaves like requestFriendsByState(memberId, "block", callback), the blocked counterpart of
     * requestHiddenFriendInProfile.
     */
    public static void requestBlockFriendInProfile(Integer memberId, final Callback_DTO<DTO_Member> callback) {

        // The state literal here is "block", not "blocked"; it is sent exactly as written.
        RestAdapter_TorberaApi.getInstance().requestFriendsByState(memberId, "block").enqueue(new CustomApiCallback<DTO_Member>(Application_Torbera.getInstance().getBaseContext(), true) {
            @Override
            public void onResponse(Call<DTO_Member> call, Response<DTO_Member> response) {
                super.onResponse(call, response);
                // Success delivers the listed members as a DTO_Member.
                if (response.isSuccessful()) {
                    DTO_Member dto = response.body();
                    if (callback != null) {
                        callback.OnResponseDtoPrepared(dto);
                    }
                } else {
                    if (callback != null) {
                        callback.OnResponseDtoFetchFailed(response.code(), response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<DTO_Member> call, Throwable t) {
                super.onFailure(call, t);
                if (callback != null) {
                    callback.OnCallFailedWithThrowable(call, t);
                }
            }
        });
    }

    /****************************************************************************
     * Profile
     */
    public static void requestMemberProfile(Integer friendId, final Callback_DTO<DTO_Member> callback) {

        // A local receiver for the own-profile reply whose three methods are empty. Its calls
        // below therefore have no effect, and the only lasting result of that request is the write
        // to DTO_Me.member.
        Callback_DTO<DTO_Me> callbackMe = new Callback_DTO<DTO_Me>(){
            @Override
            public void OnResponseDtoPrepared(DTO_Me dto) {
            }
            @Override
            public void OnResponseDtoFetchFailed(int responseCode, String errorMsg) {
            }
            @Override
            public void OnCallFailedWithThrowable(Call<DTO_Me> call, Throwable t) {
            }
        };

        // Fetch own profile first to cache the current member
        RestAdapter_TorberaApi.getInstance().requestMyProfile().enqueue(new CustomApiCallback<DTO_Me>(Application_Torbera.getInstance().getBaseContext(), true) {
            @Override
            public void onResponse(Call<DTO_Me> call, Response<DTO_Me> response) {
                super.onResponse(call, response);
                if (response.isSuccessful()) {
                    DTO_Me dto = response.body();
                    // Overwrites the static DTO_Me.member with the first entry of the reply's
                    // member list, cast to Member. This needs a non-null body with at least one
                    // member, because an empty list makes get(0) throw IndexOutOfBoundsException
                    // inside the handler.
                    DTO_Me.member = (Member) dto.getMembers().get(0);
                    // callbackMe is a local object that is never null, so this check always
                    // passes.
                    if (callbackMe != null) {
                        callbackMe.OnResponseDtoPrepared(dto);
                    }
                } else {
                    // A refused own-profile request leaves DTO_Me.member at its previous value.
                    if (callbackMe != null) {
                        callbackMe.OnResponseDtoFetchFailed(response.code(), response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<DTO_Me> call, Throwable t) {
                super.onFailure(call, t);
                // A transport failure also leaves DTO_Me.member unchanged, and the caller's
                // callback is not told about it.
                if (callbackMe != null) {
                    callbackMe.OnCallFailedWithThrowable(call, t);
                }
            }
        });

        // Enqueued right after the own-profile request without waiting for it. The two replies can
        // arrive in either order, so the caller's callback may run before DTO_Me.member has been
        // updated.
        RestAdapter_TorberaApi.getInstance().requestMemberProfile(friendId).enqueue(new CustomApiCallback<DTO_Member>(Application_Torbera.getInstance().getBaseContext(), true) {
            @Override
            public void onResponse(Call<DTO_Member> call, Response<DTO_Member> response) {
                super.onResponse(call, response);
                if (response.isSuccessful()) {
                    DTO_Member dto = response.body();
                    // Logs the whole body through its toString under the literal tag "log" on
                    // every successful profile fetch.
                    Log.i("log", "DTO_Member response.body: "+response.body());
                    if (callback != null) {
                        callback.OnResponseDtoPrepared(dto);
                    }
                } else {
                    // Only this second request's outcome reaches the caller; the own-profile
                    // result is never reported to it.
                    if (callback != null) {
                        callback.OnResponseDtoFetchFailed(response.code(), response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<DTO_Member> call, Throwable t) {
                // The superclass hook runs first, then the caller receives the failure of the
                // friend-profile request alone.
                super.onFailure(call, t);
                if (callback != null) {
                    callback.OnCallFailedWithThrowable(call, t);
                }
            }
        });

    }

    /**
     * Fetches trophies for the given friendId and delivers them as a DTO_Trophy through the usual
     * three callback paths.
     */
    public static void requestMemberTrophies(Integer friendId, final Callback_DTO<DTO_Trophy> callback) {
        RestAdapter_TorberaApi.getInstance().requestMemberTrophies(friendId).enqueue(new CustomApiCallback<DTO_Trophy>(Application_Torbera.getInstance().getBaseContext(), true) {
            @Override
            public void onResponse(Call<DTO_Trophy> call, Response<DTO_Trophy> response) {
                super.onResponse(call, response);
                // A 2xx reply delivers the trophy DTO as parsed.
                if (response.isSuccessful()) {
                    DTO_Trophy dto = response.body();
                    if (callback != null) {
                        callback.OnResponseDtoPrepared(dto);
                    }
                } else {
                    // A refusal reports the status code and message only.
                    if (callback != null) {
                        callback.OnResponseDtoFetchFailed(response.code(), response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<DTO_Trophy> call, Throwable t) {
                super.onFailure(call, t);
                if (callback != null) {
                    callback.OnCallFailedWithThrowable(call, t);
                }
            }
        });
    }

    /**
     * Fetches stamp books for memberId; the reply is parsed into DTO_StampBook.
     */
    public static void requestMemberStampBooks(Integer memberId, final Callback_DTO<DTO_StampBook> callback) {
        RestAdapter_TorberaApi.getInstance().requestMemberStampBooks(memberId).enqueue(new CustomApiCallback<DTO_StampBook>(Application_Torbera.getInstance().getBaseContext(), true) {
            @Override
            public void onResponse(Call<DTO_StampBook> call, Response<DTO_StampBook> response) {
                super.onResponse(call, response);
                // Success hands the stamp book DTO to the caller unchanged.
                if (response.isSuccessful()) {
                    DTO_StampBook dto = response.body();
                    if (callback != null) {
                        callback.OnResponseDtoPrepared(dto);
                    }
                } else {
                    // A non-2xx status reaches the caller as a code and reason phrase.
                    if (callback != null) {
                        callback.OnResponseDtoFetchFailed(response.code(), response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<DTO_StampBook> call, Throwable t) {
                super.onFailure(call, t);
                if (callback != null) {
                    callback.OnCallFailedWithThrowable(call, t);
                }
            }
        });

    }

    /**
     * The Member object is passed to the adapter as is. The server's reply is parsed into a new
     * DTO_Member and is not the argument echoed back.
     */
    public static void requestUpdateMemberProfile(Integer memberId, Member member, final Callback_DTO<DTO_Member> callback) {
        RestAdapter_TorberaApi.getInstance().requestUpdateMemberProfile(memberId, member).enqueue(new CustomApiCallback<DTO_Member>(Application_Torbera.getInstance().getBaseContext(), true) {
            @Override
            public void onResponse(Call<DTO_Member> call, Response<DTO_Member> response) {
                super.onResponse(call, response);
                // On success the caller gets the server's view of the member, which may differ
                // from what was sent.
                if (response.isSuccessful()) {
                    DTO_Member dto = response.body();
                    if (callback != null) {
                        callback.OnResponseDtoPrepared(dto);
                    }
                } else {
                    // A rejected update reports only its code and message; the Member argument is
                    // not rolled back or touched here.
                    if (callback != null) {
                        callback.OnResponseDtoFetchFailed(response.code(), response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<DTO_Member> call, Throwable t) {
                super.onFailure(call, t);
                if (callback != null) {
                    callback.OnCallFailedWithThrowable(call, t);
                }
            }
        });

    }

    /**
     * Takes the same arguments as requestUpdateMemberProfile but sends them through the adapter's
     * settings call, and the caller's Member is not changed here.
     */
    public static void requestUpdateMemberSettings(Integer memberId, Member member, final Callback_DTO<DTO_Member> callback) {
        RestAdapter_TorberaApi.getInstance().requestUpdateMemberSettings(memberId, member).enqueue(new CustomApiCallback<DTO_Member>(Application_Torbera.getInstance().getBaseContext(), true) {
            @Override
            public void onResponse(Call<DTO_Member> call, Response<DTO_Member> response) {
                super.onResponse(call, response);
                // A 2xx reply delivers the updated member DTO from the server.
                if (response.isSuccessful()) {
                    DTO_Member dto = response.body();
                    if (callback != null) {
                        callback.OnResponseDtoPrepared(dto);
                    }
                } else {
                    // A refused settings update is reported with its status code and message.
                    if (callback != null) {
                        callback.OnResponseDtoFetchFailed(response.code(), response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<DTO_Member> call, Throwable t) {
                // The superclass hook runs before the caller receives the Call and the Throwable.
                super.onFailure(call, t);
                if (callback != null) {
                    callback.OnCallFailedWithThrowable(call, t);
                }
            }
        });
    }
}
