/*
 * Shows the paged friends ranking list for the "green" ranking and a separate row with the user's
 * own rank. onCreateView sets the request type, attaches an empty adapter and an endless-scroll
 * listener that asks the base class for each further page, then requests the first page and the
 * user's own rank. Results come back on the Otto bus: lists go to setData, which defers to the
 * base class, and the user's rank goes to refreshMyRankViews. That method fills in the rank, the
 * movement arrow, a circular profile picture, the nickname and the best score as a percentage.
 */
package com.torbera.m.fragment;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.torbera.m.R;
import com.torbera.m.adapter.Adapter_Friends_Ranks_GreensInRegulations_Vertical;
import com.torbera.m.data.dto.RanksData;
import com.torbera.m.listener.EndlessListViewScrollListener;
import com.torbera.m.utils.Utils_Formatter;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class Fragment_Friends_Ranks_GreensInRegulations_Vertical extends Fragment_Friends_Ranks_Base {
    private static final String LOG_TAG = "Fragment_Friends_Ranks_GreensInRegulations_Vertical";

    public static final String PATH_SEGMENT = "greens_in_regulation";

    protected final String REQUEST_TYPE_QUERY = "green";

    public static Fragment_Friends_Ranks_GreensInRegulations_Vertical newInstance() {
        return new Fragment_Friends_Ranks_GreensInRegulations_Vertical();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // View 설정
        View rootView = inflater.inflate(R.layout.fragment__friends_ranks_vertical, container, false);

        // This must be set before the loadData(1, 0) call below so the first page and later pages
        // use the "green" type.
        setRequestTypeQuery(REQUEST_TYPE_QUERY);

        // 비어있는 아답터부터 관리하기
        ArrayList<RanksData> emptyDataList = new ArrayList<>();
        Adapter_Friends_Ranks_GreensInRegulations_Vertical adapter = new Adapter_Friends_Ranks_GreensInRegulations_Vertical(getActivity(), R.layout.fragment__friends_ranks__list_item, emptyDataList);

        // 리스트뷰에 어뎁터 설정
        ListView listView = (ListView) rootView.findViewById(R.id.list);
        listView.setDivider(null);
        // The listener is kept in the inherited loadMoreListener field. Each page number and
        // current item count it reports is passed straight to loadData.
        loadMoreListener = new EndlessListViewScrollListener() {
                @Override
            public boolean onLoadMore(int page, int totalItemsCount) {
                Log.d(LOG_TAG, "더보기: 페이지 " + page + ", 아이템 개수 " + totalItemsCount);
                loadData(page, totalItemsCount);
                return true;
            }
        };
        listView.setOnScrollListener(loadMoreListener);
        listView.setAdapter(adapter);

        // Hands the base class a null list before the first page is requested.
        setData(null);

        // 노출될 데이터를 리퀘스트한다.
        loadData(1, 0);

        // 자신에 대한 정보를 리퀘스트한다.
        requestMyRank();

        return rootView;
    }

    @Override
    @Subscribe
    public void setData(ArrayList<RanksData> newData) {
        super.setData(newData);
    }

    @Override
    @Subscribe
    public void refreshMyRankViews(RanksData myRank) {
        // 뷰가 준비되지 않았을 때 취소
        if (getView() == null) {
            return;
        }

        // 나의 순위 정보를 보여준다.
        TextView rankOfMyView = (TextView) getView().findViewById(R.id.friend_rank_list_item_rank_of_mine);
        View diffContainerOfMyView = (View) getView().findViewById(R.id.friend_rank_list_item_rank_diff_container);
        ImageView diffIconOfMyView = (ImageView) getView().findViewById(R.id.friend_rank_list_item_rank_diff_icon_of_mine);
        TextView diffOfMyView = (TextView) getView().findViewById(R.id.friend_rank_list_item_rank_diff_of_mine);
        ImageView profileImageOfMyView = (ImageView) getView().findViewById(R.id.friend_rank_list_item_profile_image_of_mine);
        TextView nicknameOfMyView = (TextView) getView().findViewById(R.id.friend_rank_list_item_nickname_of_mine);
        TextView gameResultsOfMyView = (TextView) getView().findViewById(R.id.friend_rank_list_item_game_results_of_mine);
        TextView recordResultsOfMyView = (TextView) getView().findViewById(R.id.friend_rank_list_item_record_results_of_mine);
        TextView recordResultsRatioOfMyView = (TextView) getView().findViewById(R.id.friend_rank_list_item_record_results_ratio_of_mine);

        Log.d(LOG_TAG, "refreshMyRankViews");
        Log.d(LOG_TAG, myRank.toString());

        // 순위 정보
        rankOfMyView.setText(myRank.rank);

        // 순위 변화 정보
        int rankMovement;
        // An empty movement counts as no change. A negative number means the rank number fell,
        // which is an improvement: for example, "-3" shows a red up arrow with "3", while "3"
        // shows a blue down arrow with "3", and 0 shows a hyphen icon with the number hidden.
        if (TextUtils.isEmpty(myRank.rankMovement)) {
            rankMovement = 0;
        } else {
            rankMovement = Integer.parseInt(myRank.rankMovement);
        }

        if (rankMovement < 0) {
            diffIconOfMyView.setImageResource(R.drawable.icon_red_arrow_up);
            diffOfMyView.setText(String.valueOf(Math.abs(rankMovement)));
            diffOfMyView.setTextColor(ContextCompat.getColor(getContext(), R.color.color__friend__rank_list_item_rank_diff_increased));
            diffOfMyView.setVisibility(View.VISIBLE);
        } else if (rankMovement > 0) {
            diffIconOfMyView.setImageResource(R.drawable.icon_blue_arrow_down);
            diffOfMyView.setText(String.valueOf(Math.abs(rankMovement)));
            diffOfMyView.setTextColor(ContextCompat.getColor(getContext(), R.color.color__friend__rank_list_item_rank_diff_decreased));
            diffOfMyView.setVisibility(View.VISIBLE);
        } else {
            diffIconOfMyView.setImageResource(R.drawable.icon_hyphen);
            diffOfMyView.setVisibility(View.GONE);
        }

        // 프로필 이미지 보여주기
        Drawable defaultProfileImage = ContextCompat.getDrawable(getContext(), R.drawable.default_profile_image).mutate();
        defaultProfileImage.setColorFilter(ContextCompat.getColor(getContext(), R.color.color__feed__content_bg_rounded_rectangle__gray), android.graphics.PorterDuff.Mode.MULTIPLY);
        // Width and height come from the same integer resource, so the image is requested as a
        // square of that many pixels.
        int profileImageWidth = getResources().getInteger(R.integer.integer__feed__card_inner_profile_image__pixels);
        int profileImageHeight = getResources().getInteger(R.integer.integer__feed__card_inner_profile_image__pixels);
        Glide.get(getContext()).getBitmapPool();

        // Any exception from building or starting the Glide load is caught and printed, so the
        // nickname and score below are still filled in.
        try {
            // load() - 이미지 URL 설정
            Glide.with(getContext())
                    .load(myRank.profilePicture)

                    // placeholder() - 로딩 시 이미지 설정
                    .placeholder(defaultProfileImage)

                    // override() - 프로필 이미지 크기로 변형
                    .override(profileImageWidth, profileImageHeight)

                    // centerCrop() - 지정된 크기로 가운데 크롭
                    .centerCrop()

                    .apply(RequestOptions.circleCropTransform())

                    // into() - 출력할 ImageView 설정
                    .into(profileImageOfMyView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 닉네임
        nicknameOfMyView.setText(myRank.nickname);

        String recordResultsRatioOfMyText = "";

        // 기록
        if (myRank.bestScore <= 0) {
            recordResultsRatioOfMyText += "";

            String gameResultsOfMyText = "-";
            recordResultsRatioOfMyText += gameResultsOfMyText;
            String labelGameResultsText = "";
            recordResultsRatioOfMyText += labelGameResultsText;

            rankOfMyView.setVisibility(View.GONE);
            diffContainerOfMyView.setVisibility(View.GONE);
        } else {
            rankOfMyView.setVisibility(View.VISIBLE);
            diffContainerOfMyView.setVisibility(View.VISIBLE);

            String gameResultsOfMyText = Utils_Formatter.toDecimalPointString(myRank.bestScore, 2) + "%";
            recordResultsRatioOfMyText += gameResultsOfMyText;
        }

        gameResultsOfMyView.setText(recordResultsRatioOfMyText);

        // 기록 결과 뷰는 항상 숨긴다.
        recordResultsOfMyView.setVisibility(View.GONE);
        recordResultsRatioOfMyView.setVisibility(View.GONE);
    }
}
