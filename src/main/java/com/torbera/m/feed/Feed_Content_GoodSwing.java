/*
 * Fills a good-swing card with a driving distance split into a whole part and a two-digit
 * fraction, the ball flight type, and a round top-view swing image. The constructor maps the views
 * once, and bindingValues runs the base binding before writing a FeedGoodSwing's values. Its views
 * are looked up directly in the given layout, with no child container.
 */
package com.torbera.m.feed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torbera.m.R;
import com.torbera.m.data.dto.Feed;
import com.torbera.m.data.dto.FeedGoodSwing;

public class Feed_Content_GoodSwing extends Feed_Content_Base {
    private static final String LOG_TAG = Feed_Content_GoodSwing.class.getSimpleName();

    TextView feed_goodswing_driving_distance;
    TextView feed_goodswing_driving_distance_point;
    TextView feed_goodswing_pitch;
    ImageView feed_goodswing_image;

    public Feed_Content_GoodSwing(View current_layout) {
        super(current_layout.getContext());
        mappingView(current_layout);
    }

    @Override
    public void bindingValues(Fragment fragment, Feed feed) {
        super.bindingValues(fragment, feed);

        if(feed instanceof FeedGoodSwing) {
            FeedGoodSwing feedGoodSwing = (FeedGoodSwing) feed;

            // The whole part drops the fraction, so 245.5 is shown as "245".
            feed_goodswing_driving_distance.setText(String.format(
                    "%d"
                    , feedGoodSwing.getGoodswing().getDrivingDistance().intValue()));
            // The fraction is shown as hundredths. For 245.5, 245.5 * 100 = 24550 and 24550 % 100
            // = 50, giving ".50m". %02d pads a value of 7 hundredths to ".07m".
            feed_goodswing_driving_distance_point.setText(String.format(
                    ".%02dm"
                    , (int)(feedGoodSwing.getGoodswing().getDrivingDistance().floatValue() * 100.0f % 100.0f)));
            feed_goodswing_pitch.setText(feedGoodSwing.getGoodswing().getBallFlightType());

            // Swing image get from server
            Glide.get(context).getBitmapPool();
            try {
                Glide
                        .with(context)
                        .load(feedGoodSwing.getGoodswing().getGoodswingUrlTop())
                        .centerCrop()
                        .apply(RequestOptions.circleCropTransform())
                        .into(feed_goodswing_image);
            } catch(Exception e) {
                // A failed load start is only printed, and the text values set above stay in
                // place.
                e.printStackTrace();
            }
        }

    }

    @Override
    public void mappingView(View current_layout) {
        // No mappingChildView call follows, so only the base mapping and these four ids are bound.
        super.mappingView(current_layout);

        feed_goodswing_driving_distance = current_layout.findViewById(R.id.feed_goodswing_driving_distance);
        feed_goodswing_driving_distance_point = current_layout.findViewById(R.id.feed_goodswing_driving_distance_point);
        feed_goodswing_pitch = current_layout.findViewById(R.id.feed_goodswing_pitch);
        feed_goodswing_image = current_layout.findViewById(R.id.feed_goodswing_image);
    }
}
