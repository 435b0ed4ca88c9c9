/*
 * Binds common-type feeds in image-and-title mode. Title, content and additional texts are all
 * set, though only the title is visible under TYPE_IMAGE_TITLE. The image is loaded circle-cropped
 * with Glide.
 */
package com.torbera.m.feed;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torbera.m.data.dto.Feed;
import com.torbera.m.data.dto.FeedCommonData;
import com.torbera.m.data.dto.FeedCommonType;

//공통타입
//이미지, 타이틀
public class Feed_Content_Common_TypeB extends Feed_Content_Common_Base_Type {
    private static final String LOG_TAG = Feed_Content_Common_TypeB.class.getSimpleName();

	public Feed_Content_Common_TypeB(View circle_feed_type_common_layout) {
		super(circle_feed_type_common_layout, FEED_COMMON_CONTENT_TYPE.TYPE_IMAGE_TITLE);
	}

	//피드 화면 표시
	@Override
	public void bindingValues(Fragment fragment, Feed ng) {
		super.bindingValues(fragment, ng);

		if (ng instanceof  FeedCommonType) {
			FeedCommonType feedCommonType = (FeedCommonType)ng;

			// A missing data object is replaced on the feed itself with an empty one, so the reads
			// below need no null checks and later reads of this feed see a non-null value.
			if (feedCommonType.getFeedCommonData() == null)
				feedCommonType.setFeedCommonData(new FeedCommonData());

			// Null or empty values become empty strings, and all three texts are set on every
			// bind, so a reused binder never keeps text from the previous feed.
			String title = TextUtils.isEmpty(feedCommonType.getFeedCommonData().getTitle())   ? "" : feedCommonType.getFeedCommonData().getTitle();
			String content = TextUtils.isEmpty(feedCommonType.getFeedCommonData().getContent())   ? "" : feedCommonType.getFeedCommonData().getContent();
			String additional = TextUtils.isEmpty(feedCommonType.getFeedCommonData().getAdditional())   ? "" : feedCommonType.getFeedCommonData().getAdditional();

			this.feed_title.setText(title);
			this.feed_content.setText(content);
			this.feed_additional_content.setText(additional);

			Glide.get(context).getBitmapPool();
			try {
				// The circle crop is applied through RequestOptions after centerCrop. Exceptions
				// thrown while starting the load are printed and the bind continues.
				Glide.with(context)
				        .load(feedCommonType.getFeedCommonData().getImg())
						.centerCrop()
						.apply(RequestOptions.circleCropTransform())
						.into(feed_represent_image);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
