/*
 * Shows the signed-in user's feed as an endlessly scrolling list with pull-to-refresh. Loading
 * starts from onResume when the adapter is empty, from the scroll listener as the end of the list
 * nears, or from a refresh that clears the list first; each request asks for one page of
 * AUTO_LOAD__PAGE_SIZE items. Results do not come back directly: the response DTO is posted on the
 * event bus, and receiveFeedData, the subscriber, converts it and appends it to the adapter. A
 * RESULT_OK return with request code 6000 asks the server to discard the chosen feed and then
 * removes its row.
 */
package com.torbera.m.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torbera.m.R;
import com.torbera.m.adapter.Adapter_Feeds;
import com.torbera.m.data.DTO_Feed;
import com.torbera.m.data.DTO_Feed_Temp;
import com.torbera.m.data.dto.Feed;
import com.torbera.m.data.requests.DataRequester;
import com.torbera.m.data.requests.callback.Callback_DTO;
import com.torbera.m.feed.FeedManager;
import com.torbera.m.listener.EndlessListViewScrollListener;
import com.torbera.m.utils.BusProvider;
import com.torbera.m.utils.Pref_User_Credential;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Call;

public class Fragment_Feeds extends Fragment_Base
{
    private static final String LOG_TAG = Fragment_Feeds.class.getSimpleName();

    public static final String PATH_SEGMENT = "feeds";

    /**
     * Every request uses this page size, including pages started by the scroll listener.
     */
    private final int AUTO_LOAD__PAGE_SIZE = 20;
    /**
     * Passed to the EndlessListViewScrollListener constructor below as its visible threshold.
     */
    private final int VISIBLE_THRESHOLD = 8;

    protected static final String KEY_RETRY_SELECT_FEED = "feed";

    public static Fragment_Feeds newInstance()
    {
        return new Fragment_Feeds();
    }

    public Fragment_Feeds()
    {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment__feeds, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        final ListView listView = (ListView) view.findViewById(R.id.list);
        listView.setDivider(null);

        // The list backing the adapter starts empty; later pages are appended through addData in
        // refreshViews.
        final ArrayList<Feed> data = new ArrayList<>();
        final Adapter_Feeds adapter = new Adapter_Feeds(this, R.layout.fragment__feeds__list_item, data);

        final SwipeRefreshLayout swipe_refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        loadMoreListener = new EndlessListViewScrollListener(VISIBLE_THRESHOLD)
        {
            @Override
            public boolean onLoadMore(int page, int totalItemCount)
            {
                Log.d(LOG_TAG, "더보기: 페이지 " + page + ", 아이템 개수 " + totalItemCount);
                // 이 이벤트는 스크롤이 끝을 향해 진행될 때, 새로운 항목을 읽을 때 사용하세요
                // page ListView의 페이지 번호 e.g 3
                // itemCount ListView의 모든 아이템 개수 e.g 10
                loadData(page, totalItemCount);
                // loadData uses only page; totalItemCount is ignored and the page size stays fixed
                // at 20.
                return true;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                // Pull-to-refresh only when the list is scrolled to its top or is empty
                if ((firstVisibleItem == 0 && visibleItemCount > 0 && listView.getChildAt(0).getTop() >= 0) || totalItemCount == 0)
                {
                    // Refresh is enabled when the first row is visible with its top at or below
                    // the list's top edge, or when the list is empty. For example, once item 3 is
                    // the first visible row the gesture is disabled, so a downward drag is left to
                    // the list.
                    swipe_refresh_layout.setEnabled(true);
                }
                else
                {
                    swipe_refresh_layout.setEnabled(false);
                }
            }
        };

        // Configure the refreshing colors
        swipe_refresh_layout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // The old rows are cleared and the scroll listener reset before page 1 is
                // requested, so the appended response does not land on top of stale items.
                adapter.removeData();
                listView.setSelection(0);
                loadMoreListener.resetListener();
                loadData(1, AUTO_LOAD__PAGE_SIZE);
            }
        });

        listView.setOnScrollListener(loadMoreListener);
        listView.setAdapter(adapter);
    }

    private EndlessListViewScrollListener loadMoreListener;

    public void onResume()
    {
        super.onResume();
        ListView listView = (ListView) getView().findViewById(R.id.list);

        Adapter_Feeds adapter = (Adapter_Feeds) listView.getAdapter();
        // A fragment that already holds rows only redraws them; an empty adapter, as on first
        // display, loads page 1.
        if (adapter.getCount() > 0)
        {
            adapter.notifyDataSetChanged();
        }
        else
        {
            loadData(1, AUTO_LOAD__PAGE_SIZE);
        }
    }

    public void onPause()
    {
        super.onPause();
    }

    protected void requestFeedsFromServer(Integer idx, Integer pageSize, Integer pageIdx)
    {
        // Shows the spinner before the call; each callback hides it again, and the success path
        // posts the DTO to the bus first.
        setSwipeRefreshLayoutVisibility(true);

        DataRequester.requestMemberFeeds(idx, pageSize, pageIdx, new Callback_DTO<DTO_Feed>()
        {
            @Override
            public void OnResponseDtoPrepared(DTO_Feed feedData)
            {
                // The feed reaches the list only through the bus subscriber receiveFeedData, not
                // through this callback.
                BusProvider.getInstance().post(feedData);
                setSwipeRefreshLayoutVisibility(false);
            }

            @Override
            public void OnResponseDtoFetchFailed(int resultCode, String message)
            {
                setSwipeRefreshLayoutVisibility(false);
            }

            @Override
            public void OnCallFailedWithThrowable(Call<DTO_Feed> call, Throwable t)
            {
                setSwipeRefreshLayoutVisibility(false);
            }
        });
    }

    /**
     * Appends rather than replaces, so each page adds to what is shown, and the empty view appears
     * only when the adapter holds no rows after appending. It returns early when getView() is
     * null, since a response can arrive after the view is gone.
     */
    public void refreshViews(ArrayList<Feed> feedList)
    {
        if (getView() == null)
            return;

        final View emptyView = getView().findViewById(R.id.empty_view);
        final View contentView = getView().findViewById(R.id.content_view);

        Adapter_Feeds adapter = (Adapter_Feeds) ((ListView) getView().findViewById(R.id.list)).getAdapter();
        adapter.addData(feedList);

        if (adapter.getCount() > 0)
        {
            emptyView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }
        else
        {
            emptyView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void receiveFeedData(DTO_Feed dtoData)
    {
        ArrayList<Feed> feedList = FeedManager.getFeedList(dtoData.getFeedData());
        refreshViews(feedList);
    }

    ///////////////////////////////////////////////////////////////////////////////

    private void loadData(int page, int totalItemCount)
    {
        // Requests always target the signed-in user's idx, and page becomes the page index.
        Integer idx = Pref_User_Credential.getUserIdx();
        Integer pageSize = AUTO_LOAD__PAGE_SIZE;
        Integer pageIdx = page;
        requestFeedsFromServer(idx, pageSize, pageIdx);
    }

    ///////////////////////////////////////////////////////////////////////////////

    private void setSwipeRefreshLayoutVisibility(final boolean isShown)
    {
        // The change is posted onto the layout's message queue rather than applied directly;
        // nothing happens once the view is gone.
        if (getView() != null)
        {
            final SwipeRefreshLayout swipe_refresh_layout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_refresh_layout);
            swipe_refresh_layout.post(new Runnable()
            {
                @Override
                public void run()
                {
                    swipe_refresh_layout.setRefreshing(isShown);
                }
            });
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK)
        {
            if (requestCode == 6000)
            {
                final ListView list = (ListView) getView().findViewById(R.id.list);
                // The returning activity supplies the row index under "feed_selected_index"; -1,
                // which is also the default when the extra is absent, stops here.
                final int position = data.getIntExtra("feed_selected_index", -1);
                if (position == -1)
                    return;
                // The Feed is captured now so its idx can be sent with the request and matched
                // again on success.
                final Feed feed = (Feed) list.getItemAtPosition(position);

                DataRequester.requestFeedThrowAway(Pref_User_Credential.getUserIdx(), feed.getIdx(), new Callback_DTO<DTO_Feed_Temp>()
                {
                    @Override
                    public void OnResponseDtoPrepared(DTO_Feed_Temp dtoData)
                    {
                        //<editor-fold desc="Feed Item 삭제">
                        Adapter_Feeds adapterFeeds = (Adapter_Feeds) list.getAdapter();
                        // This removes the row whose feed idx matches, looked up when the
                        // response arrives rather than by the position captured before the request.
                        for (int i = 0; i < adapterFeeds.getCount(); i++)
                        {
                            if (Objects.equals(((Feed) adapterFeeds.getItem(i)).getIdx(), feed.getIdx()))
                            {
                                adapterFeeds.removeData(i);
                                break;
                            }
                        }
                        //</editor-fold>
                    }

                    // Failures leave the row in place without any feedback.
                    @Override
                    public void OnResponseDtoFetchFailed(int resultCode, String message)
                    {
                    }

                    @Override
                    public void OnCallFailedWithThrowable(Call<DTO_Feed_Temp> call, Throwable t)
                    {
                    }
                });

            }
        }
    }
}
