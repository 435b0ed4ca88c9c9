/*
 * Shows an event card's picture. After the base binding, an event feed with a non-empty image URL
 * makes the image view visible and loads the URL into it through Glide, first at a tenth of full
 * size. A missing event or an empty URL sets the view to GONE instead, and other feed types get
 * only the base binding.
 */
package com.torbera.m.feed;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.torbera.m.data.dto.Feed;
import com.torbera.m.data.dto.FeedEvent;

public class Feed_Content_Event extends Feed_Content_A_Type {
    private static final String LOG_TAG = Feed_Content_Event.class.getSimpleName();

    public Feed_Content_Event(View current_layout) {
        super(current_layout);
    }

    @Override
    public void bindingValues(Fragment fragment, Feed feed) {
        super.bindingValues(fragment, feed);
        if(feed instanceof FeedEvent) {
            FeedEvent feedEvent = (FeedEvent) feed;
            // Both the event object and its URL are checked, so a null event or an empty string
            // takes the GONE branch and no load is started.
            if(feedEvent.getEvents() != null && !android.text.TextUtils.isEmpty(feedEvent.getEvents().getImg())) {
                // Have image
                feed_content_image.setVisibility(View.VISIBLE);

                try {
                    Glide.with(context)
                            .load(feedEvent.getEvents().getImg())
                            .thumbnail(0.1f)
                            .into(feed_content_image);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            } else {
                // No image
                feed_content_image.setVisibility(View.GONE);
            }
        }
    }
}
