/*
 * Binds a grade-change feed to the B layout in image-and-title mode. The title is a fixed message
 * resource and the image is the member's grade image, center-cropped.
 */
package com.torbera.m.feed;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.torbera.m.R;
import com.torbera.m.data.dto.Feed;

//등급변화
public class Feed_Content_Degree extends Feed_Content_Common_Base_Type {
    private static final String LOG_TAG = Feed_Content_Degree.class.getSimpleName();

	public Feed_Content_Degree(View circle_feed_type_common_layout) {
		super(circle_feed_type_common_layout, FEED_COMMON_CONTENT_TYPE.TYPE_IMAGE_TITLE);
	}

	//피드 화면 표시
	@Override
	public void bindingValues(Fragment fragment, Feed ng) {
		super.bindingValues(fragment, ng);

		// This check passes for any non-null feed, so every feed bound here gets the message and
		// the grade image.
		if (ng instanceof  Feed) {
            this.feed_title.setText(R.string.string__feed__degree_change_message);

			Glide.get(context).getBitmapPool();
			try {
				Glide.with(context)
				        .load(ng.getMember().getGradeImageUrl())
						.centerCrop()
						.into(feed_represent_image);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
