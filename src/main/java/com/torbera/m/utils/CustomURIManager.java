/*
 * Builds deep-link strings under the torbera scheme and the m.community host, and maps an incoming
 * Uri to the activity class that should open it. Links come from fixed paths and can get query
 * parameters through getCustomURI. getActivityClass looks only at the first path segment, so
 * sub-paths such as /friends/ranks route like their parent.
 */
package com.torbera.m.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.torbera.m.activity.Activity_Friend_Profile;
import com.torbera.m.activity.Activity_GoodSwing;
import com.torbera.m.activity.Activity_Main;
import com.torbera.m.activity.Activity_StampBook;
import com.torbera.m.activity.Activity_Trophy;
import com.torbera.m.activity.Activity_WebView_Common;

import java.util.List;

public class CustomURIManager {
  private static final String SCHEME = "torbera://";
  private static final String HOST = "m.community";
  private static final String SCHEME_HOST = SCHEME + HOST;

  public static final String KEY_STRING_URI = "string uri";

  public static String getFeedUri() {
    return SCHEME_HOST + "/feeds";
  }

  public static String getEventUri() {
    return SCHEME_HOST + "/event";
  }

  public static String getStampBookUri() {
    return SCHEME_HOST + "/stamp_cards";
  }

  public static String getGoodSwingUri() {
    return SCHEME_HOST + "/good_swings";
  }

  public static String getTrophyUri() {
    return SCHEME_HOST + "/trophies";
  }

  public static String getScoreCardUri() {
    return SCHEME_HOST + "/score_cards";
  }

  public static String getCouponUri() {
    return SCHEME_HOST + "/coupon_detail";
  }

  public static String getMemberProfileUri() {
    return SCHEME_HOST + "/profile";
  }

  private static String getFriendUri() {
    return SCHEME_HOST + "/friends";
  }

  public static String getFriendRanksUri() {
    return getFriendUri() + "/ranks";
  }

  public static String getFriendScoreRanksUri() {
    return getFriendUri() + "/scores";
  }

  public static String getFriendRequestsUri() {
    return getFriendUri() + "/requests";
  }

  public static String getFriendProfileUri() {
    return SCHEME_HOST + "/friend_profile";
  }

  public static String getWebView() {
    return SCHEME_HOST + "/webview";
  }

  public static String getTournamentUri() {
    return SCHEME_HOST + "/tournament";
  }

  public static String getCustomURI(String firstUri, String optionalUri) {
    StringBuilder sb = new StringBuilder()
        .append(firstUri)
        .append("?userId=")
        .append(Pref_User_Credential.getUserIdx());
    if (!TextUtils.isEmpty(optionalUri)) {
      // Uri.encode escapes reserved characters such as &, ? and /, so the whole nested link stays
      // one parameter value.
      String encode = Uri.encode(optionalUri);
      sb.append("&weblink=").append(encode);
    }
    return sb.toString();
  }

  public static Class<?> getActivityClass(Uri uri) {
    List<String> path = uri.getPathSegments();
    if (path == null || path.size() == 0) return Activity_Main.class;
    final String firstPath = path.get(0);

    // The host is not one of the path segments, so only the path decides. Matching is
    // case-sensitive, and paths not listed here, including "profile" from getMemberProfileUri,
    // reach the default.
    switch (firstPath) {
      case "feeds":
        return Activity_Main.class;
      case "stamp_cards":
        return Activity_StampBook.class;
      case "good_swings":
        return Activity_GoodSwing.class;
      case "trophies":
        return Activity_Trophy.class;
      case "score_cards":
        return Activity_WebView_Common.class;
      case "friends":
        return Activity_Main.class;
      case "member_infos":
        return Activity_Main.class;
      case "alarm_settings":
        return Activity_Main.class;
      case "profile_open_settings":
        return Activity_Main.class;
      case "version_info":
        return Activity_Main.class;
      case "screen_settings":
        return Activity_Main.class;
      case "friend_profile":
        return Activity_Friend_Profile.class;
      case "main":
        return Activity_Main.class;
      case "login":
        return Activity_Main.class;
      case "search_friends":
        return Activity_Main.class;

      // Cases without a return fall through, so every label in this group opens the web view.
      case "event":
      case "webview":
      case "open_tournament":
      case "tournament":
      case "reply":
        return Activity_WebView_Common.class;

      case "coupon_detail":
        return Activity_WebView_Common.class;


      case "screen_settings_ball_type":
      case "screen_settings_tee_box":
      case "screen_settings_alias":
      case "screen_settings_distance_unit":
      case "screen_settings_tee_height":
      case "screen_settings_7_iron_distance":
      case "hidden_friends":
        return Activity_Main.class;

      case "store":
      case "store_recommend":
      case "store_notice":
      case "notice":
        return Activity_WebView_Common.class;

      case "terms":
      case "terms_service":
      case "terms_tournament":
      case "terms_privacy":
      case "terms_juvenile":
        return Activity_Main.class;
      case "welcome":
      case "lesson":
        return Activity_WebView_Common.class;
      // Unknown paths open the main screen instead of failing.
      default:
        return Activity_Main.class;
    }
  }
}
