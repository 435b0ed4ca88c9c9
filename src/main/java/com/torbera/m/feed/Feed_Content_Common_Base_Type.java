/*
 * Base for binders that use the layout group feed_type_b_layout, which holds an image, a title,
 * and a content container with an additional line and a message. The display type given by the
 * subclass decides which of these are visible. bindingValues applies that choice after the base
 * margin and tint, and subclasses then fill the texts and the image.
 */
package com.torbera.m.feed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torbera.m.R;
import com.torbera.m.data.dto.Feed;

public abstract class Feed_Content_Common_Base_Type  extends Feed_Content_Base {
    private static final String LOG_TAG = Feed_Content_Common_Base_Type.class.getSimpleName();

	/**
	 * TYPE_IMAGE_TITLE_CONTENT_ADDITIONAL shows every part, TYPE_IMAGE_TITLE_CONTENT hides only
	 * the additional line, and TYPE_IMAGE_TITLE hides the whole content container and its texts.
	 */
	public enum FEED_COMMON_CONTENT_TYPE {
		TYPE_IMAGE_TITLE_CONTENT_ADDITIONAL,
		TYPE_IMAGE_TITLE_CONTENT,
		TYPE_IMAGE_TITLE
	}

	ImageView feed_represent_image;  //대푯 이미지
	TextView feed_title; //제목
	TextView feed_additional_content; //정보 텍스트
	TextView feed_content;  //메시지

	View feed_content_container;

	FEED_COMMON_CONTENT_TYPE type;

	public Feed_Content_Common_Base_Type(View v, FEED_COMMON_CONTENT_TYPE _type) {
		super(v.getContext());
		// Mapping happens in the constructor, so the root view must already contain
		// feed_body__container and feed_type_b_layout.
		type = _type;

		mappingView(v);
	}

	//피드 화면 표시
	@Override
	public void bindingValues(Fragment fragment, Feed ng) {
		super.bindingValues(fragment, ng);

		// Both listed cases return early. TYPE_IMAGE_TITLE_CONTENT_ADDITIONAL reaches the empty
		// default and falls through to the all-visible block below.
		switch (type) {
			case TYPE_IMAGE_TITLE_CONTENT:
				feed_represent_image.setVisibility(View.VISIBLE);
				feed_title.setVisibility(View.VISIBLE);
				feed_content_container.setVisibility(View.VISIBLE);
				feed_additional_content.setVisibility(View.GONE);
				feed_content.setVisibility(View.VISIBLE);
				return;
			case TYPE_IMAGE_TITLE:
				feed_represent_image.setVisibility(View.VISIBLE);
				feed_title.setVisibility(View.VISIBLE);
				feed_content_container.setVisibility(View.GONE);
				feed_additional_content.setVisibility(View.GONE);
				feed_content.setVisibility(View.GONE);
				return;
			default:
		}

		//기본: TYPE_IMAGE_TITLE_CONTENT_ADDITIONAL
		feed_represent_image.setVisibility(View.VISIBLE);
		feed_title.setVisibility(View.VISIBLE);
		feed_content_container.setVisibility(View.VISIBLE);
		feed_additional_content.setVisibility(View.VISIBLE);
		feed_content.setVisibility(View.VISIBLE);
	}

	@Override
	public void mappingView(View rootView) {
		super.mappingView(rootView);

		View circle_feed_type_common_group = rootView.findViewById(R.id.feed_type_b_layout);
		super.mappingChildView(circle_feed_type_common_group);

		feed_represent_image = (ImageView)circle_feed_type_common_group.findViewById(R.id.feed_represent_image);
		feed_title = (TextView)circle_feed_type_common_group.findViewById(R.id.feed_title);
		feed_content_container = circle_feed_type_common_group.findViewById(R.id.feed_content_container);
		feed_additional_content = (TextView)circle_feed_type_common_group.findViewById(R.id.feed_additional_content);
		feed_content = (TextView)circle_feed_type_common_group.findViewById(R.id.feed_content);

	}

}
