/*
 * Binds a mission feed onto the A-type card, setting the container's top margin to 0 and showing
 * the achievement's trophy image.
 */
package com.torbera.m.feed;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.torbera.m.data.dto.Feed;
import com.torbera.m.data.dto.FeedMission;

public class Feed_Content_Trophy extends Feed_Content_A_Type
{
    private static final String LOG_TAG = "Feed_Content_Trophy";

    public Feed_Content_Trophy(View view) {
        super(view);
    }

    @Override
    public void bindingValues(Fragment fragment, Feed data) {
        super.bindingValues(fragment, data);

        if (data instanceof FeedMission) {
            FeedMission feed = (FeedMission) data;

            super.setContainerTopMargin(0);

            // The image shows only when there is an achievement with a non-empty trophy image
            // string. Otherwise the view is hidden, so an image from an earlier bind cannot
            // remain.
            if(feed.getAchievement() != null && !TextUtils.isEmpty(feed.getAchievement().getImageTrophy())) {
                feed_content_image.setVisibility(View.VISIBLE);
                try {
                    Glide.with(context).load(feed.getAchievement().getImageTrophy()).into(feed_content_image);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                feed_content_image.setVisibility(View.GONE);
            }

        }
    }

}
