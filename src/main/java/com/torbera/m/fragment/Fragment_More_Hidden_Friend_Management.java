/*
 * Shows the signed-in user's hidden friends. When the view is created, both panes are hidden and a
 * server request goes out for the stored user index. Each outcome of that request posts an
 * ArrayList<Friend> on the Otto bus, with an empty list when the request fails. The @Subscribe
 * refreshViews keeps friends whose state is IDX_FRIEND_HIDDEN and shows them, or shows the empty
 * pane when none remain. A second subscriber lets the list adapter switch panes through
 * Bus_Common_Model posts. The friend-state constants declared here are also read by the
 * blocked-friend fragment.
 */
package com.torbera.m.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.torbera.m.R;
import com.torbera.m.adapter.Adapter_More_Hidden_Friend_Management;
import com.torbera.m.data.DTO_Member;
import com.torbera.m.data.busprovider_model.Bus_Common_Model;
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

public class Fragment_More_Hidden_Friend_Management extends BaseMemberFragment
{
    private static final String LOG_TAG = Fragment_More_Hidden_Friend_Management.class.getSimpleName();

    /**
     * These are the friend-state values compared with Friend.getState. The blocked-friend fragment
     * filters on IDX_FRIEND_BLOCK from this list.
     */
    public static final int IDX_FRIEND_REJECT_BY_FRIEND = 0;
    public static final int IDX_FRIEND_HIDDEN = 1;
    public static final int IDX_FRIEND_REJECT = 2;
    public static final int IDX_FRIEND_RESPONSE = 3;
    public static final int IDX_FRIEND_REQUEST = 4;
    public static final int IDX_FRIEND_ALREADY = 5;
    public static final int IDX_FRIEND_BLOCK = 6;

    public Fragment_More_Hidden_Friend_Management()
    {
        // required public constructor.
    }

    public static Fragment_More_Hidden_Friend_Management newInstance()
    {
        Fragment_More_Hidden_Friend_Management fragment = new Fragment_More_Hidden_Friend_Management();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment__more_hidden_friend_management, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Layouts
        View Layout__empty_view = getView().findViewById(R.id.empty_view);
        View Layout__content_view = getView().findViewById(R.id.content_view);
        // Neither pane is visible until a result arrives, so nothing stale or misleading shows
        // during the request.
        Layout__empty_view.setVisibility(View.GONE);
        Layout__content_view.setVisibility(View.GONE);

        requestProfileFromServer(Pref_User_Credential.getUserIdx());
    }

    @Override
    protected void requestProfileFromServer(Integer user_idx)
    {
        // Success, server error and transport failure each post a list, so the list subscriber
        // always runs once a callback fires.
        DataRequester.requestHiddenFriendInProfile(user_idx, new Callback_DTO<DTO_Member>()
        {
            @Override
            public void OnResponseDtoPrepared(DTO_Member dto_member)
            {
                Member member = chooseMember(dto_member);

                // A missing friend list is posted as an empty one. A non-null list must really be
                // an ArrayList for the cast to succeed.
                BusProvider.getInstance().post(member.getFriends() != null ? (ArrayList<Friend>) member.getFriends() : new ArrayList<Friend>());
            }

            @Override
            public void OnResponseDtoFetchFailed(int errorCode, String errorMsg)
            {
                // An error reply leads to the empty pane, the same as having no hidden friends.
                BusProvider.getInstance().post(new ArrayList<Friend>());
            }

            @Override
            public void OnCallFailedWithThrowable(Call<DTO_Member> call, Throwable t)
            {
                BusProvider.getInstance().post(new ArrayList<Friend>());
            }
        });
    }

    @Override
    protected void receiveProfileData(DTO_Member dto_member)
    {
        Member member = chooseMember(dto_member);
        // This direct path can hand refreshViews a null list, which it treats as empty.
        refreshViews((ArrayList<Friend>) member.getFriends());
    }

    /**
     * Otto calls this for each posted ArrayList<Friend>, matching on the parameter type.
     */
    @Subscribe
    public void refreshViews(ArrayList<Friend> friends)
    {
        // Layouts
        View Layout__empty_view = getView().findViewById(R.id.empty_view);
        View Layout__content_view = getView().findViewById(R.id.content_view);

        List<Friend> filteredFriends = new ArrayList<>();
        if (friends != null)
        {
            for (Friend friend : friends)
            {
                // Only state 1 passes. For example, states [1, 5, 1, 6] keep two friends, while
                // the already-friend and blocked entries are dropped.
                if (friend.getState() == IDX_FRIEND_HIDDEN)
                {
                    filteredFriends.add(friend);
                }
            }
        }
        if (filteredFriends.size() == 0)
        {
            Layout__empty_view.setVisibility(View.VISIBLE);
            Layout__content_view.setVisibility(View.GONE);

            // The adapter gets a new empty list, clearing rows left from a previous result.
            ArrayList<Friend> friends__Hidden_friend = new ArrayList<>();
            ListView listView = (ListView) getView().findViewById(R.id.list);
            Adapter_More_Hidden_Friend_Management adapter = ((Adapter_More_Hidden_Friend_Management) listView.getAdapter());
            // The adapter and divider are set up once, on the first call. Later calls only replace
            // the data.
            if (null == adapter)
            {
                adapter = new Adapter_More_Hidden_Friend_Management(getActivity(), R.layout.fragment__more_hidden_friend__list_item, friends__Hidden_friend);
                listView.setDivider(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.color__list_item__divider)));
                listView.setDividerHeight((int) getResources().getDimension(R.dimen.color__list_item__divider_height));
                listView.setAdapter(adapter);
            }
            else
            {
                // The list redraws only after notifyDataSetChanged, not after setNewData alone.
                adapter.setNewData(friends__Hidden_friend);
                adapter.notifyDataSetChanged();
            }
        }
        else
        {
            Layout__empty_view.setVisibility(View.GONE);
            Layout__content_view.setVisibility(View.VISIBLE);

            ListView listView = (ListView) getView().findViewById(R.id.list);
            Adapter_More_Hidden_Friend_Management adapter = ((Adapter_More_Hidden_Friend_Management) listView.getAdapter());
            if (null == adapter)
            {
                adapter = new Adapter_More_Hidden_Friend_Management(getActivity(), R.layout.fragment__more_hidden_friend__list_item, filteredFriends);
                listView.setDivider(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.color__list_item__divider)));
                listView.setDividerHeight((int) getResources().getDimension(R.dimen.color__list_item__divider_height));
                listView.setAdapter(adapter);
            }
            else
            {
                adapter.setNewData(filteredFriends);
                // The same adapter instance is reused across refreshes, so list position and
                // divider settings carry over.
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Lets the list adapter report whether it still has rows, for example after an entry is
     * removed, so the panes match.
     */
    @Subscribe
    public void refreshViews(Bus_Common_Model bus_common_model)
    {
        // Posts from other senders are ignored, and isAdded keeps getView from being read after
        // detaching.
        if (isAdded() && bus_common_model.from.equals(Adapter_More_Hidden_Friend_Management.class.getSimpleName()))
        {
            // The payload must be a non-null Boolean for this unboxing cast to succeed.
            boolean isEmpty = (boolean) bus_common_model.data;

            // Layouts
            View Layout__empty_view = getView().findViewById(R.id.empty_view);
            View Layout__content_view = getView().findViewById(R.id.content_view);

            Layout__empty_view.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            Layout__content_view.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
    }
}
