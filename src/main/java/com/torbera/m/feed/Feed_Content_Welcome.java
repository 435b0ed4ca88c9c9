/*
 * Binds a welcome feed onto the A-type card by loading the welcome image into the content image
 * view, or by hiding that view when no image is given.
 */
package com.torbera.m.feed;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.torbera.m.data.dto.Feed;
import com.torbera.m.data.dto.FeedWelcome;

public class Feed_Content_Welcome extends Feed_Content_A_Type{

    private static final String LOG_TAG = "Feed_Content_Welcome";

    public Feed_Content_Welcome(View view) {
        super(view);
    }

    @Override
    public void bindingValues(Fragment fragment, Feed data) {
        super.bindingValues(fragment, data);

        // Any exception during this binding is logged and the image is hidden, so no stale image
        // stays visible.
        try {
            // Feeds of other types leave the image view as it was after the base bind.
            if (data instanceof FeedWelcome) {
                FeedWelcome feed = (FeedWelcome) data;

                // A missing welcome object and an empty image string both hide the view.
                if(feed.getWelcome() != null && !TextUtils.isEmpty(feed.getWelcome().getImg())) {
                    feed_content_image.setVisibility(View.VISIBLE);
                    // A tenth-size thumbnail is shown while the full image loads.
                    Glide.with(context).load(feed.getWelcome().getImg()).thumbnail(0.1f).into(feed_content_image);
                } else {
                    feed_content_image.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "Failed to bind welcome image", e);
            feed_content_image.setVisibility(View.GONE);
        }
    }
}
