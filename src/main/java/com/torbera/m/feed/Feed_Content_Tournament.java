/*
 * Binds a tournament feed onto the common image-title-content card: the title, a circular
 * tournament image and, for odd feed types, the tournament's start and end time as the content
 * line.
 */
package com.torbera.m.feed;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torbera.m.R;
import com.torbera.m.data.dto.Feed;
import com.torbera.m.data.dto.FeedTournament;
import com.torbera.m.utils.Utils_DateTime;

public class Feed_Content_Tournament extends Feed_Content_Common_Base_Type {

    private static final String LOG_TAG = "Feed_Content_Tournament";

    public Feed_Content_Tournament(View view) {
        super(view, FEED_COMMON_CONTENT_TYPE.TYPE_IMAGE_TITLE_CONTENT);
    }

    @Override
    public void bindingValues(Fragment fragment, Feed data) {
        super.bindingValues(fragment, data);

        if (data instanceof FeedTournament) {
            FeedTournament feed = (FeedTournament) data;

            // 홀수 타입일 때만 기간 표시
            boolean isMentionVisibility = feed.getType() % 2 == 1;
            if(isMentionVisibility) {
                // Both ends use the pattern yyyy.MM.dd HH:mm, joined by a tilde inside
                // parentheses.
                String date = String.format(
                        "(%s~%s)",
                        Utils_DateTime.getFormattedString(feed.getTournament().getSDate(), "yyyy.MM.dd HH:mm"),
                        Utils_DateTime.getFormattedString(feed.getTournament().getEDate(), "yyyy.MM.dd HH:mm")
                );
                feed_content.setText(date);
                feed_content.setVisibility(View.VISIBLE);
            } else {
                feed_content.setVisibility(View.GONE);
            }
            feed_title.setText(feed.getTournament().getTitle());

            // 이미지 처리.
            Glide.get(context).getBitmapPool();

            // A white circle placeholder shows while loading, and the image is center-cropped and
            // then circle-cropped. Exceptions are printed and do not stop the bind.
            try {
                Glide.with(context).load(feed.getTournament().getImg())
                        .placeholder(R.drawable.shape_icon_white_circle)
                        .centerCrop()
                        .apply(RequestOptions.circleCropTransform())
                        .into(feed_represent_image);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
