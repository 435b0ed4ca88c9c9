/*
 * Fills a ranking card. It shows a label chosen by the rank kind and a record value whose tail is
 * drawn at a separate font size. It then shows either a rank-up view with the current rank and its
 * change, or the user's and a friend's profile pictures side by side. The switch sets the label
 * plus three values the record formatting relies on: the decimal places, the divider text where
 * the resized span begins, and the font dimension. The ui type then picks which pair of layouts is
 * visible and which views get filled.
 */
package com.torbera.m.feed;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torbera.m.R;
import com.torbera.m.data.dto.Feed;
import com.torbera.m.data.dto.FeedRank;
import com.torbera.m.data.dto.Member;
import com.torbera.m.utils.Utils_Formatter;

public class Feed_Content_Rank extends Feed_Content_Base {
    private static final String LOG_TAG = Feed_Content_Rank.class.getSimpleName();

    View feed_rank_friend_picture_layout;
    View feed_rank_my_picture_layout;
    View feed_rank_ranking_layout;
    View feed_rank_diff_layout;

    ImageView feed_rank_my_picture;
    ImageView feed_rank_friend_picture;

    TextView feed_rank_my_rank;
    TextView feed_rank_diff_rank;
    ImageView feed_rank_diff_icon;

    TextView feed_rank_label;
    TextView feed_rank_value;

    public Feed_Content_Rank(View current_layout) {
        super(current_layout.getContext());
        mappingView(current_layout);
    }

    @Override
    public void bindingValues(Fragment fragment, Feed feed) {
        super.bindingValues(fragment, feed);

        if(feed instanceof FeedRank) {
            FeedRank feedRank = (FeedRank) feed;
            String label = context.getString(R.string.string__friend__type_select_label_score);
            // These defaults hold for every kind unless changed: two decimals, the span starting
            // at ".", and the small font.
            int valueDivideIndex = 2; // decimal places
            String valueDivider = ".";
            int dimensionValue= R.dimen.dimen__feed__card_content_rank_small;
            // Kinds 2 to 5 change only the label. Any other kind value falls to default, wherever
            // default sits in the switch.
            switch(feedRank.getRank().getKind()) {
                default:
                    label = context.getString(R.string.string__friend__type_select_label_score);
                    if(feedRank.getRank().getRecord() != null) {
                        // The record is read as a round score against par 72, so a record of 75
                        // gives 3, 72 gives 0 and 70 gives -2.
                        int value = feedRank.getRank().getRecord().intValue() - 72;
                        // The sign argument is "+" only when the difference is positive, so 75
                        // passes "+" and 3. The formatted text serves as both the unit appended to
                        // the record and the divider where the span starts, so the span covers
                        // exactly that text.
                        valueDivider = String.format(
                                context.getString(R.string.string__feed__card_round_score_as_par)
                                , (value > 0 ? "+" : ""), value);
                        // This overwrites the unit stored on the rank object itself with the par
                        // text.
                        feedRank.getRank().setUnit(valueDivider);
                        dimensionValue= R.dimen.dimen__feed__card_content_round_score_as_par_value_font;
                        // Zero decimal places are requested for the record that precedes the par
                        // text.
                        valueDivideIndex = 0;
                    }
                    break;
                case 2:
                    label = context.getString(R.string.string__friend__type_select_label_driving_distance);
                    break;
                case 3:
                    label = context.getString(R.string.string__friend__type_select_label_avg_putt_count);
                    break;
                case 4:
                    label = context.getString(R.string.string__friend__type_select_label_greens_in_regulation);
                    break;
                case 5:
                    label = context.getString(R.string.string__friend__type_select_label_fairway_hit);
                    break;
            }

            feed_rank_label.setText(label);

            // Without a record, the value shows "-" and no span is applied.
            if(feedRank.getRank().getRecord() != null) {
                // For kinds 2 to 5, the text is the record formatted to two decimals followed by
                // its unit. The span from the first "." then resizes the fraction and the unit
                // together.
                String value = Utils_Formatter.toDecimalPointString(feedRank.getRank().getRecord(), valueDivideIndex)
                        + feedRank.getRank().getUnit();
                // Size foramtting
                Spannable valueText = new SpannableString(value);

                // The span ends at the text length, so everything from the divider onward takes
                // the chosen size. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge
                // outside the span.
                valueText.setSpan(new AbsoluteSizeSpan(
                                context.getResources().getDimensionPixelSize(dimensionValue))
                        , value.indexOf(valueDivider)
                        , value.length()
                        , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                feed_rank_value.setText(valueText);
            } else {
                // No data.
                feed_rank_value.setText("-");
            }

            // Check is rank up feed
            if(feedRank.getUiType().equals("binder:rank_up")) {
                // Rank-up feeds hide both picture layouts and show the ranking and change layouts,
                // and other feeds do the reverse. Each bind therefore sets all four visibilities.
                feed_rank_friend_picture_layout.setVisibility(View.GONE);
                feed_rank_my_picture_layout.setVisibility(View.GONE);
                feed_rank_ranking_layout.setVisibility(View.VISIBLE);
                feed_rank_diff_layout.setVisibility(View.VISIBLE);

                Integer rankMember = feedRank.getRank().getRankMember();
                Integer prevRankMember = feedRank.getRank().getPreRankMember();

                String rankUnit = context.getString(R.string.string__feed__rank_unit);
                // The rank unit is appended to the rank number, and the span from the unit to the
                // end draws only the unit in the small font.
                String myRankText = rankMember + rankUnit;
                Spannable myRankTextSpan = new SpannableString(myRankText);

                myRankTextSpan.setSpan(new AbsoluteSizeSpan(
                                context.getResources().getDimensionPixelSize(
                                        R.dimen.dimen__feed__card_content_rank_small))
                        , myRankText.indexOf(rankUnit)
                        , myRankText.length()
                        , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                feed_rank_my_rank.setText(myRankTextSpan);

                // The change is the previous rank minus the current one, so moving from 10th to
                // 7th shows "3" and a drop shows a negative number.
                feed_rank_diff_rank.setText(String.valueOf(prevRankMember - rankMember));
            } else {
                feed_rank_friend_picture_layout.setVisibility(View.VISIBLE);
                feed_rank_my_picture_layout.setVisibility(View.VISIBLE);
                feed_rank_ranking_layout.setVisibility(View.GONE);
                feed_rank_diff_layout.setVisibility(View.GONE);

                // These two members are the two sides of the comparison, and each supplies a
                // profile image URL.
                Member mine = feedRank.getMember();
                Member friend = feedRank.getFriend();

                // Default profile image
                Drawable d = ContextCompat.getDrawable(
                        context
                        , R.drawable.default_profile_image).mutate();
                // Mutating first keeps this filter on this copy only. The same placeholder object
                // is then given to both loads.
                d.setColorFilter(new PorterDuffColorFilter(
                        ContextCompat.getColor(context, android.R.color.white)
                        , PorterDuff.Mode.MULTIPLY));

                // Profile image get from server
                Glide.get(context).getBitmapPool();
                // Both loads share one try block, so an exception while starting the first load
                // also skips the friend's picture.
                try {
                    Glide
                            .with(context)
                            .load(mine.getProfileImageUrl())
                            .placeholder(d)
                            .centerCrop()
                            .apply(RequestOptions.circleCropTransform())
                            .into(feed_rank_my_picture);

                    Glide
                            .with(context)
                            .load(friend.getProfileImageUrl())
                            .placeholder(d)
                            .centerCrop()
                            .apply(RequestOptions.circleCropTransform())
                            .into(feed_rank_friend_picture);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public void mappingView(View current_layout) {
        super.mappingView(current_layout);
        // The shared views and all the rank views below are searched for inside this container.
        View childCurrentLayout = current_layout.findViewById(R.id.feed_type_rank_layout);

        super.mappingChildView(childCurrentLayout);

        feed_rank_friend_picture_layout = childCurrentLayout.findViewById(R.id.feed_rank_friend_picture_layout);
        feed_rank_my_picture_layout = childCurrentLayout.findViewById(R.id.feed_rank_my_picture_layout);
        feed_rank_ranking_layout = childCurrentLayout.findViewById(R.id.feed_rank_ranking_layout);
        feed_rank_diff_layout = childCurrentLayout.findViewById(R.id.feed_rank_diff_layout);

        feed_rank_my_picture = childCurrentLayout.findViewById(R.id.feed_rank_my_picture);
        feed_rank_friend_picture = childCurrentLayout.findViewById(R.id.feed_rank_friend_picture);
        feed_rank_my_rank = childCurrentLayout.findViewById(R.id.feed_rank_my_rank);
        feed_rank_diff_rank = childCurrentLayout.findViewById(R.id.feed_rank_diff_rank);
        feed_rank_diff_icon = childCurrentLayout.findViewById(R.id.feed_rank_diff_icon);

        feed_rank_label = childCurrentLayout.findViewById(R.id.feed_rank_label);
        feed_rank_value = childCurrentLayout.findViewById(R.id.feed_rank_value);
    }
}
