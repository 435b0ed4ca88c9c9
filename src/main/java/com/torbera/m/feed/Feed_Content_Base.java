/*
 * Shared base for feed content binders. Views are mapped in two steps: mappingView finds the outer
 * container, then mappingChildView records the subclass's own group as the body that
 * setContentVisibility toggles. bindingValues applies the default top margin and a gray tint on
 * the background image. Subclasses call it first and then fill their own views.
 */
package com.torbera.m.feed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.torbera.m.R;
import com.torbera.m.data.dto.Feed;

public abstract class Feed_Content_Base implements IFeed_Content {
	Context context;
	LinearLayout feed_contents_container;
	View feed_body;

	ImageView feed_content_bg_rounded_rectangle;
	int topMargin;

	public Feed_Content_Base(Context context) {
        this.context = context;
		// Default container top margin, read once from a dimension resource in pixels.
		this.topMargin = context.getResources().getDimensionPixelSize(R.dimen.dimen__feed__card_container_top_margin);
	}

	@Override
	public void setContentVisibility(int visibility) {
		// Needs mappingChildView to have run first, because feed_body is assigned only there.
		feed_body.setVisibility(visibility);
	}

	@Override
	public void mappingView(View rootView) {
		feed_contents_container = (LinearLayout)rootView.findViewById(R.id.feed_body__container);
	}

	public void mappingChildView(View circle_feed_type_common_group) {
		feed_body = circle_feed_type_common_group;
		feed_content_bg_rounded_rectangle = (ImageView)circle_feed_type_common_group.findViewById(R.id.feed_content_bg_rounded_rectangle);
	}

	//피드 화면 표시
	@Override
	public void bindingValues(Fragment fragment, Feed ng) {
		setContainerTopMargin(topMargin);

		// Groups without this image skip the tint; MULTIPLY scales the drawable's colors by the
		// gray.
		if (feed_content_bg_rounded_rectangle != null) {
			int filterColor = ContextCompat.getColor(context, R.color.color__feed__content_bg_rounded_rectangle__gray);

			Drawable drawable = feed_content_bg_rounded_rectangle.getDrawable();

			drawable.setColorFilter(filterColor, PorterDuff.Mode.MULTIPLY);
		}

	}

	protected void setContainerTopMargin(int topMargin) {
		// Casts to LinearLayout.LayoutParams, so the container's parent must be a LinearLayout;
		// setting the params again makes the new margin take effect.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)feed_contents_container.getLayoutParams();
		layoutParams.topMargin = topMargin;
		feed_contents_container.setLayoutParams(layoutParams);
	}

}
