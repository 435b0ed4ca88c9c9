/*
 * Fills a friend card with the friend's nickname, a round profile picture, a grade badge and a
 * gender icon. The constructor maps views once, in this order: the base views, then the shared
 * views inside the friend child container, then this card's own four views. bindingValues runs the
 * base binding and then writes a FeedFriend's values into those fields.
 */
package com.torbera.m.feed;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torbera.m.R;
import com.torbera.m.data.dto.Feed;
import com.torbera.m.data.dto.FeedFriend;

public class Feed_Content_Friend extends Feed_Content_Base {
    private static final String LOG_TAG = Feed_Content_Friend.class.getSimpleName();

    ImageView feed_friend_image;
    TextView feed_friend_username;
    ImageView feed_friend_grade;
    ImageView feed_friend_gender;

    public Feed_Content_Friend(View current_layout) {
        // Views are mapped here, once, because bindingValues writes to these fields and needs them
        // already set.
        super(current_layout.getContext());
        mappingView(current_layout);
    }

    @Override
    public void bindingValues(Fragment fragment, Feed feed) {
        super.bindingValues(fragment, feed);

        // Any other feed type receives only the base binding.
        if(feed instanceof FeedFriend) {
            FeedFriend feedFriend = (FeedFriend) feed;

            feed_friend_username.setText(feedFriend.getFriend().getNickname());

            // Default profile image
            Drawable d = ContextCompat.getDrawable(
                    context
                    , R.drawable.default_profile_image).mutate();
            // The drawable is mutated before the filter so the filter stays on this copy and not
            // on other drawables that share the resource's state. Multiplying by white leaves its
            // colours unchanged, and it serves as the placeholder while the profile load runs.
            d.setColorFilter(
                    ContextCompat.getColor(context, android.R.color.white),
                    PorterDuff.Mode.MULTIPLY);

            // Profile image get from server
            Glide.get(context).getBitmapPool();
            // An exception while starting this load is printed, and binding still goes on to the
            // grade and gender views.
            try {
                Glide
                        .with(context)
                        .load(feedFriend.getFriend().getProfileImageUrl())
                        .placeholder(d)
                        .centerCrop()
                        .apply(RequestOptions.circleCropTransform())
                        .into(feed_friend_image);
            } catch(Exception e) {
                e.printStackTrace();
            }


            try {
                Glide
                        .with(context)
                        .load(feedFriend.getFriend().getGradeImageUrl())
                        .centerCrop()
                        .into(feed_friend_grade);
            } catch(Exception e) {
                e.printStackTrace();
            }

            // A gender value of 0 picks the male icon, and any other value picks the female one.
            feed_friend_gender.setImageResource(feedFriend.getFriend().getGender() == 0 ? R.drawable.torbera_profile_image_male : R.drawable.torbera_profile_image_female);
        }
    }

    @Override
    public void mappingView(View current_layout) {
        super.mappingView(current_layout);
        // The lookups below search only inside the friend container, not the whole card layout.
        View childCurrentLayout = current_layout.findViewById(R.id.feed_type_friend_layout);

        super.mappingChildView(childCurrentLayout);

        feed_friend_image = childCurrentLayout.findViewById(R.id.feed_friend_image);
        feed_friend_username = childCurrentLayout.findViewById(R.id.feed_friend_username);
        feed_friend_grade = childCurrentLayout.findViewById(R.id.feed_friend_grade);
        feed_friend_gender = childCurrentLayout.findViewById(R.id.feed_friend_gender);
    }
}
