/*
 * Shows a friend ranking list together with the user's own rank row, and handles taps on list
 * rows. A tap opens a list dialog (show profile, hide, block). The dialog's result comes back
 * through onActivityResult. Hide and block first ask for confirmation, then call the server and
 * reload the own rank and page 1 of the list. Network results are never written to views directly:
 * requestMyRank and requestMemberRanks post them on the Otto bus, where setData and the subclass's
 * refreshMyRankViews pick them up. setRequestTypeQuery should run before any request, and a
 * subclass must assign loadMoreListener before setData or the hide/block callbacks use it.
 */
package com.torbera.m.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.torbera.m.R;
import com.torbera.m.adapter.Adapter_Friends_Ranks;
import com.torbera.m.data.DTO_Member;
import com.torbera.m.data.DTO_RanksData;
import com.torbera.m.data.dto.RanksData;
import com.torbera.m.data.requests.DataRequester;
import com.torbera.m.data.requests.callback.Callback_DTO;
import com.torbera.m.dialog.Activity_Dialog;
import com.torbera.m.dialog.Fragment_DialogBody_Common_List;
import com.torbera.m.listener.EndlessListViewScrollListener;
import com.torbera.m.utils.BusProvider;
import com.torbera.m.utils.CustomURIManager;
import com.torbera.m.utils.Pref_User_Credential;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * Subclasses supply refreshMyRankViews and the load-more listener; this base holds the shared
 * dialog flow, requests and list updates.
 */
public abstract class Fragment_Friends_Ranks_Base extends Fragment_Base {
    /*****************
     * Static Fields *
     *****************/
    public static final String KEY_FRIEND_INDEX = "friend_index";

    /**
     * These are list positions in the dialog and also the selected index it returns. For the
     * user's own row only position 0 exists, so hide and block can only be chosen for other
     * members.
     */
    public static final int IDX_SHOW_PROFILE = 0;
    public static final int IDX_HIDE_FRIEND = 1;
    public static final int IDX_BLOCK_FRIEND = 2;

    /**
     * The list dialog uses REQUEST_CODE_RANKS, and the two confirmation dialogs use the block and
     * hide codes. onActivityResult tells the stages apart by these values.
     */
    public final static int REQUEST_CODE_RANKS = 1024 ;
    public final static int REQUEST_CODE_RANKS_SHOW_PROFILE = 1025 ;
    public final static int REQUEST_CODE_RANKS_BLOCK_FRIEND = 1026 ;
    public final static int REQUEST_CODE_RANKS_HIDE_FRIEND = 1028 ;

    /*************
     * Variables *
     *************/
    @SuppressWarnings("unused")
    private static final String LOG_TAG = Fragment_Friends_Ranks_Base.class.getSimpleName();

    /*************************
     * Views & Custom Values *
     *************************/
    protected final int AUTO_LOAD__PAGE_SIZE = 6 ;

    /**
     * Its current page decides whether setData replaces or appends rows. It is reset when the list
     * is cleared and after a hide or block succeeds.
     */
    protected EndlessListViewScrollListener loadMoreListener ;

    /**
     * Sent with both the own-rank and member-rank requests; it stays null until
     * setRequestTypeQuery is called.
     */
    private String requestTypeQuery ;


    /**************************
     * Life Cycle Callbacks *
     **************************/
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // All of these views belong to the fixed own-rank row outside the list, so the layout must
        // contain every one of these ids.
        TextView mRankTextView = (TextView) getView().findViewById(R.id.friend_rank_list_item_rank_of_mine);
        ImageView mRankDiffIconImageView = (ImageView) getView().findViewById(R.id.friend_rank_list_item_rank_diff_icon_of_mine);
        TextView mRankDiffTextView = (TextView) getView().findViewById(R.id.friend_rank_list_item_rank_diff_of_mine);

        ImageView mProfileImageView = (ImageView) getView().findViewById(R.id.friend_rank_list_item_profile_image_of_mine);
        TextView mNicknameTextView = (TextView) getView().findViewById(R.id.friend_rank_list_item_nickname_of_mine);
        TextView mGameResultsTextView = (TextView) getView().findViewById(R.id.friend_rank_list_item_game_results_of_mine);
        TextView mRecordResultsTextView = (TextView) getView().findViewById(R.id.friend_rank_list_item_record_results_of_mine);
        TextView mRecordResultsRatioTextView = (TextView) getView().findViewById(R.id.friend_rank_list_item_record_results_ratio_of_mine);

        /* 설정을 적용하기 전에 데이터를 클리어한다 */
        mRankTextView.setText("");
        // The row is blanked so no stale values show until refreshMyRankViews fills it from the
        // bus.
        mRankDiffIconImageView.setImageBitmap(null);
        mRankDiffTextView.setText("");

        mProfileImageView.setImageBitmap(null);
        mNicknameTextView.setText("");
        mGameResultsTextView.setText("");
        mRecordResultsTextView.setText("");
        mRecordResultsRatioTextView.setText("");
    }

    @Override
    public void onResume() {
        super.onResume();

        // The click listener is attached again on each resume, replacing any earlier one on the
        // same list.
        ListView mListView = (ListView) getView().findViewById(R.id.list);
        mListView.setOnItemClickListener(getOnItemClickListener());
    }

    /*************************
     * Business Logic Methods *
     *************************/

    public void setRequestTypeQuery(String requestTypeQuery){
        this.requestTypeQuery = requestTypeQuery ;
    }

    protected AdapterView.OnItemClickListener getOnItemClickListener(){
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
                /* 연속으로 여러번 클릭한 경우를 제한 */
                parent.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        parent.setEnabled(true);
                    }
                }, 500);

                // Rows are RanksData items. Comparing with equals (not ==) keeps the own-row check
                // correct for Integer values outside the small boxed cache.
                RanksData ranksData = (RanksData) parent.getItemAtPosition(position);
                Integer friendIndex = ranksData.getIdx();
                boolean isMine = Pref_User_Credential.getUserIdx().equals(friendIndex) ;

                /* 부모 프래그먼트가 Fragment_Friends 클래스가 아닌 경우 바로 리턴 */
                Fragment containingFragment = getParentFragment().getParentFragment() ;
                if(!(containingFragment instanceof  Fragment_Friends)) {return ;}

                /* 다이얼로그 목록 설정 */
                ArrayList<String> dialogListItems = new ArrayList<>();
                // Adding at indexes 0, 1, 2 in order is the same as appending, so each label's
                // position matches its constant.
                dialogListItems.add(IDX_SHOW_PROFILE, getString(R.string.string__friend__show_profile)) ;
                if(!isMine){
                    dialogListItems.add(IDX_HIDE_FRIEND, getString(R.string.string__friend__hide_friend)) ;
                    dialogListItems.add(IDX_BLOCK_FRIEND, getString(R.string.string__friend__block_friend)) ;
                }

                /* 이벤트 다이얼로그 생성 */
                Intent intent = new Intent(getContext(), Activity_Dialog.class) ;
                // Activity_Dialog reads these extras to choose the common-list body and fill its
                // items.
                intent.putExtra("dialog type", "dialog type : common list");
                intent.putExtra(Fragment_DialogBody_Common_List.COMMON_STRING_ITEM_LIST, dialogListItems);
                // The friend index is read back from the result intent in onActivityResult, so the
                // flow depends on the dialog returning this extra.
                intent.putExtra(KEY_FRIEND_INDEX, friendIndex);

                /* 이벤트 다이얼로그 표시 */
                getActivity().startActivityFromFragment(containingFragment, intent, REQUEST_CODE_RANKS);
            }
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // First stage: the user picked an item in the list dialog.
        if(requestCode==REQUEST_CODE_RANKS&&resultCode==Activity.RESULT_OK){
            /* 부모 프래그먼트가 Fragment_Friends 클래스가 아닌 경우 바로 리턴 */
            Fragment containingFragment = getParentFragment().getParentFragment() ;
            if(!(containingFragment instanceof  Fragment_Friends)) {return ;}

            // With a -1 default a missing selection matches no case and does nothing. A missing
            // friend index defaults to 0.
            final int selectedIndex = data.getIntExtra(Fragment_DialogBody_Common_List.COMMON_SELECTED_ITEM_INDEX, -1);
            Integer friendIndex = data.getIntExtra(KEY_FRIEND_INDEX, 0);
            switch (selectedIndex){
                case IDX_SHOW_PROFILE :
                    boolean isMine = friendIndex.equals(Pref_User_Credential.getUserIdx()) ;
                    // The ternary binds after the string concatenation. The own profile uses the
                    // member URI with no query, while a friend with index 42 yields the friend
                    // profile URI plus "?userId=42".
                    Uri uri = Uri.parse(isMine ? CustomURIManager.getMemberProfileUri() : CustomURIManager.getFriendProfileUri() + "?userId=" + friendIndex);
                    // CustomURIManager maps the URI to the activity that handles it, and the URI
                    // itself is passed along as the intent data.
                    Intent intent = new Intent(getContext(), CustomURIManager.getActivityClass(uri));
                    intent.setData(uri);
                    // The own profile is opened single-top; a friend's profile is launched with
                    // FLAG_ACTIVITY_NEW_TASK.
                    if (isMine) intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    else intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                    break;

                case IDX_HIDE_FRIEND :
                    // Asks for confirmation with OK/Cancel and carries the friend index forward,
                    // so the hide stage below receives it.
                    Intent hideFriendDialogIntent = new Intent(getActivity(), Activity_Dialog.class);
                    hideFriendDialogIntent.putExtra("dialog type", "dialog type : common");
                    hideFriendDialogIntent.putExtra("common_title", getString(R.string.string__friend__hide_friend_title));
                    hideFriendDialogIntent.putExtra("common_content", getString(R.string.string__friend__hide_friend_message));
                    hideFriendDialogIntent.putExtra(KEY_FRIEND_INDEX, friendIndex);
                    hideFriendDialogIntent.putExtra("common_button", "ok cancel");
                    getActivity().startActivityFromFragment(containingFragment, hideFriendDialogIntent, REQUEST_CODE_RANKS_HIDE_FRIEND);
                    break;

                case IDX_BLOCK_FRIEND :
                    // Same confirmation shape as hide, but its result returns under the block
                    // request code.
                    Intent blockFriendDialogIntent = new Intent(getActivity(), Activity_Dialog.class);
                    blockFriendDialogIntent.putExtra("dialog type", "dialog type : common");
                    blockFriendDialogIntent.putExtra("common_title", getString(R.string.string__friend__block_friend_title));
                    blockFriendDialogIntent.putExtra("common_content", getString(R.string.string__friend__block_friend_message));
                    blockFriendDialogIntent.putExtra(KEY_FRIEND_INDEX, friendIndex);
                    blockFriendDialogIntent.putExtra("common_button", "ok cancel");
                    getActivity().startActivityFromFragment(containingFragment, blockFriendDialogIntent, REQUEST_CODE_RANKS_BLOCK_FRIEND);
                    break;
            }
        }

        // Second stage: blocking was confirmed. Afterwards the listener is reset, the own rank is
        // refreshed and page 1 is reloaded with 6 rows.
        if(requestCode== REQUEST_CODE_RANKS_BLOCK_FRIEND&&resultCode==Activity.RESULT_OK){
            Integer friendIndex = data.getIntExtra(KEY_FRIEND_INDEX, 0);

            DataRequester.requestBlockFriend(Pref_User_Credential.getUserIdx(), friendIndex, new Callback_DTO<DTO_Member>() {
                @Override
                public void OnResponseDtoPrepared(DTO_Member responseDto) {
                    // The callback may arrive after the fragment is detached; returning early
                    // avoids getString and parent-fragment lookups on a detached fragment.
                    if(!isAdded()) {return ;}

                    loadMoreListener.resetListener();
                    requestMyRank();
                    requestMemberRanks(Pref_User_Credential.getUserIdx(), AUTO_LOAD__PAGE_SIZE, 1);
                    Toast.makeText(getParentFragment().getContext(), getParentFragment().getContext().getString(R.string.string__friend__request__block_friend), Toast.LENGTH_SHORT).show();
                }

                // Failure callbacks do nothing, so on failure the list stays as it was and no
                // message is shown.
                @Override
                public void OnResponseDtoFetchFailed(int errorCode, String message) {}

                @Override
                public void OnCallFailedWithThrowable(Call<DTO_Member> call, Throwable t) {}
            });
        }

        // Mirrors the block stage but calls the hide endpoint and shows the hide message.
        if(requestCode== REQUEST_CODE_RANKS_HIDE_FRIEND&&resultCode==Activity.RESULT_OK){
            Integer friendIndex = data.getIntExtra(KEY_FRIEND_INDEX, 0);

            DataRequester.requestHideFriend(Pref_User_Credential.getUserIdx(), friendIndex, new Callback_DTO<DTO_Member>() {
                @Override
                public void OnResponseDtoPrepared(DTO_Member responseDto) {
                    if(!isAdded()) {return ;}

                    loadMoreListener.resetListener();
                    requestMyRank();
                    requestMemberRanks(Pref_User_Credential.getUserIdx(), AUTO_LOAD__PAGE_SIZE, 1);
                    Toast.makeText(getParentFragment().getContext(), getParentFragment().getContext().getString(R.string.string__friend__request__hide_friend), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void OnResponseDtoFetchFailed(int errorCode, String message) {}

                @Override
                public void OnCallFailedWithThrowable(Call<DTO_Member> call, Throwable t) {}
            });
        }
    }

    /* 내 랭킹 정보를 요청하는 기능 구현 */
    protected void requestMyRank() {
        // Without a logged-in user no request is made, and the own-rank row stays blank from
        // onViewCreated.
        if(!Pref_User_Credential.isUserLoggedIn()) {return ;}

        DataRequester.requestMyRanks(Pref_User_Credential.getUserIdx(), requestTypeQuery, new Callback_DTO<DTO_RanksData>() {
            @Override
            public void OnResponseDtoPrepared(DTO_RanksData responseDto) {
                ArrayList<RanksData> rankDatas = responseDto.getRanksData();
                // The first element is taken as the user's rank. An empty result posts nothing, so
                // the row keeps its previous content.
                if (rankDatas.size() > 0) {
                    /* 내 랭킹 정보를 Otto를 이용해서 전달 */
                    RanksData myRank = rankDatas.get(0);
                    // Otto delivers this RanksData to every registered subscriber method that
                    // takes RanksData, such as a subclass's refreshMyRankViews.
                    BusProvider.getInstance().post(myRank);
                }
            }

            @Override
            public void OnResponseDtoFetchFailed(int errorCode, String message) {}

            @Override
            public void OnCallFailedWithThrowable(Call<DTO_RanksData> call, Throwable t) {}
        });
    }

    /* 리스트 뷰에 표시할 데이터를 요청하는 기능 구현 */
    @SuppressWarnings("UnnecessaryLocalVariable")
    protected void requestMemberRanks(Integer idx, Integer append, Integer page) {
        // The arguments are copied into final locals that are passed on to DataRequester.
        final Integer userIdx = idx;
        final Integer appendItemsNumPerPage = append;
        final Integer currentPage = page;

        DataRequester.requestMemberRanks(userIdx, appendItemsNumPerPage, currentPage, requestTypeQuery, new Callback_DTO<DTO_RanksData>(){
            @Override
            public void OnResponseDtoPrepared(DTO_RanksData responseDto) {
                if(!isAdded()) {return ;}

                ArrayList<RanksData> rankDatas = responseDto.getRanksData();
                /* Fragment_* 사이의 데이터 교환을 필요로 하는 경우 BusProvider를 이용한다 */
                BusProvider.getInstance().post(rankDatas);
            }

            @Override
            public void OnResponseDtoFetchFailed(int errorCode, String message) {}

            @Override
            public void OnCallFailedWithThrowable(Call<DTO_RanksData> call, Throwable t) {}
        });
    }

    /**
     * offset is used directly as the page number with a page size of 6, so offset 2 requests rows
     * 13–18 if pages start at 1. totalItemsCount does not affect the request.
     */
    protected void loadData(int offset, int totalItemsCount) {
        Integer userIdx = Pref_User_Credential.getUserIdx();
        Integer appendItemsNumPerPage = AUTO_LOAD__PAGE_SIZE;
        Integer currentPage = offset;

        /* 데이터 요청 요청 */
        requestMemberRanks(userIdx, appendItemsNumPerPage, currentPage);
    }

    /* Override 하여 내 정보를 갱신한다. */
    @Subscribe
    public abstract void refreshMyRankViews(RanksData myRank) ;

    protected void refreshViews() {}

    /* 버스로 받은 데이터를 리스트 뷰에 전달하는 기능 구현 */
    @Subscribe
    public void setData(ArrayList<RanksData> ranksData) {
        // Bus events can arrive before the view is inflated or after it is destroyed; in that case
        // nothing is updated.
        if(getView()==null) {return ; } // 뷰가 아직 inflate 되지 않았으면 리턴

        final ListView mListView = (ListView) getView().findViewById(R.id.list);
        // The list's adapter must be an Adapter_Friends_Ranks; a subclass has to install it before
        // any data arrives.
        final Adapter_Friends_Ranks friendsAdapter = (Adapter_Friends_Ranks) mListView.getAdapter();

        // Null data means a full clear: rows are removed, the list scrolls to the top and paging
        // restarts.
        if(ranksData==null) {
            friendsAdapter.removeData();
            mListView.setSelection(0);
            loadMoreListener.resetListener();
        }
        else {
            // On page 0 the rows are replaced; on later pages they are appended. For example, a
            // first load replaces the rows and a scroll-triggered page 1 is added after them.
            if (loadMoreListener.getCurrentPage() == 0) { friendsAdapter.setNewData(ranksData); }
            else { friendsAdapter.addData(ranksData); }
        }

        final View listEmptyView = getView().findViewById(R.id.empty_view);
        final ViewGroup myRankListItemRootView = (ViewGroup) getView().findViewById(R.id.fragment__friends_ranks__list_item_of_mine) ;
        final View contentView = getView().findViewById(R.id.content_view) ;

        // Visibility follows the adapter's row count after the update. With rows, the content and
        // own-rank row show; with none, only the empty view shows and the own-rank row is hidden
        // too.
        if(friendsAdapter.getCount()>0) {
            listEmptyView.setVisibility(View.GONE);
            myRankListItemRootView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.VISIBLE);
        } else {
            listEmptyView.setVisibility(View.VISIBLE);
            myRankListItemRootView.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
        }
    }
}
