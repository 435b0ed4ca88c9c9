/*
 * Drives one list that mixes two section headers with two kinds of friend rows, such as incoming
 * requests and suggested friends. Each item's contentType string is mapped to one of four view
 * types. A single layout holds both a header area and a content area, and getView shows one of
 * them and binds labels, dividers, profile data and buttons to match the type. setNewData rebuilds
 * the list, dropping items whose contentType it does not recognise; addResponseFriend and
 * addMayKnowFriend merge new items in and then rebuild. The accept, reject and request buttons
 * send network calls through DataRequester. On success the item is removed from data and the list
 * is refreshed; on failure nothing changes.
 */
package com.torbera.m.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.torbera.m.activity.Activity_Friend_Profile;
import com.torbera.m.data.DTO_Member;
import com.torbera.m.data.VO_FriendsRequests;
import com.torbera.m.data.requests.DataRequester;
import com.torbera.m.data.requests.callback.Callback_DTO;
import com.torbera.m.utils.Pref_User_Credential;
import com.torbera.m.utils.Utils_Contacts;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import retrofit2.Call;

public class Adapter_Friends_Requests extends BaseAdapter {

    private static final String LOG_TAG = Adapter_Friends_Requests.class.getSimpleName();

    Context context;
    int layoutResourceId_item;

    /**
     * View type ids 0 to 3. ListView requires every getItemViewType result to be below
     * getViewTypeCount, so TYPE_COUNT must stay one more than the highest id.
     */
    private static final int TYPE_LIST_ITEM_REQUEST = 0;
    private static final int TYPE_LIST_ITEM_MAY_KNOW = 1;
    private static final int TYPE_LIST_ITEM_HEADER_REQUEST = 2;
    private static final int TYPE_LIST_ITEM_HEADER_MAY_KNOW = 3;
    private static final int TYPE_COUNT = TYPE_LIST_ITEM_HEADER_MAY_KNOW + 1;
    /**
     * Indexes into data recorded by addSectionHeaderItem.
     */
    TreeSet<Integer> sectionHeader = new TreeSet<Integer>();

    /**
     * Swapped for a new list each time setNewData runs, so outside code holding the old list will
     * not see later changes.
     */
    List<VO_FriendsRequests> data = null;


    public Adapter_Friends_Requests(Context context, int layoutResourceId_item, List<VO_FriendsRequests> data) {
        this.context = context;
        this.layoutResourceId_item = layoutResourceId_item;

        this.data = data;
    }

    /**
     * Copies the given items, in order, into a fresh list. Each item's contentType is matched
     * against the four string constants, and any other value leaves type at -1, so the item is
     * skipped. For example, [header, request, unmatched] becomes [header, request], and index 1 is
     * added to sectionHeader. Both paths append, so relative order is kept. The method is
     * synchronized on the adapter.
     */
    public synchronized void setNewData(List<VO_FriendsRequests> data) {
        this.data = new ArrayList<>();
        for (VO_FriendsRequests item : data) {
            int type = -1;
            switch(item.contentType) {
                case "\uce5c\uad6c\uc694\uccad":
                    type = TYPE_LIST_ITEM_REQUEST;
                    break;
                case "\uc54c \uc218\ub3c4 \uc788\ub294 \uce5c\uad6c":
                    type = TYPE_LIST_ITEM_MAY_KNOW;
                    break;
                case "\uce5c\uad6c\uc694\uccad \ud5e4\ub354":
                    type = TYPE_LIST_ITEM_HEADER_REQUEST;
                    break;
                case "\uc54c \uc218\ub3c4 \uc788\ub294 \uce5c\uad6c \ud5e4\ub354":
                    type = TYPE_LIST_ITEM_HEADER_MAY_KNOW;
                    break;
            }
            switch(type) {
                case TYPE_LIST_ITEM_REQUEST:
                case TYPE_LIST_ITEM_MAY_KNOW:
                    addSectionHeaderItem(item);
                    break;
                case TYPE_LIST_ITEM_HEADER_REQUEST:
                case TYPE_LIST_ITEM_HEADER_MAY_KNOW:
                    addItem(item);
                    break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Puts the new items at the front of the current list and then rebuilds it through setNewData,
     * which also filters them. The current list must be modifiable, or addAll throws
     * UnsupportedOperationException.
     */
    public void addResponseFriend(List<VO_FriendsRequests> data) {
        this.data.addAll(0, data);
        setNewData(this.data);
    }

    /**
     * Same as addResponseFriend, except the new items are added at the end.
     */
    public void addMayKnowFriend(List<VO_FriendsRequests> data) {
        this.data.addAll(data);
        setNewData(this.data);
    }

    private void addItem(final VO_FriendsRequests item) {
        data.add(item);
    }

    /**
     * Appends the item and records its index, which is the list size minus one after the add.
     */
    private void addSectionHeaderItem(final VO_FriendsRequests item) {
        data.add(item);
        sectionHeader.add(data.size() - 1);
    }

    /**
     * Uses the same four strings as setNewData, but throws IllegalStateException on anything else.
     * Lists built by setNewData never reach that throw. A list handed to the constructor is not
     * filtered, so an unmatched item there fails when its row is drawn. Both mappings must be kept
     * in sync.
     */
    @Override
    public int getItemViewType(int position) {
        int type = -1;
        switch(data.get(position).contentType) {
            case "\uce5c\uad6c\uc694\uccad":
                type = TYPE_LIST_ITEM_REQUEST;
                break;
            case "\uc54c \uc218\ub3c4 \uc788\ub294 \uce5c\uad6c":
                type = TYPE_LIST_ITEM_MAY_KNOW;
                break;
            case "\uce5c\uad6c\uc694\uccad \ud5e4\ub354":
                type = TYPE_LIST_ITEM_HEADER_REQUEST;
                break;
            case "\uc54c \uc218\ub3c4 \uc788\ub294 \uce5c\uad6c \ud5e4\ub354":
                type = TYPE_LIST_ITEM_HEADER_MAY_KNOW;
                break;
            default:
                throw new IllegalStateException("Un-supported content type : " + data.get(position).contentType);
        }
        return type;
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
        // The id is just the position, so it changes for later rows whenever an item is removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every view type inflates the same layout. ListView only passes a recycled view of the
        // same type, but the visibility setup below still resets every area it uses.
        ViewHolder_item holder = null;

        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutResourceId_item, parent, false);

            holder = new ViewHolder_item();

            holder.friends_requests_list_item_header_area = (ViewGroup) convertView.findViewById(R.id.friends_requests_list_item_header_area);
            holder.friend__request_list_item_header_upper_divider = convertView.findViewById(R.id.friend__request_list_item_header_upper_divider);
            holder.friend_request_list_item_header_label = (TextView) convertView.findViewById(R.id.friend_request_list_item_header_label);

            holder.friends_requests_list_item_content_area = (ViewGroup) convertView.findViewById(R.id.friends_requests_list_item_content_area);
            holder.friend_request_list_item_profile_image = (ImageView)convertView.findViewById(R.id.friend_request_list_item_profile_image);
            holder.friend_request_list_item_nickname = (TextView)convertView.findViewById(R.id.friend_request_list_item_nickname);
            holder.friend_request_list_item_name = (TextView)convertView.findViewById(R.id.friend_request_list_item_name);

            holder.friend_request_list_item_btn_accept_reject_area = (ViewGroup) convertView.findViewById(R.id.friend_request_list_item_btn_accept_reject_area);
            holder.friend_request_list_item_btn_accept = (TextView)convertView.findViewById(R.id.friend_request_list_item_btn_accept);
            holder.friend_request_list_item_btn_reject = (TextView)convertView.findViewById(R.id.friend_request_list_item_btn_reject);

            holder.friend_request_list_item_btn_request_area = (ViewGroup) convertView.findViewById(R.id.friend_request_list_item_btn_request_area);
            holder.friend_request_list_item_btn_request = (ImageView)convertView.findViewById(R.id.friend_request_list_item_btn_request);

            holder.friend__request_list_item_lower_divider = convertView.findViewById(R.id.friend__request_list_item_lower_divider);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder_item) convertView.getTag();
        }

        final VO_FriendsRequests obj = data.get(position);
        holder.obj = obj;

        {
            Log.d(LOG_TAG, "getView");
            Log.d(LOG_TAG, obj.toString());
        }

        // Both areas are hidden first, and then only the one for this type is shown, so a recycled
        // view never shows both.
        holder.friends_requests_list_item_header_area.setVisibility(View.GONE);
        holder.friends_requests_list_item_content_area.setVisibility(View.GONE);

        int viewItemType = getItemViewType(position);
        switch(viewItemType) {
            case TYPE_LIST_ITEM_REQUEST:
            case TYPE_LIST_ITEM_MAY_KNOW:
                holder.friends_requests_list_item_content_area.setVisibility(View.VISIBLE);
                break;
            case TYPE_LIST_ITEM_HEADER_REQUEST:
            case TYPE_LIST_ITEM_HEADER_MAY_KNOW:
                holder.friends_requests_list_item_header_area.setVisibility(View.VISIBLE);
                break;
        }

        // The upper divider is shown only above the may-know header, which separates it from the
        // request rows above it.
        holder.friend__request_list_item_header_upper_divider.setVisibility(View.GONE);
        switch(viewItemType) {
            case TYPE_LIST_ITEM_HEADER_REQUEST:
                holder.friend_request_list_item_header_label.setText(R.string.string__friend__request__item_header_label__content_type_request);
                break;
            case TYPE_LIST_ITEM_HEADER_MAY_KNOW:
                holder.friend__request_list_item_header_upper_divider.setVisibility(View.VISIBLE);
                holder.friend_request_list_item_header_label.setText(R.string.string__friend__request__item_header_label__content_type_may_know);
                break;
        }

        // Only the two content types bind a profile image, nickname and contact name. Header rows
        // skip this block.
        switch(viewItemType) {
            case TYPE_LIST_ITEM_REQUEST:
            case TYPE_LIST_ITEM_MAY_KNOW:
                {
                    // mutate() keeps the gray tint local to this drawable copy instead of the
                    // shared default image state.
                    Drawable profile_image = ContextCompat.getDrawable(context, R.drawable.default_profile_image).mutate();
                    profile_image.setColorFilter(
                        ContextCompat.getColor(context, R.color.color__feed__content_bg_rounded_rectangle__gray),
                        PorterDuff.Mode.MULTIPLY);

                    int imageDimens = convertView.getResources().getInteger(R.integer.integer__feed__card_inner_profile_image__pixels);
                    int imageDimens2 = convertView.getResources().getInteger(R.integer.integer__feed__card_inner_profile_image__pixels);
                    Glide.get(context).getBitmapPool();
                    try {
                        Glide
                                .with(context)
                                .load(obj.imageUrl)
                                .placeholder(profile_image)
                                .override(imageDimens, imageDimens2)
                                .centerCrop()
                                .apply(RequestOptions.circleCropTransform())
                                .into(holder.friend_request_list_item_profile_image);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                holder.friend_request_list_item_nickname.setText(obj.nickname);
                {
                    // (요)이름
                    // 주소록에서 조회
                    {
                        // The name is looked up in the device's contacts by phone number and
                        // hidden when none is found, which also clears a name left on a recycled
                        // row.
                        String obtainedName = Utils_Contacts.getNameInContact(obj.phoneNumber);
                        if (TextUtils.isEmpty(obtainedName)) {
                            holder.friend_request_list_item_name.setVisibility(View.GONE);
                        } else {
                            holder.friend_request_list_item_name.setVisibility(View.VISIBLE);
                            holder.friend_request_list_item_name.setText(
                                    String.format("%s", obtainedName));
                        }
                    }
                }
                break;
        }

        // A request row shows its lower divider only when the next row is also a request. For
        // example, with requests at 1 and 2 and a header at 3, row 1 shows the divider and row 2
        // does not.
        switch(viewItemType) {
            case TYPE_LIST_ITEM_REQUEST:
                {
                    int checkNextPositionForContent = position + 1;
                    if(checkNextPositionForContent < data.size()) {
                        if(getItemViewType(checkNextPositionForContent) == viewItemType) {
                            holder.friend__request_list_item_lower_divider.setVisibility(View.VISIBLE);
                        }else {
                            holder.friend__request_list_item_lower_divider.setVisibility(View.GONE);
                        }
                    }else {
                        holder.friend__request_list_item_lower_divider.setVisibility(View.GONE);
                    }
                }
                break;
        }

        // A new listener is set on each bind so that it captures the current obj. It opens the
        // friend's profile, passing a title resource id and the friendIdx under string keys that
        // the receiving activity must read with the same names.
        holder.friends_requests_list_item_content_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer userIdx = obj.friendIdx;
                Intent targetIntent = new Intent(context, Activity_Friend_Profile.class);
                {
                    targetIntent.putExtra("toolbar title : string_res_id", R.string.string__profile__score_history);
                    targetIntent.putExtra("user_id", userIdx);
                    context.startActivity(targetIntent);
                }
            }
        });

        // Both button areas are hidden, and then request rows show accept/reject while may-know
        // rows show the request button.
        holder.friend_request_list_item_btn_accept_reject_area.setVisibility(View.GONE);
        holder.friend_request_list_item_btn_request_area.setVisibility(View.GONE);
        switch(viewItemType) {
            case TYPE_LIST_ITEM_REQUEST:
                holder.friend_request_list_item_btn_accept_reject_area.setVisibility(View.VISIBLE);
                // Sends an accept for this friend on behalf of the logged-in user.
                holder.friend_request_list_item_btn_accept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DataRequester.requestAcceptFriend(
                                Pref_User_Credential.getUserIdx(),
                                obj.friendIdx,
                                new Callback_DTO<DTO_Member>() {
                                    @Override
                                    public void OnResponseDtoPrepared(DTO_Member dto) {
                                        // Removes the captured item from whatever list data holds
                                        // at that moment and redraws the list. The section header
                                        // stays even after its last item is gone.
                                        data.remove(obj);
                                        notifyDataSetChanged();

                                        Toast.makeText(context, context.getString(R.string.string__friend__request__accept_friend), Toast.LENGTH_SHORT).show();
                                    }

                                    // A failed response or call is ignored, so the row stays and
                                    // the user gets no message.
                                    @Override
                                    public void OnResponseDtoFetchFailed(int code, String message) {
                                    }

                                    @Override
                                    public void OnCallFailedWithThrowable(Call<DTO_Member> call, Throwable t) {
                                    }
                                }
                        );
                    }
                });
                // Same flow as accept, but calls the reject endpoint and shows the reject message.
                holder.friend_request_list_item_btn_reject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DataRequester.requestRejectFriend(
                                Pref_User_Credential.getUserIdx(),
                                obj.friendIdx,
                                new Callback_DTO<DTO_Member>() {
                                    @Override
                                    public void OnResponseDtoPrepared(DTO_Member dto) {
                                        data.remove(obj);
                                        notifyDataSetChanged();

                                        Toast.makeText(context, context.getString(R.string.string__friend__request__reject_friend), Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void OnResponseDtoFetchFailed(int code, String message) {
                                    }

                                    @Override
                                    public void OnCallFailedWithThrowable(Call<DTO_Member> call, Throwable t) {
                                    }
                                }
                        );
                    }
                });
                break;
            case TYPE_LIST_ITEM_MAY_KNOW:
                holder.friend_request_list_item_btn_request_area.setVisibility(View.VISIBLE);
                // The listener sits on the whole request area rather than on the ImageView inside
                // it, so a tap anywhere in the area sends the friend request.
                holder.friend_request_list_item_btn_request_area.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DataRequester.requestFriend(
                                Pref_User_Credential.getUserIdx(),
                                obj.friendIdx,
                                new Callback_DTO<DTO_Member>() {
                                    @Override
                                    public void OnResponseDtoPrepared(DTO_Member dto) {
                                        // On success the suggestion is removed from the list; as
                                        // with accept and reject, failures leave it in place.
                                        data.remove(obj);
                                        notifyDataSetChanged();

                                        Toast.makeText(context, context.getString(R.string.string__response__request_friend), Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void OnResponseDtoFetchFailed(int code, String message) {
                                    }

                                    @Override
                                    public void OnCallFailedWithThrowable(Call<DTO_Member> call, Throwable t) {
                                    }
                                }
                        );
                    }
                });
                break;
        }

        return convertView;
    }



    /**
     * Caches one inflated row's child views, plus obj, the item last bound to it, so findViewById
     * runs only when the view is first inflated.
     */
    static class ViewHolder_item {
        VO_FriendsRequests obj;

        ViewGroup friends_requests_list_item_header_area;
        View friend__request_list_item_header_upper_divider;
        TextView friend_request_list_item_header_label;

        ViewGroup friends_requests_list_item_content_area;
        ImageView friend_request_list_item_profile_image;
        TextView friend_request_list_item_nickname;
        TextView friend_request_list_item_name;

        ViewGroup friend_request_list_item_btn_accept_reject_area;
        TextView friend_request_list_item_btn_accept;
        TextView friend_request_list_item_btn_reject;

        ViewGroup friend_request_list_item_btn_request_area;
        ImageView friend_request_list_item_btn_request;

        View friend__request_list_item_lower_divider;
    }

}
