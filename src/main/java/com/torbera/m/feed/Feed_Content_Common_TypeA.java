/*
 * Binds common-type feeds to the image-only A layout. The content image is hidden when the feed
 * has no common data or no image URL; otherwise it is shown and loaded with Glide.
 */
package com.torbera.m.feed;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.torbera.m.data.dto.Feed;
import com.torbera.m.data.dto.FeedCommonType;

//공통타입..
public class Feed_Content_Common_TypeA extends Feed_Content_A_Type {
    private static final String LOG_TAG = Feed_Content_Common_TypeA.class.getSimpleName();

	public Feed_Content_Common_TypeA(View circle_feed_type_common_layout) {
		super(circle_feed_type_common_layout);
	}

	//피드 화면 표시
	@Override
	public void bindingValues(Fragment fragment, Feed ng) {
		super.bindingValues(fragment, ng);

        // Feeds of other classes get only the base margin and tint, and the image visibility stays
        // as the last bind left it.
        if (ng instanceof FeedCommonType) {
            FeedCommonType feedCommonType = (FeedCommonType) ng;
            if (feedCommonType.getFeedCommonData() == null || TextUtils.isEmpty(feedCommonType.getFeedCommonData().getImg())) {
                this.feed_content_image.setVisibility(View.GONE);
            }
            else {
				this.feed_content_image.setVisibility(View.VISIBLE);
				try {
					// thumbnail(0.1f) shows a tenth-size version while the full image loads.
					// Exceptions thrown by the call are printed and the bind continues.
					Glide.with(context).load(feedCommonType.getFeedCommonData().getImg()).thumbnail(0.1f).into(feed_content_image);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
            }
		}
	}
}
