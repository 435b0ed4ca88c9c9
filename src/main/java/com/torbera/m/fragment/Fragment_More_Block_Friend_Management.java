/*
 * Shows the signed-in user's blocked friends. When the view is created, both panes are hidden and
 * a server request goes out for the stored user index. Each outcome of that request posts an
 * ArrayList<Friend> on the Otto bus, with an empty list on failure. The @Subscribe refreshViews
 * keeps only entries whose state equals IDX_FRIEND_BLOCK (declared in the hidden-friend fragment)
 * and fills the list or shows the empty pane. A second subscriber lets the list adapter toggle the
 * two panes through Bus_Common_Model posts.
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

public class Fragment_More_Block_Friend_Management extends BaseMemberFragment
{
    private static final String LOG_TAG = Fragment_More_Block_Friend_Management.class.getSimpleName();

    public Fragment_More_Block_Friend_Management()
    {
        // required public constructor.
    }

    public static Fragment_More_Block_Friend_Management newInstance()
    {
        Fragment_More_Block_Friend_Management fragment = new Fragment_More_Block_Friend_Management();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment__more_block_friend_management, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Layouts
        View Layout__empty_view = getView().findViewById(R.id.empty_view);
        View Layout__content_view = getView().findViewById(R.id.content_view);
        // Both panes start hidden so neither the empty message nor an old list shows while the
        // request is still in flight.
        Layout__empty_view.setVisibility(View.GONE);
        Layout__content_view.setVisibility(View.GONE);

        requestProfileFromServer(Pref_User_Credential.getUserIdx());
    }

    @Override
    protected void requestProfileFromServer(Integer user_idx)
    {
        // Each of the three callbacks posts a list, so the list subscriber below runs whatever the
        // outcome.
        DataRequester.requestBlockFriendInProfile(user_idx, new Callback_DTO<DTO_Member>()
        {
            @Override
            public void OnResponseDtoPrepared(DTO_Member dto_member)
            {
                Member member = chooseMember(dto_member);
                // A null friend list becomes an empty list, which leads to the empty pane. The
                // cast requires getFriends to hand back an ArrayList.
                BusProvider.getInstance().post(member.getFriends() != null ? (ArrayList<Friend>) member.getFriends() : new ArrayList<Friend>());
            }

            @Override
            public void OnResponseDtoFetchFailed(int errorCode, String errorMsg)
            {
                // A server-reported failure is shown the same way as having no blocked friends.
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
        // This path skips the bus and may pass null; refreshViews then filters nothing and shows
        // the empty pane.
        refreshViews((ArrayList<Friend>) member.getFriends());
    }

    /**
     * Otto matches this subscriber by its parameter type, ArrayList<Friend>, so it receives the
     * lists posted by the callbacks above.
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
                // Only one state is kept. For example, states [1, 6, 6, 3] leave two friends,
                // because only the value 6 matches IDX_FRIEND_BLOCK.
                if (friend.getState() == Fragment_More_Hidden_Friend_Management.IDX_FRIEND_BLOCK)
                {
                    filteredFriends.add(friend);
                }
            }
        }
        if (filteredFriends.size() == 0)
        {
            Layout__empty_view.setVisibility(View.VISIBLE);
            Layout__content_view.setVisibility(View.GONE);

            // The adapter gets a fresh empty list, so rows from an earlier result disappear even
            // though the list itself is hidden.
            ArrayList<Friend> friends__Hidden_friend = new ArrayList<>();
            ListView listView = (ListView) getView().findViewById(R.id.list);
            Adapter_More_Hidden_Friend_Management adapter = ((Adapter_More_Hidden_Friend_Management) listView.getAdapter());
            // The divider is configured only when the adapter is first created. Later calls just
            // swap the data in.
            if (null == adapter)
            {
                adapter = new Adapter_More_Hidden_Friend_Management(getActivity(), R.layout.fragment__more_hidden_friend__list_item, friends__Hidden_friend);
                listView.setDivider(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.color__list_item__divider)));
                listView.setDividerHeight((int) getResources().getDimension(R.dimen.color__list_item__divider_height));
                listView.setAdapter(adapter);
            }
            else
            {
                // setNewData alone does not redraw, so notifyDataSetChanged must follow it.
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
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Handles pane toggling requested by the list adapter, for example after its last row is
     * removed.
     */
    @Subscribe
    public void refreshViews(Bus_Common_Model bus_common_model)
    {
        // isAdded keeps getView from being read on a detached fragment. The from check drops
        // Bus_Common_Model posts that come from any other sender.
        if (isAdded() && bus_common_model.from.equals(Adapter_More_Hidden_Friend_Management.class.getSimpleName()))
        {
            // data must hold a Boolean. Any other type throws ClassCastException when unboxed, and
            // null throws NullPointerException.
            boolean isEmpty = (boolean) bus_common_model.data;

            // Layouts
            View Layout__empty_view = getView().findViewById(R.id.empty_view);
            View Layout__content_view = getView().findViewById(R.id.content_view);

            Layout__empty_view.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            Layout__content_view.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
    }
}
