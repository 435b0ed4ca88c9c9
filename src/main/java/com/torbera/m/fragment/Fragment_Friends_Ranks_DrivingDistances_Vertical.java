/*
 * Lists friends' driving-distance ranks in a paged ListView and fills a separate row with the
 * user's own rank. onCreateView sets the "distance" query on the base class and attaches an empty
 * adapter along with an endless-scroll listener that requests each further page. It then requests
 * page 1 and the user's own rank. Results arrive through Otto: list pages go to setData, which
 * defers to the base class, and the user's rank goes to refreshMyRankViews. That method sets the
 * movement arrow, the circular profile image loaded by Glide, the nickname and the best distance.
 */
package com.torbera.m.fragment;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torbera.m.R;
import com.torbera.m.adapter.Adapter_Friends_Ranks_DrivingDistances_Vertical;
import com.torbera.m.data.dto.RanksData;
import com.torbera.m.listener.EndlessListViewScrollListener;
import com.torbera.m.utils.Utils_Formatter;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class Fragment_Friends_Ranks_DrivingDistances_Vertical extends Fragment_Friends_Ranks_Base {
    private static final String LOG_TAG = Fragment_Friends_Ranks_DrivingDistances_Vertical.class.getSimpleName();

    public static final String PATH_SEGMENT = "driving_distance";
    private final String REQUEST_TYPE_QUERY = "distance";

    public static Fragment_Friends_Ranks_DrivingDistances_Vertical newInstance() {
        return new Fragment_Friends_Ranks_DrivingDistances_Vertical();
    }

    public Fragment_Friends_Ranks_DrivingDistances_Vertical() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment__friends_ranks_vertical, container, false);

        // Set before any loadData call, so every page request carries the distance query.
        setRequestTypeQuery(REQUEST_TYPE_QUERY);

        ArrayList<RanksData> initRanks = new ArrayList<>();
        // The adapter starts with an empty list; rows are added later through setData.
        Adapter_Friends_Ranks_DrivingDistances_Vertical adapter = new Adapter_Friends_Ranks_DrivingDistances_Vertical(getActivity(), R.layout.fragment__friends_ranks__list_item, initRanks);

        ListView listView = (ListView) rootView.findViewById(R.id.list);
        listView.setDivider(null);

        // Each scroll-triggered page request passes the page number and the current item count
        // straight to the base class's loadData.
        loadMoreListener = new EndlessListViewScrollListener() {
            @Override
            public boolean onLoadMore(int page, int totalItemsCount) {
                Log.d(LOG_TAG, "더보기: 페이지 " + page + ", 아이템 개수 " + totalItemsCount);
                loadData(page, totalItemsCount);
                return true;
            }
        };
        listView.setOnScrollListener(loadMoreListener);
        listView.setAdapter(adapter);

        setData(null);

        // The first page is 1, with no items loaded yet.
        loadData(1, 0);

        // 내 순위 가져오기
        requestMyRank();

        return rootView;
    }

    @Subscribe
    @Override
    public void setData(ArrayList<RanksData> ranks) {
        super.setData(ranks);
    }

    @Subscribe
    @Override
    public void refreshMyRankViews(RanksData ranksOfMine) {
        // An event can arrive when the fragment has no view; returning early avoids looking up
        // widgets on a null root.
        if (getView() == null)
            return;

        TextView myRank = (TextView) getView().findViewById(R.id.friend_rank_list_item_rank_of_mine);
        View rankMovementContainer = (View) getView().findViewById(R.id.friend_rank_list_item_rank_diff_container);
        ImageView myRankMovementIcon = (ImageView) getView().findViewById(R.id.friend_rank_list_item_rank_diff_icon_of_mine);
        TextView myRankMovementText = (TextView) getView().findViewById(R.id.friend_rank_list_item_rank_diff_of_mine);
        ImageView myProfileImage = (ImageView) getView().findViewById(R.id.friend_rank_list_item_profile_image_of_mine);
        TextView myNickname = (TextView) getView().findViewById(R.id.friend_rank_list_item_nickname_of_mine);
        TextView myRecordResults = (TextView) getView().findViewById(R.id.friend_rank_list_item_game_results_of_mine);
        TextView myRecordResultsPrimary = (TextView) getView().findViewById(R.id.friend_rank_list_item_record_results_of_mine);
        TextView myRecordResultsRatio = (TextView) getView().findViewById(R.id.friend_rank_list_item_record_results_ratio_of_mine);

        Log.d(LOG_TAG, "refreshMyRankViews");
        Log.d(LOG_TAG, ranksOfMine.toString());
        myRank.setText(ranksOfMine.rank);
        // A null or empty movement counts as 0, and any other non-numeric text makes parseInt
        // throw. A negative value means the rank rose: "-3" shows a red up arrow with "3". A
        // positive value shows a blue down arrow, and zero shows a hyphen with the number hidden.
        String sRankMovement = TextUtils.isEmpty(ranksOfMine.rankMovement) ? "0" : ranksOfMine.rankMovement;
        int rankMovement = Integer.parseInt(sRankMovement);
        if (rankMovement < 0) {
            myRankMovementIcon.setImageResource(R.drawable.icon_red_arrow_up);
            myRankMovementText.setText(String.valueOf(Math.abs(rankMovement)));
            myRankMovementText.setTextColor(ContextCompat.getColor(getContext(), R.color.color__friend__rank_list_item_rank_diff_increased));
            myRankMovementText.setVisibility(View.VISIBLE);
        } else if (rankMovement > 0) {
            myRankMovementIcon.setImageResource(R.drawable.icon_blue_arrow_down);
            myRankMovementText.setText(String.valueOf(Math.abs(rankMovement)));
            myRankMovementText.setTextColor(ContextCompat.getColor(getContext(), R.color.color__friend__rank_list_item_rank_diff_decreased));
            myRankMovementText.setVisibility(View.VISIBLE);
        } else {
            myRankMovementIcon.setImageResource(R.drawable.icon_hyphen);
            myRankMovementText.setVisibility(View.GONE);
        }

        // mutate() gives this drawable its own state, so the gray multiply filter does not tint
        // other users of the same placeholder resource.
        final Drawable defaultTempDrawable = ContextCompat.getDrawable(getContext(), R.drawable.default_profile_image).mutate();
        defaultTempDrawable.setColorFilter(ContextCompat.getColor(getContext(), R.color.color__feed__content_bg_rounded_rectangle__gray), PorterDuff.Mode.MULTIPLY);
        // Width and height come from the same resource, so the image is requested as a square.
        int overrideWidth = getResources().getInteger(R.integer.integer__feed__card_inner_profile_image__pixels);
        int overrideHeight = getResources().getInteger(R.integer.integer__feed__card_inner_profile_image__pixels);

        // BitmapPool : 각각의 인스턴스 생성시 Glide.get(context).getBitmapPool()은 전부 동일한 풀 인스턴스 사용
        Glide.get(getContext()).getBitmapPool();

        // Any exception from building the Glide request is printed and ignored, leaving the image
        // view unchanged.
        try {
            // Glide Circle Transformation in Java
            Glide
                    .with(getContext())
                    .load(ranksOfMine.profilePicture)
                    .placeholder(defaultTempDrawable)
                    .override(overrideWidth, overrideHeight)
                    .centerCrop()
                    .apply(RequestOptions.circleCropTransform())
                    .into(myProfileImage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        myNickname.setText(ranksOfMine.nickname);
        final String sEmptyBestScore = "-";
        // A best score of 0 or less shows "-" and hides both the rank and the movement container.
        // Otherwise the score is shown with two decimal places and an "m" suffix, and both are
        // made visible.
        String sMyBestScore = ranksOfMine.bestScore <= 0f ? "" + sEmptyBestScore : Utils_Formatter.toDecimalPointString(ranksOfMine.bestScore, 2) + "m";
        if (ranksOfMine.bestScore <= 0f) {
            myRank.setVisibility(View.GONE);
            rankMovementContainer.setVisibility(View.GONE);
        } else {
            myRank.setVisibility(View.VISIBLE);
            rankMovementContainer.setVisibility(View.VISIBLE);
        }
        myRecordResults.setText(sMyBestScore);
        // This ranking shows only the single result text; the primary and ratio fields stay
        // hidden.
        myRecordResultsPrimary.setVisibility(View.GONE);
        myRecordResultsRatio.setVisibility(View.GONE);
    } // refreshMyRankViews()
}
