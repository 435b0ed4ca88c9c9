/*
 * Shows the signed-in user's monthly ranking records as a horizontal list with a load-more list,
 * plus a summary of the user's own win, draw and loss counts and odds. onCreateView builds the
 * list, adapter and scroll listener, then requests page 1 of the monthly data and the user's
 * totals. Neither network callback touches views directly: each posts its result on the Otto bus,
 * and the matching @Subscribe methods, setData for the monthly list and refreshMyRankViews for the
 * totals, update the screen. setData also switches between the empty view and the content
 * depending on whether the adapter holds any rows.
 */
package com.torbera.m.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torbera.m.R;
import com.torbera.m.adapter.Adapter_Friends_Ranks_Records_Horizontal;
import com.torbera.m.data.DTO_RanksData;
import com.torbera.m.data.DTO_RanksDataMonthly;
import com.torbera.m.data.dto.RanksData;
import com.torbera.m.data.dto.RanksDataMonthly;
import com.torbera.m.data.requests.DataRequester;
import com.torbera.m.data.requests.callback.Callback_DTO;
import com.torbera.m.listener.EndlessListViewScrollListener;
import com.torbera.m.utils.BusProvider;
import com.torbera.m.utils.Pref_User_Credential;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import retrofit2.Call;

public class Fragment_Friends_Ranks_Records_Horizontal extends Fragment_Base
{
	private static final String LOG_TAG = "Fragment_Friends_Ranks_Records_Horizontal";
	
	/**
	 * Built in onCreateView and reset by setData(null); its onLoadMore callback forwards the page
	 * number it computes to loadData.
	 */
	private EndlessListViewScrollListener loadMoreListener;		// 더보기 핸들링을 위한 스크롤 리스너
	
	/**
	 * Passed as the page size on every monthly request, together with the page number from the
	 * scroll listener.
	 */
	private final int AUTO_LOAD__PAGE_SIZE = 6;					// 자동 더보기 처리 시 데이터 크기
	
	/**
	 * Sent unchanged as the request type of the monthly ranking query.
	 */
	private final String REQUEST_TYPE_QUERY = "war";			// 랭킹 기록 요청 타입
	
	/* Fragment 인스턴스 생성 */
	public static Fragment_Friends_Ranks_Records_Horizontal newInstance()
	{
		Fragment_Friends_Ranks_Records_Horizontal fragment = new Fragment_Friends_Ranks_Records_Horizontal();
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment__friends_ranks_records_horizontal, container, false);
		
		/* 등록하거나 제거할 수 있는 데이터 어댑터를 얻습니다 */
		ArrayList<RanksDataMonthly> list = new ArrayList<>();
		final Adapter_Friends_Ranks_Records_Horizontal adapter = new Adapter_Friends_Ranks_Records_Horizontal(getActivity(), R.layout.fragment__friends_ranks_records_horizontal_list_item, list);
		
		final ListView listView = (ListView) view.findViewById(R.id.list);
		
		listView.setDivider(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.color__fragment_friend_rank_horizontal_record__list_item_divider)));
		listView.setDividerHeight((int) getResources().getDimension(R.dimen.color__list_item__divider_height));
		
		// Returning true tells the listener that a load was started for this page.
		loadMoreListener = new EndlessListViewScrollListener()
		{
			@Override
			public boolean onLoadMore(int page, int totalItemsCount)
			{
				Log.d(LOG_TAG, "더보기: 페이지 " + page + ", 아이템 개수 " + totalItemsCount);
				
				// Only the page number reaches the request; totalItemsCount is accepted but not
				// sent.
				loadData(page, totalItemsCount);
				
				return true;
			}
		};
		listView.setOnScrollListener(loadMoreListener);
		
		// The adapter must be attached here because setData reads it back through
		// listView.getAdapter() rather than keeping its own reference.
		listView.setAdapter(adapter);
		
		/* GUI 컴포넌트를 초기화합니다 */
		setData(null);
		
		/* 초기 데이터 로딩을 요청합니다 */
		loadData(1, 0);
		
		/* 내 기록 랭크 데이터를 요청합니다 */
		requestMyRecordRank();
		
		return view;
	}
	
	/**
	 * Fragment 가 화면에 표시되면 호출되는 콜백 메소드
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		
		refreshViews();
	}
	
	/**
	 * 화면을 갱신합니다
	 */
	private void refreshViews()
	{
		if(getView() == null)
		{
			return;
		}
	}
	
	/**
	 * 월별 랭킹 데이터 목록을 어댑터에 설정합니다 (null 이면 목록을 초기화합니다)
	 */
	@Subscribe
	public void setData(ArrayList<RanksDataMonthly> rankDataMonthlyList)
	{
		// A null list clears the adapter, scrolls to the top and resets paging; a non-null list is
		// filtered and appended. Both paths then update the empty/content visibility.
		if(getView() == null)
		{
			return;
		}
		
		/* 등록하거나 제거할 수 있는 데이터 어댑터를 얻습니다 */
		ListView listView = (ListView) getView().findViewById(R.id.list);
		// The cast holds only because onCreateView attached an
		// Adapter_Friends_Ranks_Records_Horizontal to this list.
		Adapter_Friends_Ranks_Records_Horizontal adapter = (Adapter_Friends_Ranks_Records_Horizontal) listView.getAdapter();
		
		/* 어댑터를 설정합니다 */
		if(rankDataMonthlyList == null)
		{
			// Clearing rows, jumping to position 0 and resetting the scroll listener together
			// return paging to its starting state.
			adapter.removeData();
			listView.setSelection(0);
			loadMoreListener.resetListener();
		}
		else
		{
			/* 날짜별 모든 랭킹 데이터가 0 인 경우는 '나의 랭킹 기록' 그리드에서 제외시킵니다 */
			ArrayList<RanksDataMonthly> list = new ArrayList<RanksDataMonthly>();
			for(RanksDataMonthly currentRanksData : rankDataMonthlyList)
			{
				// A month is dropped only when all three counts are exactly the string "0"; for
				// example win "0", compare "0", defeat "2" is kept.
				if(currentRanksData.getWin().equals("0") &&
						currentRanksData.getCompare().equals("0") &&
						currentRanksData.getDefeat().equals("0"))
				{
					continue;
				}
				
				list.add(currentRanksData);
			}
			
			// addData appends, so rows from successive pages build up until setData(null) clears
			// them.
			adapter.addData(list);
		}
		
		/* 데이터 존재 여부에 따라 View 의 표시 상태를 변경합니다 */
		View emptyView = getView().findViewById(R.id.empty_view);
		ViewGroup listItemOfMine = (ViewGroup) getView().findViewById(R.id.fragment__friends_ranks__list_item_of_mine);
		View contentView = getView().findViewById(R.id.content_view);
		// The check uses the adapter's total after the append, so a page whose rows were all
		// filtered out still keeps the content visible if earlier pages added rows.
		if(adapter.getCount() > 0)
		{
			emptyView.setVisibility(View.GONE);
			listItemOfMine.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.VISIBLE);
		}
		else
		{
			emptyView.setVisibility(View.VISIBLE);
			listItemOfMine.setVisibility(View.GONE);
			contentView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 데이터 요청 및 설정
	 */
	private void loadData(final int currentPage, final int totalItemsCount)
	{
		// Requests one page of monthly records for the stored user index; the response is handed
		// to setData through the bus rather than applied here.
		DataRequester.requestMemberRanksMonthly(Pref_User_Credential.getUserIdx(), AUTO_LOAD__PAGE_SIZE, currentPage, REQUEST_TYPE_QUERY, new Callback_DTO<DTO_RanksDataMonthly>()
		{
			@Override
			public void OnResponseDtoPrepared(DTO_RanksDataMonthly dtoRanksDataMonthly)
			{
				/* 데이터를 처리하기 위한 이벤트 버스 호출 */
				ArrayList<RanksDataMonthly> list = dtoRanksDataMonthly.getRanksDataMonthly();
				// Otto routes events by runtime class, so this list is delivered to subscribers
				// taking an ArrayList parameter.
				BusProvider.getInstance().post(list);

				/* 화면을 갱신합니다 */
				refreshViews();
			}
			
			// Failure callbacks do nothing, so the list and paging keep their current state.
			@Override
			public void OnResponseDtoFetchFailed(int responseCode, String message)
			{
			
			}
			
			@Override
			public void OnCallFailedWithThrowable(Call<DTO_RanksDataMonthly> call, Throwable tr)
			{
			
			}
		});
	}
	
	/**
	 * 내 기록 랭크 데이터를 요청합니다
	 */
	private void requestMyRecordRank()
	{
		/* 승패 집계 데이터 요청 */
		DataRequester.requestMyRecordRanksTotal(Pref_User_Credential.getUserIdx(), new Callback_DTO<DTO_RanksData>()
		{
			@Override
			public void OnResponseDtoPrepared(DTO_RanksData dtoRanksData)
			{
				ArrayList<RanksData> rankDataList = dtoRanksData.getRanksData();
				
				// Only the first entry is used; an empty list posts nothing and the summary views
				// keep whatever they showed before.
				if(rankDataList.size() > 0)
				{
					RanksData rankData = rankDataList.get(0);
					
					/* 이벤트를 발생시킵니다 */
					BusProvider.getInstance().post(rankData);
				}
			}
			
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
	@Subscribe
	public void refreshMyRankViews(RanksData rankData)
	{
		// Returns early while the fragment has no view, because every component below is looked up
		// from getView().
		if(getView() == null)
		{
			return;
		}
		
		/* 컴포넌트들을 얻습니다 */
		TextView winCountView = (TextView) getView().findViewById(R.id.fragment_friend_rank_horizontal_record__my_record_win);
		TextView compareCountView = (TextView) getView().findViewById(R.id.fragment_friend_rank_horizontal_record__my_record_draw);
		TextView defeatCountView = (TextView) getView().findViewById(R.id.fragment_friend_rank_horizontal_record__my_record_lose);
		TextView odds_View = (TextView) getView().findViewById(R.id.fragment_friend_rank_horizontal_record__my_record_ratio);
		
		Log.d(LOG_TAG, "refreshMyRankViews");
		Log.d(LOG_TAG, rankData.toString());
		
		/* 내 기록 내역을 갱신합니다 */
		winCountView.setText(TextUtils.isEmpty(rankData.win) ? "0" : rankData.win);		// 이긴 횟수
		// Null or empty counts are shown as "0". Odds is written as received with no percent sign,
		// for example "62.5".
		compareCountView.setText(TextUtils.isEmpty(rankData.compare) ? "0" : rankData.compare);			// 비긴 횟수
		defeatCountView.setText(TextUtils.isEmpty(rankData.defeat) ? "0" : rankData.defeat);			// 진 횟수
		odds_View.setText((TextUtils.isEmpty(rankData.odds) ? "0" : rankData.odds));	// 승률
	}
}
