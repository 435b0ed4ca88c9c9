/*
 * Shows a paged list of friends' fairway-hit rankings with the current user's own rank row above
 * or beside it. onCreateView tags requests with the "fairway" query type and binds an adapter to
 * an initially empty list. It attaches an endless scroll listener that asks the base class for
 * each further page, then clears the adapter, loads page 1 and requests the user's own rank.
 * Results arrive through the two @Subscribe methods as Otto bus events: setData fills the list and
 * refreshMyRankViews fills the personal row.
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
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.torbera.m.R;
import com.torbera.m.adapter.Adapter_Friends_Ranks_FairwayHits_Vertical;
import com.torbera.m.data.dto.RanksData;
import com.torbera.m.listener.EndlessListViewScrollListener;
import com.torbera.m.utils.Utils_Formatter;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class Fragment_Friends_Ranks_FairwayHits_Vertical extends Fragment_Friends_Ranks_Base {

    private static final String LOG_TAG = Fragment_Friends_Ranks_FairwayHits_Vertical.class.getSimpleName();

    /*
    url의 PATH_SEGMENT
     */
    public static final String PATH_SEGMENT = "fairway_hit";

    /*
    The Object type of request type for REST API.
     */
    private final String REQUEST_TYPE_QUERY = "fairway";

    public static Fragment_Friends_Ranks_FairwayHits_Vertical newInstance() {
        return new Fragment_Friends_Ranks_FairwayHits_Vertical();
    }

    /**
     * Android re-creates fragments through this no-argument constructor, so any setup must come
     * from newInstance or the lifecycle methods rather than constructor parameters.
     */
    public Fragment_Friends_Ranks_FairwayHits_Vertical() {

        // Required empty public constructor

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Uses the layout shared by the vertical ranking fragments, so every view id looked up
        // later must exist in that layout.
        final View rootView = inflater.inflate(R.layout.fragment__friends_ranks_vertical, container, false);

        //Set API request type.
        setRequestTypeQuery(REQUEST_TYPE_QUERY);

        //Set temporary ArrayList when data is not in yet.
        final ArrayList<RanksData> ranksList = new ArrayList<RanksData>();

        //Set an Adapter for the ranks list.
        final Adapter_Friends_Ranks_FairwayHits_Vertical adapter = new Adapter_Friends_Ranks_FairwayHits_Vertical(getActivity(), R.layout.fragment__friends_ranks__list_item, ranksList);

        //Set ListView, which is main component of fragment view.
        final ListView lv = (ListView) rootView.findViewById(R.id.list);
        // Removes the ListView's default separators between rank rows.
        lv.setDivider(null);
        // Kept in a field rather than a local so other code can reach it later; each page request
        // forwards the listener's page number and current item count straight to loadData.
        loadMoreListener = new EndlessListViewScrollListener() {
            @Override
            public boolean onLoadMore(int page, int totalItemsCount) {
                Log.d(LOG_TAG, "더보기: 페이지 " + page + ", 아이템 개수 " + totalItemsCount);
                loadData(page, totalItemsCount);
                return true;
            }
        };
        // The scroll listener is set before the adapter and before the first loadData(1, 0), so it
        // is already watching when the first page fills the list.
        lv.setOnScrollListener(loadMoreListener);
        lv.setAdapter(adapter);

        //Initializing array of adapter.
        setData(null);

        //Load the first page of ranks.
        loadData(1, 0);

        //Request current user's rank.
        requestMyRank();

        return rootView;
    }

    @Override
    @Subscribe
    public void setData(ArrayList<RanksData> ranksList) {
        // Otto only finds @Subscribe methods declared on the registered object's own class, so
        // this override exists to carry the annotation and route events to the base
        // implementation.
        super.setData(ranksList);
    }

    @Override
    @Subscribe
    public void refreshMyRankViews(RanksData ranksVerticalData) {

        // The event can arrive after the view is destroyed; without this check every findViewById
        // below would throw.
        if (getView() == null) {
            return;
        }

        TextView rankOfMine = (TextView) getView().findViewById(R.id.friend_rank_list_item_rank_of_mine);
        View rankDiffContainer = getView().findViewById(R.id.friend_rank_list_item_rank_diff_container);
        ImageView rankDiffIcon = (ImageView) getView().findViewById(R.id.friend_rank_list_item_rank_diff_icon_of_mine);
        TextView rankDiff = (TextView) getView().findViewById(R.id.friend_rank_list_item_rank_diff_of_mine);
        ImageView profileImage = (ImageView) getView().findViewById(R.id.friend_rank_list_item_profile_image_of_mine);
        TextView nickname = (TextView) getView().findViewById(R.id.friend_rank_list_item_nickname_of_mine);
        TextView gameResults = (TextView) getView().findViewById(R.id.friend_rank_list_item_game_results_of_mine);
        TextView recordResults = (TextView) getView().findViewById(R.id.friend_rank_list_item_record_results_of_mine);
        TextView recordResultsRatio = (TextView) getView().findViewById(R.id.friend_rank_list_item_record_results_ratio_of_mine);

        Log.d(LOG_TAG, "refreshMyRankViews");
        Log.d(LOG_TAG, ranksVerticalData.toString());

        rankOfMine.setText(ranksVerticalData.rank);

        // An empty movement counts as 0; a negative value means the rank rose, so "-3" shows an up
        // arrow and "3" in the increased color.
        int rankMovement = Integer.parseInt(TextUtils.isEmpty(ranksVerticalData.rankMovement) ? "0" : ranksVerticalData.rankMovement);
        if (rankMovement < 0) {
            rankDiffIcon.setImageResource(R.drawable.icon_red_arrow_up);
            rankDiff.setText(String.valueOf(Math.abs(rankMovement)));

            int colorRankDiffIncreased = ContextCompat.getColor(getContext(), R.color.color__friend__rank_list_item_rank_diff_increased);
            rankDiff.setTextColor(colorRankDiffIncreased);
            rankDiff.setVisibility(View.VISIBLE);
        } else if (rankMovement > 0) {
            rankDiffIcon.setImageResource(R.drawable.icon_blue_arrow_down);
            rankDiff.setText(String.valueOf(Math.abs(rankMovement)));

            int colorRankDiffDecreased = ContextCompat.getColor(getContext(), R.color.color__friend__rank_list_item_rank_diff_decreased);
            rankDiff.setTextColor(colorRankDiffDecreased);
            rankDiff.setVisibility(View.VISIBLE);
        } else {
            // Zero movement shows only a hyphen icon and hides the count text.
            rankDiffIcon.setImageResource(R.drawable.icon_hyphen);
            rankDiff.setVisibility(View.GONE);
        }

        //Drawable/XML-drawable for default image of circle profile.
        Drawable placeholder = ContextCompat.getDrawable(getContext(), R.drawable.default_profile_image).mutate();
        // mutate() gives this drawable its own state, so the gray multiply filter does not tint
        // other uses of the same default profile image.
        placeholder.setColorFilter(ContextCompat.getColor(getContext(), R.color.color__feed__content_bg_rounded_rectangle__gray), PorterDuff.Mode.MULTIPLY);

        // Width and height come from the same resource, so the loaded image is always requested as
        // a square before the circle crop.
        int imageWidth = getResources().getInteger(R.integer.integer__feed__card_inner_profile_image__pixels);
        int imageHeight = getResources().getInteger(R.integer.integer__feed__card_inner_profile_image__pixels);

        //Make sure Glide is initialized.
        Glide.get(getContext()).getBitmapPool();

        // A failed image load is only printed; the nickname and score below are still filled in.
        try {
            Glide
                    .with(getContext())
                    .load(ranksVerticalData.profilePicture)
                    .placeholder(placeholder)
                    .override(imageWidth, imageHeight)
                    .centerCrop()
                    .apply(RequestOptions.circleCropTransform())
                    .into(profileImage);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        nickname.setText(ranksVerticalData.nickname);

        String resultString = "";
        // A positive best score is shown as a percentage with two decimal places, and the rank and
        // movement are shown. Zero or less shows "-" and hides both, because there is no record to
        // rank.
        if (ranksVerticalData.bestScore > 0) {
            rankOfMine.setVisibility(View.VISIBLE);
            rankDiffContainer.setVisibility(View.VISIBLE);
            resultString += Utils_Formatter.toDecimalPointString(ranksVerticalData.bestScore, 2) + "%";
        } else {
            resultString += "-";
            rankOfMine.setVisibility(View.GONE);
            rankDiffContainer.setVisibility(View.GONE);
        }
        gameResults.setText(resultString);

        // The fairway ranking has no secondary record columns, so both are hidden on every
        // refresh.
        recordResults.setVisibility(View.GONE);
        recordResultsRatio.setVisibility(View.GONE);

    }

}
