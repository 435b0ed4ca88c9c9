/*
 * Shows a vertical, paged friends ranking of records, reusing the list and paging handling of
 * Fragment_Friends_Ranks_Base, with a separate row for the signed-in user's own record.
 * onCreateView registers the request type with the parent, attaches the adapter and a load-more
 * listener, then starts page 1 and the user's own request. Results travel over the Otto bus: list
 * data reaches setData, which defers to the parent, and the user's record reaches
 * refreshMyRankViews. That method fills the "mine" row with a circular profile image, a nickname,
 * a win/draw/loss string and a bracketed ratio.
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
import com.torbera.m.adapter.Adapter_Friends_Ranks_Records_Vertical;
import com.torbera.m.data.DTO_RanksData;
import com.torbera.m.data.dto.RanksData;
import com.torbera.m.data.requests.DataRequester;
import com.torbera.m.data.requests.callback.Callback_DTO;
import com.torbera.m.listener.EndlessListViewScrollListener;
import com.torbera.m.utils.BusProvider;
import com.torbera.m.utils.Pref_User_Credential;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import retrofit2.Call;

public class Fragment_Friends_Ranks_Records_Vertical extends Fragment_Friends_Ranks_Base
{
	private static final String LOG_TAG = "Fragment_Friends_Ranks_Records_Vertical";
	
	public static final String PATH_SEGMENT = "records";		// 세그먼트 이름
	
	private final String REQUEST_TYPE_QUERY = "war";			// 랭킹 기록 요청 타입
	
	public static Fragment_Friends_Ranks_Records_Vertical newInstance()
	{
		Fragment_Friends_Ranks_Records_Vertical fragment = new Fragment_Friends_Ranks_Records_Vertical();
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment__friends_ranks_vertical, container, false);
		
		/* 부모 클래스의 공통 처리를 위해 요청 타입을 등록합니다 */
		setRequestTypeQuery(REQUEST_TYPE_QUERY);
		
		/* 등록하거나 제거할 수 있는 데이터 어댑터를 얻습니다 */
		ArrayList<RanksData> list = new ArrayList<>();
		// The request type is registered just above, before loadData(1, 0) runs further down.
		final Adapter_Friends_Ranks_Records_Vertical adapter = new Adapter_Friends_Ranks_Records_Vertical(getActivity(), R.layout.fragment__friends_ranks__list_item, list);
		
		final ListView listView = (ListView) view.findViewById(R.id.list);
		// With a null divider the rows are drawn with no separator line.
		listView.setDivider(null);
		
		// The listener is stored in a field inherited from the parent, which the shared paging
		// logic can reset.
		loadMoreListener = new EndlessListViewScrollListener()
		{
			@Override
			public boolean onLoadMore(int page, int totalItemsCount)
			{
				Log.d(LOG_TAG, "더보기: 페이지 " + page + ", 아이템 개수 " + totalItemsCount);
				
				loadData(page, totalItemsCount);
				
				return true;
			}
		};
		listView.setOnScrollListener(loadMoreListener);
		
		listView.setAdapter(adapter);
		
		/* 목록을 초기화합니다 */
		setData(null);
		
		/* 초기 데이터 로딩을 요청합니다 */
		loadData(1, 0);
		
		/* 나의 랭킹 요청을 처리합니다 */
		requestMyRank();
		
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		
		/* '나의 기록 순위' 는 보이지 않게 합니다 */
		View rankOfMineContainer = getView().findViewById(R.id.friend_rank_list_item_rank_of_mine);
		View rankDiffContainer = getView().findViewById(R.id.friend_rank_list_item_rank_diff_container);
		
		// Both containers are hidden on every view creation, so the user's row shows no rank
		// number or rank change here.
		rankOfMineContainer.setVisibility(View.GONE);
		rankDiffContainer.setVisibility(View.GONE);
	}
	
	/**
	 * 부모 클래스에서 정의된 데이터 요청 이벤트의 결과를 처리합니다
	 */
	@Override
	@Subscribe
	public void setData(ArrayList<RanksData> list)
	{
		/* 공통 부분을 처리합니다 */
		super.setData(list);
	}
	
	/**
	 * 나의 랭킹 데이터 요청 처리를 위한 부모 Fragment 추상 메소드
	 */
	@Override
	protected void requestMyRank()
	{
		/* 승패 집계 데이터 요청 */
		DataRequester.requestMyRecordRanks(Pref_User_Credential.getUserIdx(), new Callback_DTO<DTO_RanksData>()
		{
			@Override
			public void OnResponseDtoPrepared(DTO_RanksData dtoRanksData)
			{
				// A response that arrives after the fragment is detached is dropped, so no event
				// is posted.
				if(!Fragment_Friends_Ranks_Records_Vertical.this.isAdded())
				{
					return;
				}
				
				ArrayList<RanksData> rankDataList = dtoRanksData.getRanksData();
				
				// Only the first entry is posted; an empty result posts nothing and leaves the
				// "mine" row as it was.
				if(rankDataList.size() > 0)
				{
					RanksData rankData = rankDataList.get(0);
					
					/* 이벤트를 발생시킵니다 */
					BusProvider.getInstance().post(rankData);
				}
			}
			
			// Failures are ignored and leave the "mine" row unchanged.
			@Override
			public void OnResponseDtoFetchFailed(int responseCode, String message)
			{
			
			}
			
			@Override
			public void OnCallFailedWithThrowable(Call<DTO_RanksData> call, Throwable tr)
			{
			
			}
		});
	}
	
	/**
	 * 내 기록 랭크 데이터 관련 요소들을 갱신합니다
	 */
	@Override
	@Subscribe
	public void refreshMyRankViews(RanksData rankData)
	{
		// Returns early while there is no view, because all components are looked up from
		// getView().
		if(getView() == null)
		{
			return;
		}
		
		/* 컴포넌트들을 얻습니다 */
		ImageView profileImageView = (ImageView) getView().findViewById(R.id.friend_rank_list_item_profile_image_of_mine);
		TextView nicknameView = (TextView) getView().findViewById(R.id.friend_rank_list_item_nickname_of_mine);
		TextView gameResultsView = (TextView) getView().findViewById(R.id.friend_rank_list_item_game_results_of_mine);
		TextView recordResultsView = (TextView) getView().findViewById(R.id.friend_rank_list_item_record_results_of_mine);
		TextView ratioView = (TextView) getView().findViewById(R.id.friend_rank_list_item_record_results_ratio_of_mine);
		
		Log.d(LOG_TAG, "refreshMyRankViews");
		Log.d(LOG_TAG, rankData.toString());
		
		/* 프로필 사진(Glide 라이브러리 사용) */
		Drawable currentDrawable = ContextCompat.getDrawable(getContext(), R.drawable.default_profile_image).mutate();
		// mutate() gives this drawable its own state, so the gray multiply filter does not tint
		// other uses of the default profile image.
		currentDrawable.setColorFilter(ContextCompat.getColor(getContext(), R.color.color__feed__content_bg_rounded_rectangle__gray), PorterDuff.Mode.MULTIPLY);
		
		// Width and height come from the same integer resource, so the image is requested as a
		// square.
		int width = getResources().getInteger(R.integer.integer__feed__card_inner_profile_image__pixels);
		int height = getResources().getInteger(R.integer.integer__feed__card_inner_profile_image__pixels);
		
		Glide.get(getContext()).getBitmapPool();
		
		try
		{
			// The placeholder shows while the image loads; the bitmap is resized, center-cropped
			// and then cut into a circle.
			Glide.with(getContext())
					.load(rankData.profilePicture) // 이미지 URL 을 로드함
					.placeholder(currentDrawable) //기본 이미지
					.override(width, height) // 이미지의 크기 조절
					.centerCrop() // 이미지의 센터를 중심으로 이미지를 자름
					.apply(RequestOptions.circleCropTransform())
					.into(profileImageView);
		}
		catch (Exception ex)
		{
			// An exception is only printed, so the nickname and record text below are still set.
			ex.printStackTrace();
		}
		
		/* 닉네임 */
		nicknameView.setText(rankData.nickname);
		
		/* 게임 결과는 표시하지 않습니다 */
		gameResultsView.setVisibility(View.GONE);
		
		/* 이긴 기록, 비긴 기록과 진 기록 */
		String strRecordResults = "";
		// The dash is used only when all three counts are empty; otherwise each value is joined
		// with its resource label.
		if(TextUtils.isEmpty(rankData.win) && TextUtils.isEmpty(rankData.compare) && TextUtils.isEmpty(rankData.defeat))
		{
			strRecordResults = strRecordResults + "-";
		}
		else
		{
			// For win "3", compare "1", defeat "2" the text reads the win label after 3, then " 1"
			// with the draw label and " 2" with the defeat label.
			strRecordResults += rankData.win + getString(R.string.string__common_victory);
			strRecordResults += " " + rankData.compare + getString(R.string.string__common_draw);
			strRecordResults += " " + rankData.defeat + getString(R.string.string__common_defeat);
		}
		
		recordResultsView.setText(strRecordResults);
		
		/* 승률 */
		String strRatio = "";
		// Odds "55" becomes "(55%)"; a null or empty value becomes "(-)".
		if(TextUtils.isEmpty(rankData.odds))
		{
			strRatio = strRatio + "(-)";
		}
		else
		{
			strRatio += "(" + rankData.odds + "%)";
		}
		
		ratioView.setText(strRatio);
	}
}
