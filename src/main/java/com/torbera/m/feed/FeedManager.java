/*
 * Turns raw feed records from the API into typed feed objects, and links each UI type key to a
 * view binder. makeFeed uses Gson to parse a record's JSON data string into the class that
 * dataTypeClassMap picks for its data type, then copies the envelope fields onto the result.
 * getFeedList does this for a whole list. getFeedCollector builds the binders over one root view
 * and returns them as a FeedTypeCollection keyed by uiType strings, which later decide which
 * binder shows a feed. The static helpers read a parsed feed's attributes text and member index.
 */
package com.torbera.m.feed;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.torbera.m.data.dto.Feed;
import com.torbera.m.data.dto.FeedCommonType;
import com.torbera.m.data.dto.FeedCoupon;
import com.torbera.m.data.dto.FeedEvent;
import com.torbera.m.data.dto.FeedFriend;
import com.torbera.m.data.dto.FeedLesson;
import com.torbera.m.data.dto.FeedMission;
import com.torbera.m.data.dto.FeedRank;
import com.torbera.m.data.dto.FeedRound;
import com.torbera.m.data.dto.FeedStore;
import com.torbera.m.data.dto.FeedTournament;
import com.torbera.m.data.dto.FeedWelcome;
import com.torbera.m.restapi_retrofit_v2.adapter.RestAdapter_TorberaApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedManager {
    /**
     * Binder keys match the keys registered in getFeedCollector and are compared against
     * Feed.getUiType; FeedTypeCollection uses the literal binder:empty as its fallback.
     */
    public static final String FEED_BINDER_ROUND_CONTEST = "binder:round_contest";
	public static final String FEED_BINDER_EMPTY = "binder:empty";      //현재 없음

    public static final String FEED_BINDER_RANK_UP = "binder:rank_up";   //등급 업


	/**
	 * Feed type codes whose displayed member is the friend rather than the feed's own member; see
	 * getDisplayMemberIdx.
	 */
	private static final int FEED_TYPE_FRIEND_ACCEPT = 2002;
	private static final int FEED_TYPE_FRIEND_RECOMMEND = 2003;

	/**
	 * Marker substrings that are searched for anywhere in the attributes text, so one attributes
	 * string can carry both, for example hide_date,hide_bottom_bar.
	 */
	private static final String HIDE_BOTTOM_BAR = "hide_bottom_bar";
	private static final String HIDE_DATE = "hide_date";

	/**
	 * Returns true unless the attributes contain the hide marker, and null or empty attributes
	 * count as shown. For example, attributes hide_bottom_bar gives false and attributes hide_date
	 * gives true.
	 */
	public static boolean isShownUnderButtons(Feed feed) {
		if (TextUtils.isEmpty(feed.getAttributes()) || !feed.getAttributes().contains(HIDE_BOTTOM_BAR))
			return true;
		return false;
	}

	/**
	 * Same substring rule as isShownUnderButtons, applied to the date marker.
	 */
	public static boolean isShownDate(Feed feed) {
		if (TextUtils.isEmpty(feed.getAttributes()) || !feed.getAttributes().contains(HIDE_DATE))
			return true;
		return false;
	}

	/**
	 * For type 2002 or 2003 parsed as FeedFriend, returns the friend's member index. A feed of
	 * those types that is not a FeedFriend falls through the switch to the feed's own member
	 * index, as does every other type.
	 */
	public static Integer getDisplayMemberIdx(Feed feed) {
		int feedType = feed.getType();
		switch (feedType) {
			case FEED_TYPE_FRIEND_ACCEPT:
            case FEED_TYPE_FRIEND_RECOMMEND:
				if (feed instanceof FeedFriend)
					return ((FeedFriend)feed).getFriend().getIdxMember();
		}

		return feed.getIdxMember();
	}

	/**
	 * Maps a record's dataType to the class Gson parses its data into. Any key that is not listed
	 * here parses as plain Feed, including the placeholder empty that makeFeed uses.
	 */
	public static HashMap<String, Class<?>> dataTypeClassMap = new HashMap<String, Class<?>>();
	static  {

		dataTypeClassMap.put("class:common", FeedCommonType.class);	
		dataTypeClassMap.put("class:coupon", FeedCoupon.class);            // 쿠폰
		dataTypeClassMap.put("class:event", FeedEvent.class);
		dataTypeClassMap.put("class:feed", Feed.class);		               // 기본 Feed 클래스
		dataTypeClassMap.put("class:friend", FeedFriend.class);            // 친구
		dataTypeClassMap.put("class:lesson", FeedLesson.class);            // 레슨
		dataTypeClassMap.put("class:mission", FeedMission.class);           // 미션
		dataTypeClassMap.put("class:rank", FeedRank.class);              // 등급
		dataTypeClassMap.put("class:round", FeedRound.class);           	// 라운드
		dataTypeClassMap.put("class:store", FeedStore.class);        // 매장
		dataTypeClassMap.put("class:tournament", FeedTournament.class);      // 토너먼트
		dataTypeClassMap.put("class:welcome", FeedWelcome.class);
 	}

	/**
	 * Converts each record with makeFeed in input order. The try wraps the whole loop, so an
	 * exception on one record stops conversion and only the records converted before it are
	 * returned. An empty input gives an empty list.
	 */
	public static ArrayList<Feed> getFeedList(List<Feed> feeds) {
		ArrayList<Feed> undefinedFeeds = new ArrayList<Feed>();
		try {
			for(Feed feed : feeds) {
				undefinedFeeds.add(makeFeed(feed));
			}
		}catch (Exception e ) {
			e.printStackTrace();
		}
		return undefinedFeeds;
	}

	/**
	 * Parses the record's data JSON into the mapped subclass, then copies the envelope fields from
	 * the outer record so the new object carries them. Any of those fields that were also parsed
	 * from the JSON are overwritten here.
	 */
	public static Feed makeFeed(Feed feed) {
		Feed newFeed = makeFeed(feed.getData(), feed.getDataType());

        newFeed.setIdx(feed.getIdx());
		newFeed.setType(feed.getType());
		newFeed.setUiType(feed.getUiType());
		newFeed.setDataType(feed.getDataType());
		newFeed.setAttributes(feed.getAttributes());
		newFeed.setIdxMember(feed.getIdxMember());
		newFeed.setClickYn(feed.getClickYn());
		newFeed.setInsertDate(feed.getInsertDate());
		newFeed.setLikeCount(feed.getLikeCount());

		return newFeed;
	}

	/**
	 * Picks the target class from dataTypeClassMap and parses with the shared Gson from the REST
	 * adapter. For example, class:coupon parses as FeedCoupon. A null or empty type becomes empty,
	 * which has no entry, so it parses as Feed, as does any unknown type.
	 */
	public static Feed makeFeed(String _data, String _dataType) {
		Feed feed;
		Gson gson = RestAdapter_TorberaApi.getGson();
		if (TextUtils.isEmpty(_dataType))
			_dataType = "empty";
		Class<?> cls = dataTypeClassMap.containsKey(_dataType)
				? dataTypeClassMap.get(_dataType)
				: Feed.class;
		feed = (Feed)gson.fromJson(_data, cls);
		return feed;
	}


	/**
	 * Creates one binder per content layout, each mapping its views from the same root view v, and
	 * registers them under uiType keys. round and round_contest share one instance, as do rank_up
	 * and rank_down. binder:empty must stay registered because FeedTypeCollection falls back to
	 * it.
	 */
	public static FeedTypeCollection getFeedCollector(View v) {
		FeedTypeCollection feedCollector = new FeedTypeCollection();
		Feed_Content_Empty feedTypeEmpty = new Feed_Content_Empty(v);
		Feed_Content_Round feedTypeRound = new Feed_Content_Round(v);
		Feed_Content_Mission feedTypeMission = new Feed_Content_Mission(v);
		Feed_Content_Rank feedTypeRank = new Feed_Content_Rank(v);
		Feed_Content_Lesson feedTypeLesson = new Feed_Content_Lesson(v);
		Feed_Content_Friend feedTypeFriend = new Feed_Content_Friend(v);
		Feed_Content_Tournament feedTypeTournament = new Feed_Content_Tournament(v);
		Feed_Content_Event feedTypeEvent = new Feed_Content_Event(v);
		Feed_Content_Trophy feedTypeTrophy = new Feed_Content_Trophy(v);
		Feed_Content_Coupon feedTypeCoupon = new Feed_Content_Coupon(v);
		Feed_Content_Degree feedTypeDegree = new Feed_Content_Degree(v);
		Feed_Content_Welcome feedTypeWelcome = new Feed_Content_Welcome(v);
		Feed_Content_Store feedTypeStore = new Feed_Content_Store(v);
		Feed_Content_Recommend_Store feedTypeRecommendStore = new Feed_Content_Recommend_Store(v);
		Feed_Content_Common_TypeA feedTypeCommonTypeA = new Feed_Content_Common_TypeA(v);
		Feed_Content_Common_TypeB feedTypeCommonTypeB = new Feed_Content_Common_TypeB(v);
		Feed_Content_Common_TypeC feedTypeCommonTypeC = new Feed_Content_Common_TypeC(v);
		Feed_Content_Common_TypeD feedTypeCommonTypeD = new Feed_Content_Common_TypeD(v);

		feedCollector.put("binder:empty", feedTypeEmpty);
		feedCollector.put("binder:round", feedTypeRound);
		feedCollector.put("binder:round_contest", feedTypeRound);
		feedCollector.put("binder:mission", feedTypeMission);

        feedCollector.put("binder:rank_up", feedTypeRank);
        feedCollector.put("binder:rank_down", feedTypeRank);

        feedCollector.put("binder:lesson", feedTypeLesson);
		feedCollector.put("binder:friend", feedTypeFriend);
		feedCollector.put("binder:tournament", feedTypeTournament);
		feedCollector.put("binder:event", feedTypeEvent);
		feedCollector.put("binder:trophy", feedTypeTrophy);
		feedCollector.put("binder:coupon", feedTypeCoupon);
		feedCollector.put("binder:degree", feedTypeDegree);
		feedCollector.put("binder:welcome", feedTypeWelcome);
        feedCollector.put("binder:store_notice", feedTypeStore);
        feedCollector.put("binder:recommend_store", feedTypeRecommendStore);
		feedCollector.put("binder:typeA", feedTypeCommonTypeA);
		feedCollector.put("binder:typeB", feedTypeCommonTypeB);
		feedCollector.put("binder:typeC", feedTypeCommonTypeC);
		feedCollector.put("binder:typeD", feedTypeCommonTypeD);

		return feedCollector;

	}

}
