/*
 * Holds binders keyed by uiType and shows one feed at a time. Each bind hides the body of the
 * binder shown last, picks the binder for the feed's uiType (or binder:empty if there is none),
 * makes it visible and binds the feed.
 */
package com.torbera.m.feed;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.torbera.m.data.dto.Feed;

import java.util.HashMap;

public class FeedTypeCollection extends HashMap<String, Feed_Content_Base> {
	Feed_Content_Base prevFeed;

	public void bindingValues(Fragment fragment, Feed feed) {
		if (prevFeed != null) {
			prevFeed.setContentVisibility(View.GONE);

		}
		if (super.containsKey(feed.getUiType())) {
			prevFeed = super.get(feed.getUiType());
		}
		else {
			prevFeed = super.get("binder:empty");
		}

		prevFeed.setContentVisibility(View.VISIBLE);
		prevFeed.bindingValues(fragment, feed);
	}
}
