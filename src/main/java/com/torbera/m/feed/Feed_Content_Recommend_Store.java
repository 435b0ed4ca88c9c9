/*
 * Shows a recommend-store card whose content comes from its layout alone. Construction maps the
 * base views and the shared views inside the recommend-store container, and binding adds nothing
 * beyond what the base class does.
 */
package com.torbera.m.feed;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.torbera.m.R;
import com.torbera.m.data.dto.Feed;

public class Feed_Content_Recommend_Store extends Feed_Content_Base {
    private static final String LOG_TAG = Feed_Content_Recommend_Store.class.getSimpleName();

    ImageView feed_recommend_store;

    public Feed_Content_Recommend_Store(View current_layout) {
        super(current_layout.getContext());
        mappingView(current_layout);
    }

    @Override
    public void bindingValues(Fragment fragment, Feed feed) {
        super.bindingValues(fragment, feed);

        if(feed instanceof Feed) {

        }
    }

    @Override
    public void mappingView(View current_layout) {
        super.mappingView(current_layout);

        // Only the shared child views are mapped from this container.
        View childCurrentLayout = current_layout.findViewById(R.id.feed_type_recommend_store_layout);
        super.mappingChildView(childCurrentLayout);
    }
}
