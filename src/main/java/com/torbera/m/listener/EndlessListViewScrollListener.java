package com.torbera.m.listener;

import android.widget.AbsListView;

/**
 * ListView twin of EndlessStaggeredGridRecyclerViewScrollListener. The caller requests page 1
 * itself; each time the item count grows the current page advances, and onLoadMore asks for the
 * next page once scrolling comes within visibleThreshold items of the end.
 */
public abstract class EndlessListViewScrollListener implements AbsListView.OnScrollListener {

    private static final int DEFAULT_VISIBLE_THRESHOLD = 5;

    private int visibleThreshold = DEFAULT_VISIBLE_THRESHOLD; // The minimum amount of items to have below your current scroll position before loading more.
    private final int initialVisibleThreshold;
    private int currentPage = 0; // The number of pages loaded so far
    private int previousTotalItemCount = 0; // The total number of items in the dataset after the last load
    private boolean loading = true; // True if we are still waiting for the last set of data to load.
    private int startingPageIndex = 0; // Sets the starting page index

    public EndlessListViewScrollListener() {
        this(DEFAULT_VISIBLE_THRESHOLD);
    }

    public EndlessListViewScrollListener(int visibleThreshold) {
        this.visibleThreshold = visibleThreshold;
        this.initialVisibleThreshold = visibleThreshold;
    }

    /**
     * Restores the start state: page 0, waiting for the first page the caller requests.
     */
    public void resetListener() {
        visibleThreshold = initialVisibleThreshold;
        currentPage = startingPageIndex;
        previousTotalItemCount = 0;
        loading = true;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Check if the dataset count has decreased.
        // If so, then reset current page, total item count and overall state.
        if (totalItemCount < previousTotalItemCount) {
            this.currentPage = this.startingPageIndex;
            this.previousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) { this.loading = true; }
        }

        // A grown dataset means the last requested page has arrived.
        if (loading && (totalItemCount > previousTotalItemCount)) {
            loading = false;
            previousTotalItemCount = totalItemCount;
            currentPage++;
        }

        // Request the next page once the end comes within visibleThreshold items.
        if (!loading && (firstVisibleItem + visibleItemCount + visibleThreshold) >= totalItemCount) {
            loading = onLoadMore(currentPage + 1, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Don't take any action on changed
    }

    /**
     * Loads the given page; returns true while more data is being loaded.
     */
    public abstract boolean onLoadMore(int page, int totalItemsCount);
}
