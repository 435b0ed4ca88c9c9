/*
 * Shows a paged list of friends' putting ranks together with a separate row for the user's own
 * rank. onCreateView sets the request query, attaches an empty adapter and an endless-scroll
 * listener that calls loadData, then clears the data, loads the first page and requests the user's
 * rank. Data arrives through Otto subscriptions: setData forwards list pages to the base class,
 * and refreshMyRankViews fills the own-rank row with the rank, its movement, the profile picture
 * and the best score.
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
import com.torbera.m.adapter.Adapter_Friends_Ranks_AvgPuttCounts_Vertical;
import com.torbera.m.data.dto.RanksData;
import com.torbera.m.listener.EndlessListViewScrollListener;
import com.torbera.m.utils.Utils_Formatter;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class Fragment_Friends_Ranks_AvgPuttCounts_Vertical extends Fragment_Friends_Ranks_Base {
	private static final String LOG_TAG = Fragment_Friends_Ranks_AvgPuttCounts_Vertical.class.getSimpleName();
	public static final String PATH_SEGMENT = "avg_putt_count";

	private final String REQUEST_TYPE_QUERY = "putting";

	public static Fragment_Friends_Ranks_AvgPuttCounts_Vertical newInstance(){
		return new Fragment_Friends_Ranks_AvgPuttCounts_Vertical();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.fragment__friends_ranks_vertical, container, false);
		// Set before loadData and requestMyRank are called further down.
		setRequestTypeQuery(REQUEST_TYPE_QUERY);

		ArrayList<RanksData> adapterData = new ArrayList<>();
		// The adapter starts out with an empty list.
		Adapter_Friends_Ranks_AvgPuttCounts_Vertical adapter = new Adapter_Friends_Ranks_AvgPuttCounts_Vertical(getActivity(), R.layout.fragment__friends_ranks__list_item, adapterData);
		ListView listView = (ListView) fragmentView.findViewById(R.id.list);
		listView.setDivider(null);
		// Stored in the inherited loadMoreListener field; each onLoadMore passes the page number
		// and the current item count on to loadData, and returns true.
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
		// setData is called with null before page 1 is requested with zero items loaded.
		setData(null);
		loadData(1, 0);
		requestMyRank();
		return fragmentView;
	}

	@Subscribe
	@Override
	public void setData(ArrayList<RanksData> eventData) {
		super.setData(eventData);
	}

	@Subscribe
	@Override
	public void refreshMyRankViews(RanksData eventData) {
		View view = getView();
		// Skips the update if the event arrives while the fragment has no view.
		if (view == null )
			return;
		TextView rank = (TextView)view.findViewById(R.id.friend_rank_list_item_rank_of_mine);
		View rankDiffContanier = view.findViewById(R.id.friend_rank_list_item_rank_diff_container);
		ImageView rankDiffIcon = (ImageView)view.findViewById(R.id.friend_rank_list_item_rank_diff_icon_of_mine);
		TextView rankDiff = (TextView)view.findViewById(R.id.friend_rank_list_item_rank_diff_of_mine);
		ImageView profileImage = (ImageView)view.findViewById(R.id.friend_rank_list_item_profile_image_of_mine);
		TextView nickname = (TextView)view.findViewById(R.id.friend_rank_list_item_nickname_of_mine);
		TextView gameResults = (TextView)view.findViewById(R.id.friend_rank_list_item_game_results_of_mine);
		TextView recordResults = (TextView)view.findViewById(R.id.friend_rank_list_item_record_results_of_mine);
		TextView recordResultsRatio = (TextView)view.findViewById(R.id.friend_rank_list_item_record_results_ratio_of_mine);
		Log.d(LOG_TAG, "refreshMyRankViews");
		Log.d(LOG_TAG, eventData.toString());
		rank.setText(eventData.rank);

		//Rank Movement
		String movementValueString = (TextUtils.isEmpty(eventData.rankMovement))? "0" : eventData.rankMovement;
		int movementValue = Integer.parseInt(movementValueString);

		if(movementValue < 0){
			rankDiffIcon.setImageResource(R.drawable.icon_red_arrow_up);
			rankDiff.setText(String.valueOf(Math.abs(movementValue)));
			rankDiff.setTextColor(
					ContextCompat
							.getColor(
									getContext(),
									R.color.color__friend__rank_list_item_rank_diff_increased
							)
			);
			rankDiff.setVisibility(View.VISIBLE);
		}
		else if(movementValue > 0){
			rankDiffIcon.setImageResource(R.drawable.icon_blue_arrow_down);
			rankDiff.setText(String.valueOf(Math.abs(movementValue)));
			rankDiff.setTextColor(
					ContextCompat
							.getColor(
									getContext(),
									R.color.color__friend__rank_list_item_rank_diff_decreased
							)
			);
			rankDiff.setVisibility(View.VISIBLE);
		}
		else{
			rankDiffIcon.setImageResource(R.drawable.icon_hyphen);
			rankDiff.setVisibility(View.GONE);
		}

		// mutate() gives this drawable its own state, so the gray multiply filter does not tint
		// other users of the same resource.
		Drawable defaultImage = ContextCompat.getDrawable(getContext(), R.drawable.default_profile_image).mutate();
		defaultImage.setColorFilter(
				ContextCompat.getColor(getContext(), R.color.color__feed__content_bg_rounded_rectangle__gray),
				PorterDuff.Mode.MULTIPLY
		);

		// Width and height come from the same integer resource, so the image is loaded as a
		// square.
		int width = getResources().getInteger(R.integer.integer__feed__card_inner_profile_image__pixels);
		int height = getResources().getInteger(R.integer.integer__feed__card_inner_profile_image__pixels);
		Glide.get(getContext()).getBitmapPool();
		// Any exception thrown while starting the load is printed and ignored, so the rest of the
		// row is still filled.
		try {
			Glide.with(getContext())
					.load(eventData.profilePicture)
					.placeholder(defaultImage)
					.override(width, height)
					.centerCrop()
					.apply(RequestOptions.circleCropTransform())
					.into(profileImage);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		nickname.setText(eventData.nickname);
		String toDeliveryOfGameResults = "";
		// A best score of zero or less counts as no record: "-" is shown and the rank and movement
		// are hidden; otherwise both are shown and the score is formatted with 2 decimal digits.
		if(eventData.bestScore <= 0f) {
			toDeliveryOfGameResults += "-";
			rank.setVisibility(View.GONE);
			rankDiffContanier.setVisibility(View.GONE);
		}
		else {
			rank.setVisibility(View.VISIBLE);
			rankDiffContanier.setVisibility(View.VISIBLE);
			toDeliveryOfGameResults += (
					Utils_Formatter.toDecimalPointString(eventData.bestScore, 2)
			);
		}
		gameResults.setText(toDeliveryOfGameResults);

		// The two record fields are hidden in this putting view whatever the data holds.
		recordResults.setVisibility(View.GONE);
		recordResultsRatio.setVisibility(View.GONE);
	}
}
