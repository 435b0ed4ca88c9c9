/*
 * Lets the user search for friends by typed text and shows the results in a list that loads more
 * pages as it scrolls. A search from the keyboard or the search icon empties the list, stores the
 * text in searchText and requests page 1; the scroll listener later asks for further pages through
 * loadData. Accepted replies are posted on the Otto bus, where receiveSearchedUserList is the
 * DTO_Friend subscriber, and are appended by refreshViews. searchText is the shared state: each
 * callback compares it with the query it was sent for, and refreshViews uses it to word the
 * empty-state message.
 */
package com.torbera.m.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.torbera.m.R;
import com.torbera.m.activity.Activity_Friend_Profile;
import com.torbera.m.adapter.Adapter_Friends_Find;
import com.torbera.m.data.DTO_Friend;
import com.torbera.m.data.dto.Friend;
import com.torbera.m.data.requests.DataRequester;
import com.torbera.m.data.requests.callback.Callback_DTO;
import com.torbera.m.listener.EndlessListViewScrollListener;
import com.torbera.m.utils.BusProvider;
import com.torbera.m.utils.Pref_User_Credential;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import retrofit2.Call;

public class Fragment_Friends_Find extends Fragment_Base {
    private static final String LOG_TAG = Fragment_Friends_Find.class.getSimpleName();

    // 몇개 단위로 자동 로딩할 것인지
    private final int AUTO_LOAD__PAGE_SIZE = 10;
    // 몇개가 남았을때 로드할것인가..
    private final int VISIBLE_THRESHOLD = 8;

    /**
     * Last submitted query, null until the first search. Inside the listeners a local TextView has
     * the same name and hides this field, which is why they write
     * Fragment_Friends_Find.this.searchText.
     */
    private String searchText = null;

    /**
     * Created in onViewCreated. Both search actions call resetListener on it, so its state is
     * reset at the same time as the adapter is emptied.
     */
    private EndlessListViewScrollListener loadMoreListener;

    public static Fragment_Friends_Find newInstance() {
        return new Fragment_Friends_Find();
    }

    public Fragment_Friends_Find() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment__friends_find, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each load-more event becomes a request for the page number the listener supplies, always
        // with a page size of AUTO_LOAD__PAGE_SIZE.
        loadMoreListener = new EndlessListViewScrollListener(VISIBLE_THRESHOLD) {
            @Override
            public boolean onLoadMore(int page, int totalItemsCount) {
                Log.d(LOG_TAG, "더보기: 페이지 " + page + ", 아이템 개수 " + totalItemsCount);
                loadData(page, totalItemsCount);
                return true;
            }
        };

        final ListView listView = getView().findViewById(R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are Friend objects. The friend's idx goes to the profile screen as the
                // user_id extra, and the toolbar title is sent as a string resource id rather than
                // as text.
                Friend friend = (Friend) parent.getAdapter().getItem(position);
                int userIdx = friend.getIdx();

                Intent intent = new Intent(getActivity(), Activity_Friend_Profile.class);
                intent.putExtra("toolbar title : string_res_id", R.string.string__main_btn_tab_label__my_score_history);
                intent.putExtra("user_id", userIdx);
                startActivity(intent);
            }
        });
        final Adapter_Friends_Find adapter =
                new Adapter_Friends_Find(getActivity(), R.layout.fragment__friends_find__list_item, new ArrayList<>());
        listView.setDivider(null);  // 리스트 아이템 사이 구분선 제거
        listView.setAdapter(adapter);
        listView.setOnScrollListener(loadMoreListener);

        getView().findViewById(R.id.friends_find_search_text).setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_DOWN stops the matching ACTION_UP from starting a second
                // search. Returning true consumes Enter and Search so the field does not handle
                // them; other keys return false and type normally.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                        case KeyEvent.KEYCODE_SEARCH:
                            // The order matters. The list jumps to the top, the adapter is emptied
                            // and the listener is reset before the new text is stored and page 1
                            // is requested, so new rows are not added after the previous query's
                            // rows.
                            listView.setSelection(0);
                            adapter.removeData();
                            loadMoreListener.resetListener();
                            TextView searchText = getView().findViewById(R.id.friends_find_search_text);
                            Fragment_Friends_Find.this.searchText = searchText.getText().toString();
                            loadData(1, 0);

                            // 키보드 내리기
                            InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);

                            return true;
                    }
                }

                return false;
            }
        });
        getView().findViewById(R.id.friend_find_search_icon)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same steps as the Enter/Search key path, so a change to one path should
                        // be made in the other as well.
                        listView.setSelection(0);
                        adapter.removeData();
                        loadMoreListener.resetListener();
                        TextView searchText = getView().findViewById(R.id.friends_find_search_text);
                        Fragment_Friends_Find.this.searchText = searchText.getText().toString();
                        loadData(1, 0);

                        // 키보드 내리기
                        InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                    }
                });
        getView().findViewById(R.id.friend_find_delete_search_text)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears only the input text. refreshViews(null) then sets the
                        // empty/content visibility from whatever the adapter holds, and searchText
                        // keeps the last submitted query.
                        TextView searchText = getView().findViewById(R.id.friends_find_search_text);
                        searchText.setText("");
                        refreshViews(null);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The caller's idx is read from stored credentials on every call. The page size is fixed, so
     * every page request asks for 10 rows.
     */
    private void loadData(int nextPage, int totalItemsCount) {
        Integer callerIdx = Pref_User_Credential.getUserIdx();
        requestSearchFriends(callerIdx, AUTO_LOAD__PAGE_SIZE, nextPage);
    }

    private void requestSearchFriends(Integer userIdx, Integer pageSize, Integer pageNumber) {
        // With no query, nothing is sent to the server and refreshViews(null) runs instead. If the
        // adapter is empty, the empty view shows the search-by-nickname prompt rather than the
        // no-result message.
        if (TextUtils.isEmpty(searchText)) {
            refreshViews(null);
            return;
        }

        // The query is captured when the request is sent so each callback can compare it with the
        // current searchText. For example, if "ab" is sent and then "cd" is sent before the "ab"
        // reply arrives, that reply no longer matches and is ignored. If the same text is
        // submitted again, an earlier reply does match and is accepted.
        final String query = searchText;
        DataRequester.requestSearchFriends(
                userIdx, searchText, pageSize, pageNumber,
                new Callback_DTO<DTO_Friend>() {
                    @Override
                    public void OnResponseDtoPrepared(DTO_Friend dto) {
                        // A response for an earlier query is dropped.
                        if (!TextUtils.equals(query, searchText)) {
                            return;
                        }
                        // Accepted replies go through the bus instead of calling refreshViews
                        // directly; in this class, receiveSearchedUserList subscribes to
                        // DTO_Friend.
                        BusProvider.getInstance().post(dto);
                    }

                    // On failure the current rows are kept, and an empty list shows the retry view.
                    @Override
                    public void OnCallFailedWithThrowable(Call<DTO_Friend> call, Throwable t) {
                        if (TextUtils.equals(query, searchText)) {
                            refreshViews(null);
                        }
                    }

                    @Override
                    public void OnResponseDtoFetchFailed(int errorCode, String why) {
                        if (TextUtils.equals(query, searchText)) {
                            refreshViews(null);
                        }
                    }
                });
    }

    @Subscribe
    public void receiveSearchedUserList(DTO_Friend dto) {
        // Appends this page's friends to the adapter. The cast assumes getFriends returns an
        // ArrayList.
        refreshViews((ArrayList<Friend>) dto.getFriends());
    }

    private void refreshViews(ArrayList<Friend> users) {
        // Network callbacks can arrive after the view has been destroyed, so the update stops when
        // there is no view.
        if (getView() == null) {
            return;
        }

        View emptyView = getView().findViewById(R.id.empty_view);
        View contentView = getView().findViewById(R.id.content_view);
        ListView listView = getView().findViewById(R.id.list);
        Adapter_Friends_Find adapter = (Adapter_Friends_Find) listView.getAdapter();

        // Rows accumulate: each page is added to what the adapter already holds, and only the
        // search actions empty it.
        adapter.addData(users);
        if (adapter.getCount() > 0) {
            emptyView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);

            // 재조회
            TextView tv1 = getView().findViewById(R.id.friend_find_no_user_retry);
            // If the stored query is empty, the nickname-search hint is shown; otherwise the
            // no-user message is formatted with the query text.
            tv1.setText(TextUtils.isEmpty(searchText) ? getString(R.string.string__friend_find_search_by_nickname)
                    : String.format(getString(R.string.string__friend_find_no_user_retry), searchText));
        }
    }
}
