/*
 * Fills a lesson card with its order, title, registration date and thumbnail. Construction maps
 * the base views, then the shared views inside the lesson container, then these four fields.
 * bindingValues runs the base binding before writing a FeedLesson's values, and does nothing more
 * for other feed types.
 */
package com.torbera.m.feed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.torbera.m.R;
import com.torbera.m.data.dto.Feed;
import com.torbera.m.data.dto.FeedLesson;

public class Feed_Content_Lesson extends Feed_Content_Base {
    private static final String LOG_TAG = Feed_Content_Lesson.class.getSimpleName();

    ImageView feed_represent_image;
    TextView feed_order;
    TextView feed_title;
    TextView feed_content_reg_date;

    public Feed_Content_Lesson(View current_layout) {
        super(current_layout.getContext());
        mappingView(current_layout);
    }

    @Override
    public void bindingValues(Fragment fragment, Feed feed) {
        super.bindingValues(fragment, feed);

        if(feed instanceof FeedLesson) {
            FeedLesson feedLesson = (FeedLesson) feed;

            feed_order.setText(feedLesson.getLesson().getOrder());

            // A null or empty title is replaced by "", so the title view always receives a
            // non-null string.
            String title = android.text.TextUtils.isEmpty(feedLesson.getLesson().getTitle()) ? "" : feedLesson.getLesson().getTitle();

            feed_title.setText(title);

            feed_content_reg_date.setText(feedLesson.getLesson().getRegDate());

            // Thumbnail image get from server
            try {
                // The thumbnail is centre-cropped to fill the image view. An exception while
                // starting the load is printed, and the card's text fields stay bound.
                Glide
                        .with(context)
                        .load(feedLesson.getLesson().getThumbnail())
                        .centerCrop()
                        .into(feed_represent_image);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void mappingView(View current_layout) {
        super.mappingView(current_layout);

        // All four lesson views, and the shared child views, are searched for inside this
        // container.
        View childCurrentLayout = current_layout.findViewById(R.id.feed_type_lesson_layout);
        super.mappingChildView(childCurrentLayout);

        feed_represent_image = childCurrentLayout.findViewById(R.id.feed_represent_image);
        feed_order = childCurrentLayout.findViewById(R.id.feed_order);
        feed_title = childCurrentLayout.findViewById(R.id.feed_title);
        feed_content_reg_date = childCurrentLayout.findViewById(R.id.feed_content_reg_date);
    }
}
