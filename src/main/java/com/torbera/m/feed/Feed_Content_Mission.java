/*
 * Fills a mission card built on the common image-title-content layout: the achievement title, an
 * optional detail line and a round achievement image. The image, title and content views belong to
 * the parent type, which learns the layout variant from the constructor. bindingValues acts only
 * on a FeedMission, and only after the base binding.
 */
package com.torbera.m.feed;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torbera.m.data.dto.Feed;
import com.torbera.m.data.dto.FeedMission;

public class Feed_Content_Mission extends Feed_Content_Common_Base_Type {
    private static final String LOG_TAG = Feed_Content_Mission.class.getSimpleName();

    public Feed_Content_Mission(View current_layout) {
        super(current_layout, FEED_COMMON_CONTENT_TYPE.TYPE_IMAGE_TITLE_CONTENT);
    }

    @Override
    public void bindingValues(Fragment fragment, Feed feed) {
        super.bindingValues(fragment, feed);
        if(feed instanceof FeedMission) {
            FeedMission feedMission = (FeedMission) feed;

            feed_title.setText(feedMission.getAchievement().getTitle());

            // A detail of "0" counts as no detail, so the content line is hidden for null, "" and
            // "0" and shown with the text otherwise.
            if(android.text.TextUtils.isEmpty(feedMission.getAchievement().getDetail())
                    || feedMission.getAchievement().getDetail().equals("0")) { // Hide if detail is empty or "0"
                feed_content.setVisibility(View.GONE);
            } else {
                // Visibility is set in both branches because a later bind of the same view may
                // need the opposite state.
                feed_content.setVisibility(View.VISIBLE);
                feed_content.setText(feedMission.getAchievement().getDetail());
            }
            // Mission image get from server
            Glide.get(context).getBitmapPool();
            // The achievement image is drawn as a circle. An exception while starting the load is
            // printed, and the title and detail stay set.
            try {
                Glide
                        .with(context)
                        .load(feedMission.getAchievement().getImage())
                        .centerCrop()
                        .apply(RequestOptions.circleCropTransform())
                        .into(feed_represent_image);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }

    }
}
