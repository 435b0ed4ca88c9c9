/*
 * Shows a store notice in a feed card. The constructor maps the card and its store notification
 * layout, and bindingValues writes the notice text when the feed is a FeedStore.
 */
package com.torbera.m.feed;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torbera.m.R;
import com.torbera.m.data.dto.Feed;
import com.torbera.m.data.dto.FeedStore;

public class Feed_Content_Store extends Feed_Content_Base{

    private static final String LOG_TAG = "Feed_Content_Store";

    TextView feed_store_notice;

    public Feed_Content_Store(View view) {
        super(view.getContext());

        mappingView(view);
    }

    @Override
    public void mappingView(View view) {
        super.mappingView(view);
        View notification = view.findViewById(R.id.feed_type_store_notification_layout);
        super.mappingChildView(notification);
        feed_store_notice = notification.findViewById(R.id.feed_store_notice);

    }

    @Override
    public void bindingValues(Fragment fragment, Feed feed) {
        super.bindingValues(fragment, feed);

        // For other feed types the notice text keeps whatever it held after the base bind.
        if(feed instanceof FeedStore) {
            String notice = ((FeedStore)feed).getNotice();
            feed_store_notice.setText(notice);
        }
    }

}
