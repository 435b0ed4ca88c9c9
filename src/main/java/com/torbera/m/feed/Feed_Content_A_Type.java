/*
 * Content binder for the layout group feed_type_a_layout, which holds a single content image for
 * subclasses to fill.
 */
package com.torbera.m.feed;

import android.view.View;
import android.widget.ImageView;

import com.torbera.m.R;

//공통타입..
public class  Feed_Content_A_Type extends Feed_Content_Base {
    private static final String LOG_TAG = Feed_Content_A_Type.class.getSimpleName();

	ImageView feed_content_image;  //피드 이미지

	/**
	 * Views are mapped in the constructor, so the root view must already contain
	 * feed_body__container and feed_type_a_layout.
	 */
	public Feed_Content_A_Type(View circle_feed_type_common_layout) {
		super(circle_feed_type_common_layout.getContext());
		mappingView(circle_feed_type_common_layout);
	}

	@Override
	public void mappingView(View rootView) {
		super.mappingView(rootView);
		View circle_feed_type_common_group = rootView.findViewById(R.id.feed_type_a_layout);
		super.mappingChildView(circle_feed_type_common_group);

        feed_content_image = (ImageView)circle_feed_type_common_group.findViewById(R.id.feed_content_image);

	}

}
