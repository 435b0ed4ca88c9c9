/*
 * Fills a feed card for a FeedRound. The constructor looks up every child view under the round
 * layout, and bindingValues then fills those views from the feed. A ui type of
 * "binder:round_contest" shows a round image and the member's rank. Any other type shows the hole
 * count, a victory or defeat badge, the rank out of the member count and the top-ranked player.
 * Both modes end by writing the member's score with its difference from a par of four per hole.
 * Each mode sets the visibility of the other mode's containers, so binding one mode after the
 * other leaves none of the earlier mode's containers showing.
 */
package com.torbera.m.feed;

import android.graphics.PorterDuff;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torbera.m.R;
import com.torbera.m.data.dto.Feed;
import com.torbera.m.data.dto.FeedRound;
import com.torbera.m.data.dto.Member;

public class Feed_Content_Round extends Feed_Content_Base {
    private static final String LOG_TAG = "Feed_Content_Round";

    ImageView feed_round_record_bg;
    TextView feed_round_record;
    TextView feed_round_ranking;
    TextView feed_round_current_ranking;
    TextView feed_round_my_score;
    TextView feeds_round_hole_info_text;
    ViewGroup feed_round_players_info_layout;
    ImageView feed_round_represent_image;
    ImageView feed_round_opponent_player_info_icon;
    TextView feed_round_opponent_player;
    ViewGroup feed_round_opponent_more_players_layout;
    TextView feed_round_opponent_more_players_count;
    ViewGroup feed_round_record_container;
    View profile_user_picture_container;
    View feed_round_ranking_container;

    /**
     * Mapping runs here, before any bind, because bindingValues only writes to the fields it
     * assigns.
     */
    public Feed_Content_Round(View view) {
        super(view.getContext());

        mappingView(view);
    }

    @Override
    public void bindingValues(Fragment fragment, Feed data) {
        // The base class binds first. The round-specific views change only when the feed is a
        // FeedRound; other feed types leave them as they were.
        super.bindingValues(fragment, data);

        if (data instanceof FeedRound) {
            Glide.get(context).getBitmapPool();
            FeedRound feed = (FeedRound) data;

            // The ui type is compared exactly, so any other value, including one that differs only
            // in case, falls to the result-card branch below.
            if(feed.getUiType().equals("binder:round_contest")) {
                profile_user_picture_container.setVisibility(View.VISIBLE);
                feed_round_ranking_container.setVisibility(View.VISIBLE);
                feeds_round_hole_info_text.setVisibility(View.GONE);
                feed_round_record_container.setVisibility(View.GONE);
                feed_round_players_info_layout.setVisibility(View.GONE);
                // The placeholder depends on the member's gender: 0 gives the male default
                // picture, and any other value gives the female one. A failure while building the
                // request is printed, and the rest of the card still binds.
                try {
                    Glide.with(context).load(feed.getRound().getImg())
                            .placeholder(feed.getMember().getGender() == 0
                                    ? R.drawable.torbera_profile_image_default_male
                                    : R.drawable.torbera_profile_image_default_female)
                            .centerCrop()
                            .apply(RequestOptions.circleCropTransform())
                            .into(feed_round_represent_image);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Integer roundRank = feed.getMember().getRoundRank();
                // A rank of 0 is shown as a dash instead of a number.
                if (roundRank == 0){
                    feed_round_current_ranking.setText("-");
                } else {
                    String unit = context.getString(R.string.string__feed__rank_unit);
                    String strRank = roundRank + unit;
                    Spannable spannable = new SpannableString(strRank);
                    // Only the unit suffix is shrunk to half size, from where the unit starts to
                    // the end. For example, rank 3 renders "3" at full size and the unit after it
                    // at half size.
                    spannable.setSpan(new RelativeSizeSpan(0.5f), strRank.indexOf(unit), strRank.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    feed_round_current_ranking.setText(spannable);
                }

            } else {

                profile_user_picture_container.setVisibility(View.GONE);
                feed_round_ranking_container.setVisibility(View.GONE);
                feeds_round_hole_info_text.setVisibility(View.VISIBLE);
                feed_round_record_container.setVisibility(View.VISIBLE);
                feeds_round_hole_info_text.setText(
                        String.format(
                                context.getString(R.string.string__feed__card_round_hole)
                                , feed.getRound().getHolecount()
                        )
                );


                int color = 0;
                String text = "";
                // Only rank 1 counts as a victory. Every other rank, 0 included, gets the defeat
                // color and text.
                if(feed.getMember().getRoundRank() == 1) {
                    color = ContextCompat.getColor(context, R.color.color__feed__round_record_bg_victory);
                    text = context.getString(R.string.string__common_victory);
                } else {
                    color = ContextCompat.getColor(context, R.color.color__feed__round_record_bg_defeat);
                    text = context.getString(R.string.string__common_defeat);
                }
                // The color is multiplied onto the background drawable's own pixels rather than
                // replacing them, which tints whatever the drawable shows.
                feed_round_record_bg.getDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);

                feed_round_record.setText(text);
                // The format receives the member's rank and the size of the round's member list,
                // for example 2 and 4 for second place among four listed members.
                feed_round_ranking.setText(
                        String.format(context.getString(R.string.string__feed__card_round_ranking)
                                , feed.getMember().getRoundRank()
                                , feed.getRound().getMembers().size()
                        )
                );

                // The player row appears only when the round lists more than one member. A round
                // with one member or none hides it.
                if (feed.getRound().getMembers().size() > 1) {
                    feed_round_players_info_layout.setVisibility(View.VISIBLE);
                    Member winner = null;
                    // Takes the first member in list order whose rank is exactly 1.
                    for (Member resultUser : feed.getRound().getMembers()) {
                        if (resultUser.getRoundRank() == 1) {
                            winner = resultUser;
                            break;
                        }
                    }
                    // 1위가 없을 경우 순위 값이 가장 낮은 멤버를 사용
                    if (winner == null) {
                        // Starts from the first member and keeps the smallest rank. On a tie the
                        // earlier member stays, and any positive rank beats a rank of 0.
                        winner = feed.getRound().getMembers().get(0);
                        for (Member resultUser : feed.getRound().getMembers()) {
                            if(resultUser.getRoundRank() > 0 && (winner.getRoundRank() == 0 || resultUser.getRoundRank() < winner.getRoundRank())){
                                winner = resultUser;
                            }
                        }
                    }
                    feed_round_opponent_player.setText(winner.getNickname());
                    feed_round_opponent_more_players_layout.setVisibility(View.VISIBLE);
                    // The extra-player count comes from getMemberCnt rather than from the list
                    // size, minus one for the player named above. For example, a count of 4 shows
                    // 3.
                    int moteCount = feed.getRound().getMemberCnt() - 1;
                    feed_round_opponent_more_players_count.setText(String.format(context.getString(R.string.string__feed__card_round_opponent_player_count), moteCount));
                } else {
                    feed_round_players_info_layout.setVisibility(View.GONE);
                }
            }

            // Par is taken as four strokes per hole. With 18 holes par is 72, so a score of 80
            // gives +8 and a score of 70 gives -2.
            Integer asPar = feed.getMember().getRoundScore().intValue() - (feed.getRound().getHolecount() * 4);

            // The sign argument is "+" only for a positive difference. Zero and negative
            // differences get an empty sign argument.
            String strScore = feed.getMember().getRoundScore().toString() +
                    String.format(
                            context.getString(R.string.string__feed__card_round_score_as_par)
                            , asPar > 0 ? "+" : ""
                            , asPar
                    );
            Spannable spannable = new SpannableString(strScore);
            // Both spans start at the first "(" in the string, so the as-par text must contain
            // one. The numeric score in front of it has no "(" and keeps the default style.
            spannable.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.dimen__feed__card_content_round_score_as_par_value_font)), strScore.indexOf("("), strScore.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color__feed__round_score_as_par_value)), strScore.indexOf("("), strScore.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            feed_round_my_score.setText(spannable);
        }
    }

    @Override
    public void mappingView(View view) {
        super.mappingView(view);
        // The round views are looked up inside the round layout rather than the whole card. The
        // base class maps the card and this child layout first.
        View round = view.findViewById(R.id.feed_type_round_layout);
        super.mappingChildView(round);

        feed_round_record_bg = round.findViewById(R.id.feed_round_record_bg);
        feed_round_record = round.findViewById(R.id.feed_round_record);
        feed_round_ranking = round.findViewById(R.id.feed_round_ranking);
        feed_round_current_ranking = round.findViewById(R.id.feed_round_current_ranking);
        feed_round_my_score = round.findViewById(R.id.feed_round_my_score);
        feeds_round_hole_info_text = round.findViewById(R.id.feed_round_hole_info_text);
        feed_round_players_info_layout = round.findViewById(R.id.feed_round_players_info_layout);
        feed_round_represent_image = round.findViewById(R.id.feed_round_represent_image);
        feed_round_opponent_player_info_icon = round.findViewById(R.id.feed_round_opponent_player_info_icon);
        feed_round_opponent_player = round.findViewById(R.id.feed_round_opponent_player);
        feed_round_opponent_more_players_layout = round.findViewById(R.id.feed_round_opponent_more_players_layout);
        feed_round_opponent_more_players_count = round.findViewById(R.id.feed_round_opponent_more_players_count);
        feed_round_record_container = round.findViewById(R.id.feed_round_record_container);
        profile_user_picture_container = round.findViewById(R.id.profile_user_picture_container);
        feed_round_ranking_container = round.findViewById(R.id.feed_round_ranking_container);
    }
}
