/*
 * Adapts friend search results into rows with a circle-cropped profile image, a nickname and a
 * friend-request button. getView reuses a ViewHolder_item from the recycled view's tag and rebinds
 * the image through Glide, the texts and the button. The button's icon and click behavior follow
 * the Friend's state, compared by equals against constants of
 * Fragment_More_Hidden_Friend_Management. Already or hidden friends get an inert button, pending
 * states get a toast, an incoming request is accepted, and anyone else is sent a new request.
 * Server callbacks copy the updated state from the response into the same Friend object and
 * refresh the list, so the button redraws with its new icon.
 */
package com.torbera.m.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torbera.m.R;
import com.torbera.m.data.DTO_Member;
import com.torbera.m.data.dto.Friend;
import com.torbera.m.data.dto.Member;
import com.torbera.m.data.requests.DataRequester;
import com.torbera.m.data.requests.callback.Callback_DTO;
import com.torbera.m.provider.vo.DAO_Member;
import com.torbera.m.utils.Pref_User_Credential;
import com.torbera.m.fragment.Fragment_More_Hidden_Friend_Management;

import java.util.ArrayList;
import java.util.List;

public class Adapter_Friends_Find extends BaseAdapter {
    private static final String LOG_TAG = Adapter_Friends_Find.class.getSimpleName();

    /**
     * Must be non-null before the list is shown, since getCount and getView dereference it. Only
     * addData and removeData turn null into an empty list.
     */
    List<Friend> data = null;
    Context context = null;
    int layoutResourceId_item;
    int currentUserId;

    public Adapter_Friends_Find(Context context, int layoutResourceId_item, List<Friend> data) {
        this.context = context;
        this.layoutResourceId_item = layoutResourceId_item;
        this.data = data;

        this.currentUserId = Pref_User_Credential.getUserIdx();
    }

    /**
     * A null argument is treated as empty. Rows are appended after the existing ones and the list
     * is refreshed.
     */
    public void addData(List<Friend> addData) {
        if (data == null) data = new ArrayList<Friend>();
        if (addData == null) addData = new ArrayList<Friend>();
        data.addAll(addData);
        notifyDataSetChanged();
    }

    public void removeData() {
        if (data == null) data = new ArrayList<Friend>();
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces the reference without a refresh. The caller must call notifyDataSetChanged.
     */
    public void setNewData(List<Friend> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder_item viewHolder_item;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutResourceId_item, parent, false);

            viewHolder_item = new ViewHolder_item();
            viewHolder_item.friend_find_list_item_profile_image = (ImageView)convertView.findViewById(R.id.friend_find_list_item_profile_image);
            viewHolder_item.friend_find_list_item_nickname = (TextView)convertView.findViewById(R.id.friend_find_list_item_nickname);
            viewHolder_item.friend_find_list_item_name = (TextView)convertView.findViewById(R.id.friend_find_list_item_name);
            viewHolder_item.friend_find_list_item_btn_request = (ImageView)convertView.findViewById(R.id.friend_find_list_item_btn_request);
            convertView.setTag(viewHolder_item);

        } else {
            viewHolder_item = (ViewHolder_item) convertView.getTag();
        }

        final Friend item = (Friend) data.get(position);
        Log.d(LOG_TAG, "getView");
        Log.d(LOG_TAG, item.toString());

        viewHolder_item.obj = item;

        Drawable placeHolderImage;
        // mutate() keeps the gray filter on this copy only, not on other uses of the same
        // resource.
        placeHolderImage = ContextCompat.getDrawable(context, R.drawable.default_profile_image).mutate();
        placeHolderImage.setColorFilter(ContextCompat.getColor(context, R.color.color__feed__content_bg_rounded_rectangle__gray), PorterDuff.Mode.MULTIPLY);
        // Both sides come from one integer resource, giving a square request that the circle crop
        // rounds.
        int feed_profile_image_width = convertView.getResources().getInteger(R.integer.integer__feed__card_inner_profile_image__pixels);
        int feed_profile_image_height = convertView.getResources().getInteger(R.integer.integer__feed__card_inner_profile_image__pixels);
        Glide.get(context).getBitmapPool();
        try {
            Glide.with(context)
                    .load(item.getProfileImageUrl())
                    .placeholder(placeHolderImage)
                    .override(feed_profile_image_width, feed_profile_image_height)
                    .centerCrop()
                    .apply(RequestOptions.circleCropTransform())
                    .into(viewHolder_item.friend_find_list_item_profile_image);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String userNickname = item.getNickname();
        String userName = null;

        viewHolder_item.friend_find_list_item_nickname.setText(userNickname);
        // The name view's visibility is set on both branches because a recycled row may still show
        // another friend's name.
        if(TextUtils.isEmpty(userName)) {
            viewHolder_item.friend_find_list_item_name.setVisibility(View.GONE);
        } else {
            viewHolder_item.friend_find_list_item_name.setVisibility(View.VISIBLE);
            viewHolder_item.friend_find_list_item_name.setText(String.format("%s", userName));
        }

        // Already-friend and hidden states count as friends. They get the already-friend icon and
        // a null listener, which also clears a listener left on a recycled button, so tapping does
        // nothing. getState must be non-null here.
        boolean isFriend = item.getState().equals(Fragment_More_Hidden_Friend_Management.IDX_FRIEND_ALREADY)||item.getState().equals(Fragment_More_Hidden_Friend_Management.IDX_FRIEND_HIDDEN);
        int resId = isFriend?R.drawable.torbera_profile_btn_icon_already_friend:R.drawable.torbera_profile_btn_icon_request_friend;
        viewHolder_item.friend_find_list_item_btn_request.setImageDrawable( ContextCompat.getDrawable(context, resId) );
        viewHolder_item.friend_find_list_item_btn_request.setOnClickListener(!isFriend? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requested or rejected-by-friend means a request already exists, so the tap only
                // shows a toast.
                if (item.getState().equals(Fragment_More_Hidden_Friend_Management.IDX_FRIEND_REQUEST) || item.getState().equals(Fragment_More_Hidden_Friend_Management.IDX_FRIEND_REJECT_BY_FRIEND)) {
                    Toast.makeText(context, context.getString(R.string.string__friend__request__already), Toast.LENGTH_SHORT).show();

                } else if (item.getState().equals(Fragment_More_Hidden_Friend_Management.IDX_FRIEND_RESPONSE)) {
                    // In the RESPONSE state the other user has sent a request, so the tap accepts
                    // it.
                    DataRequester.requestAcceptFriend(Pref_User_Credential.getUserIdx(), item.getIdx(), new Callback_DTO<DTO_Member>() {
                        @Override
                        public void OnResponseDtoPrepared(DTO_Member response) {
                            // Only a positive result is applied. The first member in the response
                            // is scanned for the friend entry whose idxFriend equals this row's
                            // idx, and that entry's state replaces the row's state. If no entry
                            // matches, the row and its icon stay unchanged and no toast shows.
                            if (response.getResult() > 0) {
                                List<Member> myMembers = response.getMembers();
                                List<Friend> myFriends = myMembers.get(0).getFriends();
                                for (Friend friendItem : myFriends) {
                                    if (friendItem.getIdxFriend() != null && friendItem.getIdxFriend().equals(item.getIdx())) {
                                        item.setState(friendItem.getState());
                                        notifyDataSetChanged();
                                        // The accepted response is also written to the DAO_Member
                                        // store for the member provider, which the new-request
                                        // path below does not do.
                                        DAO_Member.getInstance(DAO_Member.PROVIDER_TYPE_MEMBER).write(response);
                                        Toast.makeText(context, context.getString(R.string.string__friend__request__accept_friend), Toast.LENGTH_SHORT).show();
                                        // Returning stops at the first matching entry, so the row
                                        // refreshes once and the toast shows once.
                                        return;
                                    }
                                }
                            }
                        }

                        @Override
                        public void OnResponseDtoFetchFailed(int responseStatusCode, String message) {

                        }

                        @Override
                        public void OnCallFailedWithThrowable(retrofit2.Call<DTO_Member> call, Throwable t) {

                        }
                    });
                } else {
                    // Any other state sends a new request. The response is applied the same way as
                    // an acceptance, but nothing is written to the DAO_Member store.
                    DataRequester.requestFriend(Pref_User_Credential.getUserIdx(), item.getIdx(), new Callback_DTO<DTO_Member>() {
                        @Override
                        public void OnResponseDtoPrepared(DTO_Member response) {
                            if (response.getResult() > 0) {
                                List<Member> myMembers = response.getMembers();
                                List<Friend> myFriends = myMembers.get(0).getFriends();
                                for (Friend friendItem : myFriends) {
                                    if (friendItem.getIdxFriend() != null && friendItem.getIdxFriend().equals(item.getIdx())) {
                                        item.setState(friendItem.getState());
                                        notifyDataSetChanged();
                                        Toast.makeText(context, context.getString(R.string.string__response__request_friend), Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }
                            }
                        }

                        @Override
                        public void OnResponseDtoFetchFailed(int responseStatusCode, String message) {

                        }

                        @Override
                        public void OnCallFailedWithThrowable(retrofit2.Call<DTO_Member> call, Throwable t) {

                        }
                    });
                }
            } // end onClick
        }:null);

        return convertView;
    }

    /**
     * Child views of one inflated row plus the Friend last bound to it, kept in the row's tag.
     */
    static class ViewHolder_item {
        Friend obj;
        ImageView friend_find_list_item_profile_image;
        TextView friend_find_list_item_nickname;
        TextView friend_find_list_item_name;
        ImageView friend_find_list_item_btn_request;
    }
}
