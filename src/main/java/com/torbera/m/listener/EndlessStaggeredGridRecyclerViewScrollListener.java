package com.torbera.m.listener;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Calls onLoadMore when scrolling comes within visibleThreshold items of the end. The loading flag
 * allows only one outstanding request, and it clears only after the item count grows.
 */
public abstract class EndlessStaggeredGridRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    private int visibleThreshold = 5; // The minimum amount of items to have below your current scroll position before loading more.
    private int currentPage = 0;
    private int previousTotalItemCount = 0; // The total number of items in the dataset after the last load
    private boolean loading = true; // True if we are still waiting for the last set of data to load.
    private int startingPageIndex = 0; // Sets the starting page index
    private StaggeredGridLayoutManager mLayoutManager;

    public EndlessStaggeredGridRecyclerViewScrollListener(StaggeredGridLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
    }

    /**
     * Restores the start state. loading starts true, so no page is requested until the adapter
     * first reports more than zero items.
     */
    public void resetListener() {
        visibleThreshold = 5;
        currentPage = 0;
        previousTotalItemCount = 0; // The total number of items in the dataset after the last load
        loading = true; // True if we are still waiting for the last set of data to load.
        startingPageIndex = 0; // Sets the starting page index
    }


    // This happens many times a second during a scroll, so be wary of the code you place here.
    // We are given a few useful parameters to help us work out if we need to load some more data,
    // but first we check if we are waiting for the previous load to finish.
    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int lastVisibleItemPosition = 0;
        int totalItemCount = mLayoutManager.getItemCount();

        // StaggeredGridLayoutManager 는 span 마다 position 을 알려주므로 첫 번째 span 의 첫 보이는 아이템을 사용한다.
        int[] lastVisibleItemPositions = new int[mLayoutManager.getSpanCount()];
        mLayoutManager.findFirstVisibleItemPositions(lastVisibleItemPositions);
        lastVisibleItemPosition = lastVisibleItemPositions[0];

        // Check if the dataset count has decreased.
        // If so, then reset current page, total item count and overall state.
        if (totalItemCount < previousTotalItemCount) {
            this.currentPage = this.startingPageIndex;
            this.previousTotalItemCount = totalItemCount;
            // An emptied list sets loading to true, so no page is requested until items arrive
            // again.
            if (totalItemCount == 0) { this.loading = true; }
        }

        // If it's still loading, we check to see if the dataset count has
        // changed, if so we conclude it has finished loading and update the current page
        // number and total item count.
        if (loading && (totalItemCount > previousTotalItemCount)) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }

        // If it isn't currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we execute onLoadMore to fetch the data.
        if (!loading && (totalItemCount - view.getChildCount()) <= (lastVisibleItemPosition + visibleThreshold)) {
            currentPage++;
            onLoadMore(currentPage, totalItemCount);
            // Only a later rise in item count sets this back to false. A load that adds nothing
            // leaves paging stopped.
            loading = true;
        }
    }

    // Defines the process for actually loading more data based on page
    public abstract void onLoadMore(int page, int totalItemsCount);
}
