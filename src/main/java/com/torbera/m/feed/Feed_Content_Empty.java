/*
 * Binder for the empty placeholder group, registered under binder:empty and used as the fallback
 * for unknown uiTypes. It shows no feed data.
 */
package com.torbera.m.feed;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.torbera.m.R;
import com.torbera.m.data.dto.Feed;

//현재 없음 타입
public class Feed_Content_Empty extends Feed_Content_Base {
    private static final String LOG_TAG = Feed_Content_Empty.class.getSimpleName();

	public Feed_Content_Empty(View circle_feed_type_empty_layout) {
		super(circle_feed_type_empty_layout.getContext());
		mappingView(circle_feed_type_empty_layout);
	}

	@Override
	public void mappingView(View rootView) {
		super.mappingView(rootView);
		View circle_feed_type_common_group = rootView.findViewById(R.id.feed_type_empty_layout);
		super.mappingChildView(circle_feed_type_common_group);
	}

	//피드 화면 표시
	@Override
	public void bindingValues(Fragment fragment, Feed ng) {
		super.bindingValues(fragment, ng);

		// Runs after super, which has already set the default top margin, so the empty-view margin
		// replaces it; with the order reversed, the default would win.
		super.setContainerTopMargin(context.getResources().getDimensionPixelSize(R.dimen.dimen__feed__card_container_empty_view_top_margin));
	}

}
