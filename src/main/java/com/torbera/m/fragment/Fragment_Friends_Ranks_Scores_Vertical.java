/*
 * Shows the friends' score ranking as an endlessly scrolling list, plus a separate row for the
 * current user. onCreateView sets the "score" query type, attaches an adapter to an empty list,
 * and installs a scroll listener that forwards each further page to loadData. It then clears data
 * with setData(null), loads page 1, and requests the user's own rank. Bus events come back through
 * setData, which only forwards to the base class, and through refreshMyRankViews.
 * refreshMyRankViews fills the user's row with rank, movement arrow, a circular profile image, and
 * best score with its difference from 72.
 */
package com.torbera.m.fragment;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torbera.m.R;
import com.torbera.m.adapter.Adapter_Friends_Ranks_Scores_Vertical;
import com.torbera.m.data.dto.RanksData;
import com.torbera.m.listener.EndlessListViewScrollListener;
import com.torbera.m.utils.Utils_Formatter;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class Fragment_Friends_Ranks_Scores_Vertical extends Fragment_Friends_Ranks_Base {
    private static final String LOG_TAG = Fragment_Friends_Ranks_Scores_Vertical.class.getSimpleName();

    public static final String PATH_SEGMENT = "scores";

    protected final String REQUEST_TYPE_QUERY = "score";

    public static Fragment_Friends_Ranks_Scores_Vertical newInstance() {
        return new Fragment_Friends_Ranks_Scores_Vertical();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment__friends_ranks_vertical, container, false);

        // Set before the loadData and requestMyRank calls later in this method.
        setRequestTypeQuery(REQUEST_TYPE_QUERY);

        ArrayList<RanksData> friendRankList = new ArrayList<>();
        Adapter_Friends_Ranks_Scores_Vertical adapter =  new Adapter_Friends_Ranks_Scores_Vertical(getActivity(), R.layout.fragment__friends_ranks__list_item, friendRankList);

        ListView list = (ListView)result.findViewById(R.id.list);
        list.setDivider(null);
        // Stored in the base class's loadMoreListener. Each page request goes to loadData, and
        // returning true reports that loading was started.
        loadMoreListener = new EndlessListViewScrollListener() {
            @Override
            public boolean onLoadMore(int page, int totalItemsCount) {
                Log.d(LOG_TAG, "더보기: 페이지 " + page + ", 아이템 개수 " + totalItemsCount);
                loadData(page, totalItemsCount);
                return true;
            }
        };
        list.setOnScrollListener(loadMoreListener);
        list.setAdapter(adapter);

        // Data is cleared before the first load, which starts at page 1 with 0 items already
        // shown.
        setData(null);
        loadData(1, 0);

        requestMyRank();

        return result;
    }

    @Subscribe
    @Override
    public void setData(ArrayList<RanksData> result) {
        // Overridden only to carry @Subscribe; Otto finds handlers among the methods declared on
        // the registered class itself, so the base method is reached through this override.
        super.setData(result);
    }

    @Subscribe
    @Override
    public void refreshMyRankViews(RanksData myRank) {
        // The event can arrive after the view is destroyed; there is nothing to update then.
        if (getView() == null) return;

        TextView rank = (TextView)getView().findViewById(R.id.friend_rank_list_item_rank_of_mine);
        View rankDiffContainer = (View)getView().findViewById(R.id.friend_rank_list_item_rank_diff_container);
        ImageView rankDiffIcon = (ImageView)getView().findViewById(R.id.friend_rank_list_item_rank_diff_icon_of_mine);
        TextView rankDiff = (TextView)getView().findViewById(R.id.friend_rank_list_item_rank_diff_of_mine);
        ImageView icon = (ImageView)getView().findViewById(R.id.friend_rank_list_item_profile_image_of_mine);
        TextView nickname = (TextView)getView().findViewById(R.id.friend_rank_list_item_nickname_of_mine);
        TextView gameResults = (TextView)getView().findViewById(R.id.friend_rank_list_item_game_results_of_mine);
        TextView recordResults = (TextView)getView().findViewById(R.id.friend_rank_list_item_record_results_of_mine);
        TextView recordResultsRatio = (TextView)getView().findViewById(R.id.friend_rank_list_item_record_results_ratio_of_mine);

        Log.d(LOG_TAG, "refreshMyRankViews");
        Log.d(LOG_TAG, myRank.toString());

        rank.setText(myRank.rank);

        // A missing movement counts as 0. Negative means the rank went up (red up arrow) and
        // positive means it went down (blue down arrow); for example, "-3" shows the up arrow with
        // "3". At 0, a hyphen icon shows and the number is hidden.
        String rankMovement = TextUtils.isEmpty(myRank.rankMovement) ? "0" : myRank.rankMovement;
        int rankMovementInt = Integer.parseInt(rankMovement);
        if (rankMovementInt < 0) {
            rankDiffIcon.setImageResource(R.drawable.icon_red_arrow_up);
            rankDiff.setText(String.valueOf(Math.abs(rankMovementInt)));
            rankDiff.setTextColor(ContextCompat.getColor(getContext(), R.color.color__friend__rank_list_item_rank_diff_increased));
            rankDiff.setVisibility(View.VISIBLE);
        } else if (rankMovementInt > 0) {
            rankDiffIcon.setImageResource(R.drawable.icon_blue_arrow_down);
            rankDiff.setText(String.valueOf(Math.abs(rankMovementInt)));
            rankDiff.setTextColor(ContextCompat.getColor(getContext(), R.color.color__friend__rank_list_item_rank_diff_decreased));
            rankDiff.setVisibility(View.VISIBLE);
        } else {
            rankDiffIcon.setImageResource(R.drawable.icon_hyphen);
            rankDiff.setVisibility(View.GONE);
        }

        // mutate() gives this drawable its own state, so the gray multiply filter does not tint
        // other users of the same resource.
        Drawable defaultProfileImage = ContextCompat.getDrawable(getContext(), R.drawable.default_profile_image).mutate();
        defaultProfileImage.setColorFilter(ContextCompat.getColor(getContext(), R.color.color__feed__content_bg_rounded_rectangle__gray), PorterDuff.Mode.MULTIPLY);
        // Width and height read the same integer, so the image is square before the circle crop.
        int iconWidth = getResources().getInteger(R.integer.integer__feed__card_inner_profile_image__pixels);
        int iconHeight = getResources().getInteger(R.integer.integer__feed__card_inner_profile_image__pixels);
        Glide.get(getContext()).getBitmapPool();
        try {
            // Shows the filtered default image while loading, resizes, center-crops, then crops to
            // a circle. Exceptions are only printed, so a failed load leaves the rest of the row
            // filled.
            Glide.with(getContext())
                    .load(myRank.profilePicture)
                    .placeholder(defaultProfileImage)
                    .override(iconWidth, iconHeight)
                    .centerCrop()
                    .apply(RequestOptions.circleCropTransform())
                    .into(icon);
        } catch (Exception e) {
            e.printStackTrace();
        }

        nickname.setText(myRank.nickname);

        // A non-positive best score shows "-" and hides the rank and the movement container.
        if (myRank.bestScore <= 0f) { // zero score
            gameResults.setText(String.valueOf("") + "-");
            rank.setVisibility(View.GONE);
            rankDiffContainer.setVisibility(View.GONE);
        } else {
            rank.setVisibility(View.VISIBLE);
            rankDiffContainer.setVisibility(View.VISIBLE);

            // Example: bestScore 75.4 prints as the score with no decimals, and (int) truncation
            // gives 75 - 72 = 3, so the format gets "+" and 3. A difference of 0 or less gets an
            // empty sign argument.
            String strResult = String.valueOf("") + Utils_Formatter.toDecimalPointString(myRank.bestScore, 0);
            Integer scoreAsPar = (int)myRank.bestScore - 72;
            strResult += " " + String.format(getContext().getString(R.string.string__feed__card_round_score_as_par), scoreAsPar > 0 ? "+" : "", scoreAsPar);
            Spannable spannableString = new SpannableString(strResult);
            AbsoluteSizeSpan resultsRatioTemplate = new AbsoluteSizeSpan(getContext().getResources().getDimensionPixelSize(R.dimen.dimen__friend__rank_list_item_record_results_ratio));
            // Both spans run from the first "(" to the end, so the format string is expected to
            // wrap the difference in parentheses; that part gets the smaller size and the
            // highlight color.
            spannableString.setSpan(resultsRatioTemplate, strResult.indexOf("("), strResult.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan fontColorTemplate = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color__feed__round_score_as_par_value));
            spannableString.setSpan(fontColorTemplate, strResult.indexOf("("), strResult.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            gameResults.setText(spannableString);
        }

        // Both record fields stay hidden in this score view.
        recordResults.setVisibility(View.GONE);
        recordResultsRatio.setVisibility(View.GONE);
    }
}
