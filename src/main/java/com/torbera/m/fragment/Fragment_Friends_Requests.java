/*
 * Collects two sets of friend rows into one list: incoming friend requests and people the user may
 * know. On view creation it attaches an empty Adapter_Friends_Requests, disables pull-to-refresh
 * and fires two requests. Each success callback posts its DTO on the shared Otto bus, and the
 * @Subscribe handlers here pick it up by type. They turn the friends into VO_FriendsRequests rows
 * through getReceivedItems or getMayKnowItems and append them to the adapter, each handler adding
 * only its own section. refreshViews offers a replace-all path through refreshLists instead of
 * appending.
 */
package com.torbera.m.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torbera.m.R;
import com.torbera.m.adapter.Adapter_Friends_Requests;
import com.torbera.m.data.DTO_Friend;
import com.torbera.m.data.DTO_Member;
import com.torbera.m.data.VO_FriendsRequests;
import com.torbera.m.data.dto.Friend;
import com.torbera.m.data.dto.Member;
import com.torbera.m.data.requests.DataRequester;
import com.torbera.m.data.requests.callback.Callback_DTO;
import com.torbera.m.utils.BusProvider;
import com.torbera.m.utils.Pref_User_Credential;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class Fragment_Friends_Requests extends Fragment_Base {

    private static final String LOG_TAG = "Fragment_Friends_Requests";

    public static final String PATH_SEGMENT = "requests";

    public static Fragment_Friends_Requests newInstance(){
        return new Fragment_Friends_Requests();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment__friends_requests, container, false);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final SwipeRefreshLayout swipeRefreshLayout
                = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_refresh_layout);

        // Pull-to-refresh is turned off; the layout still holds the SwipeRefreshLayout, but no
        // refresh listener is attached here.
        swipeRefreshLayout.setEnabled(false);

        ListView listView = (ListView) getView().findViewById(R.id.list);
        // The adapter starts empty; rows arrive later through addResponseFriend and
        // addMayKnowFriend in the bus handlers, which look the adapter up again from the ListView.
        ArrayList<VO_FriendsRequests> items = new ArrayList<>();

        Adapter_Friends_Requests adapter
                = new Adapter_Friends_Requests(getActivity(),
                R.layout.fragment__friends_requests__list_item,
                items);

        listView.setDivider(null);
        listView.setAdapter(adapter);

        requestMayKnowFriends();
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    protected void requestMayKnowFriends(){
        Integer userIdx = Pref_User_Credential.getUserIdx();

        DataRequester.requestFriendsByState(userIdx, "response", new Callback_DTO<DTO_Member>() {
            @Override
            public void OnResponseDtoPrepared(DTO_Member data) {
                // Drops the result once the fragment is no longer attached, so a late response
                // drives no view updates on a detached fragment.
                if(!isAdded()){

                    return;
                }

                BusProvider.getInstance().post(data);
            }

            @Override
            public void OnResponseDtoFetchFailed(int rtc, String rtCode) {

            }

            @Override
            public void OnCallFailedWithThrowable(Call<DTO_Member> call, Throwable t) {

            }
        });

        DataRequester.requestMayKnowFriend(userIdx, new Callback_DTO<DTO_Friend>() {
            @Override
            public void OnResponseDtoPrepared(DTO_Friend data) {
                if(!isAdded()){

                    return;
                }

                BusProvider.getInstance().post(data);
            }

            @Override
            public void OnResponseDtoFetchFailed(int rtc, String rtCode) {

            }

            @Override
            public void OnCallFailedWithThrowable(Call<DTO_Friend> call, Throwable t) {

            }
        });
    }

    /**
     * Handles the DTO_Member posted by requestMayKnowFriends, reading only its first member. With
     * no friends, the no-request container is shown and the adapter is left untouched. Otherwise
     * the container is hidden and the rows built by getReceivedItems, header first, are appended
     * through addResponseFriend.
     */
    @Subscribe
    public void receiveFriends(DTO_Member dto){
        if(getView() == null){

            return;
        }

        Member member = null;
        member = dto.getMembers().get(0);

        ArrayList<Friend> friends = null;
        // A null friends list and an empty one take the same path.
        if(null == member.getFriends() || 0 == member.getFriends().size()){
            View noRequestFriendContainer
                    = getView().findViewById(R.id.fragment__friends_requests__no_request_friend_container);

            noRequestFriendContainer.setVisibility(View.VISIBLE);

            return;
        }else{
            View noRequestFriendContainer
                    = getView().findViewById(R.id.fragment__friends_requests__no_request_friend_container);

            noRequestFriendContainer.setVisibility(View.GONE);

            ListView listView = (ListView) getView().findViewById(R.id.list);
            Adapter_Friends_Requests adapter = (Adapter_Friends_Requests) listView.getAdapter();
            friends = member.getFriends();

            adapter.addResponseFriend(getReceivedItems(friends));
        }
    }

    /**
     * Handles the DTO_Friend posted by requestMayKnowFriends and appends the may-know section,
     * header included, through addMayKnowFriend; unlike receiveFriends it never toggles the
     * no-request container.
     */
    @Subscribe
    public void receiveMayKnowFriend(DTO_Friend dto){
        if(getView() == null){

            return;
        }

        // A null friends list is skipped, because getMayKnowItems iterates it directly.
        ArrayList<Friend> friends = dto.getFriends();
        if(null == friends){

            return;
        }
        ListView listView = (ListView) getView().findViewById(R.id.list);
        Adapter_Friends_Requests adapter = (Adapter_Friends_Requests) listView.getAdapter();
        adapter.addMayKnowFriend(getMayKnowItems(friends));
    }

    /**
     * Builds both sections from the same list and replaces the adapter contents instead of
     * appending. Each builder always adds a header, so any non-null list, even an empty one,
     * yields at least two rows. Only a null list reaches refreshLists empty and shows the empty
     * view. getReceivedItems keeps only friends in the response state, while getMayKnowItems keeps
     * every non-null friend.
     */
    public void refreshViews(List<Friend> receiveData){
        ArrayList<VO_FriendsRequests> items = new ArrayList<>();

        if(null != receiveData){
            items.addAll(getReceivedItems(receiveData));
            items.addAll(getMayKnowItems(receiveData));
        }

        refreshLists(items);
    }

    /**
     * Switches between empty_view and content_view and pushes the items into the list adapter,
     * creating and attaching one if the ListView has none yet. Both branches do the same adapter
     * work; the empty branch substitutes a fresh list so the adapter never receives null.
     */
    private void refreshLists(ArrayList<VO_FriendsRequests> items){
        if(getView() == null){

            return;
        }

        final View emptyView = (View) getView().findViewById(R.id.empty_view);
        final View contentView = (View) getView().findViewById(R.id.content_view);

        if(null == items || 0 == items.size()){
            emptyView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.INVISIBLE);
            items = new ArrayList<>();

            ListView listView = (ListView) getView().findViewById(R.id.list);
            Adapter_Friends_Requests adapter
                    = (Adapter_Friends_Requests) listView.getAdapter();

            if(null == adapter){
                adapter = new Adapter_Friends_Requests(getActivity(),
                        R.layout.fragment__friends_requests__list_item, items);

                listView.setDivider(null);
                listView.setAdapter(adapter);

            }else{
                adapter.setNewData(items);
                adapter.notifyDataSetChanged();
            }
        }else{
            emptyView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);

            ListView listView = (ListView) getView().findViewById(R.id.list);
            Adapter_Friends_Requests adapter
                    = (Adapter_Friends_Requests) listView.getAdapter();

            if(null == adapter){
                adapter = new Adapter_Friends_Requests(getActivity(),
                        R.layout.fragment__friends_requests__list_item, items);

                listView.setDivider(null);
                listView.setAdapter(adapter);

            }else{
                adapter.setNewData(items);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns a header row followed by one row per friend whose state equals the response
     * constant; null entries and other states are skipped. For example, [A in the response state,
     * null, B in another state] gives two rows: the header and A. The header row has an empty
     * image, nickname and phone and index 0. Person rows carry getIdxFriend as their index, while
     * may-know rows use getIdx.
     */
    private ArrayList<VO_FriendsRequests> getReceivedItems(List<Friend> receiveFriends){
        ArrayList<VO_FriendsRequests> items = new ArrayList<>();
        items.add(new VO_FriendsRequests(
                "친구요청 헤더",
                "",
                "",
                0,
                ""));

        for(Friend friend : receiveFriends){
            if(null == friend || !friend.getState().equals(Fragment_More_Hidden_Friend_Management.IDX_FRIEND_RESPONSE))
                continue;

            items.add(new VO_FriendsRequests(
                    "친구요청",
                    friend.getProfileImageUrl(),
                    friend.getNickname(),
                    friend.getIdxFriend(),
                    friend.getPhoneNumber()));
        }

        return items;
    }

    /**
     * Same shape as getReceivedItems but with no state filter: a header, then one row per non-null
     * friend, indexed by getIdx. An empty list yields just the header.
     */
    private ArrayList<VO_FriendsRequests> getMayKnowItems(List<Friend> mayKnowFriends){
        ArrayList<VO_FriendsRequests> items = new ArrayList<>();
        items.add(new VO_FriendsRequests(
                "알 수도 있는 친구 헤더",
                "",
                "",
                0,
                ""));

        for(Friend friend : mayKnowFriends){
            if(null == friend)
                continue;

            items.add(new VO_FriendsRequests(
                    "알 수도 있는 친구",
                    friend.getProfileImageUrl(),
                    friend.getNickname(),
                    friend.getIdx(),
                    friend.getPhoneNumber()));
        }

        return items;
    }
}
