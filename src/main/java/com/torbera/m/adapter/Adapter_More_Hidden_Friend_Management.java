/*
 * Shows the user's hidden friends as rows with a profile image, a nickname, the name saved in the
 * phone's contacts and a revocation button. Pressing the button calls
 * DataRequester.requestShowFriend for that friend. On success the friend is marked
 * IDX_FRIEND_ALREADY, dropped from the shared data list and the list is redrawn, and a bus event
 * then reports whether any hidden friends remain. The button finds its friend through a position
 * tag that getView refreshes on every bind.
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
import com.torbera.m.data.busprovider_model.Bus_Common_Model;
import com.torbera.m.data.dto.Friend;
import com.torbera.m.data.requests.DataRequester;
import com.torbera.m.data.requests.callback.Callback_DTO;
import com.torbera.m.utils.BusProvider;
import com.torbera.m.utils.Pref_User_Credential;
import com.torbera.m.utils.Utils_Contacts;
import com.torbera.m.fragment.Fragment_More_Hidden_Friend_Management;

import java.util.List;

import retrofit2.Call;

public class Adapter_More_Hidden_Friend_Management extends BaseAdapter {
	private static final String LOG_TAG = Adapter_More_Hidden_Friend_Management.class.getSimpleName();

	/**
	 * Shared between getView and the click callbacks, which remove entries from it. Replacing it
	 * with setNewData needs a later notifyDataSetChanged.
	 */
	List<Friend> data = null;
	Context context;
	int layoutResourceId_item;

	public Adapter_More_Hidden_Friend_Management(Context context, int layoutResourceId_item,
			List<Friend> data) {
		super();
		this.context = context;
		this.layoutResourceId_item = layoutResourceId_item;
		this.data = data;

	}

	public void setNewData(List<Friend> data) {
		this.data = data;
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder_item {
		Friend obj;


		ImageView more_hidden_friend_list_item_profile_image;
		TextView more_hidden_friend_list_item_nickname;
		TextView more_hidden_friend_list_item_name;
		ViewGroup more_hidden_friend_list_item_btn_accept_revocation_area;

		TextView more_hidden_friend_list_item_btn_revocation;

	}

	// 이 메서드는 리스트뷰의 항목이 화면에 보이게 될 때마다 호출되면서 해당 position에 대한 View를 제공
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder_item viewHolder_item = null;

		if (null == row) {
			LayoutInflater inflater = LayoutInflater.from(context);

			row = inflater.inflate(layoutResourceId_item, parent, false);

			viewHolder_item = new ViewHolder_item();

			viewHolder_item.more_hidden_friend_list_item_profile_image = (ImageView) row.findViewById(R.id.more_hidden_friend_list_item_profile_image);
			viewHolder_item.more_hidden_friend_list_item_nickname = (TextView) row.findViewById(R.id.more_hidden_friend_list_item_nickname);
			viewHolder_item.more_hidden_friend_list_item_name = (TextView) row.findViewById(R.id.more_hidden_friend_list_item_name);

			viewHolder_item.more_hidden_friend_list_item_btn_accept_revocation_area = (ViewGroup) row.findViewById(R.id.more_hidden_friend_list_item_btn_revocation_area);
			viewHolder_item.more_hidden_friend_list_item_btn_revocation = (TextView)row.findViewById(R.id.more_hidden_friend_list_item_btn_revocation);
			viewHolder_item.more_hidden_friend_list_item_btn_revocation.setClickable(true);
			// The listener is attached only once per inflated row, so it cannot capture a
			// position. It reads the Integer tag that getView sets on the button before the row is
			// shown.
			viewHolder_item.more_hidden_friend_list_item_btn_revocation.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final int selectedIndex = (int) v.getTag();
					final Friend friend = data.get(selectedIndex);
					// The state changes only after the server confirms. Both failure callbacks show
					// a message and leave the state and the list as they are.
					DataRequester.requestShowFriend(Pref_User_Credential.getUserIdx(), friend.getIdxFriend(), new Callback_DTO<DTO_Member>(){

						@Override
						public void OnResponseDtoPrepared(DTO_Member dtoMember) {
							// The Friend object was captured at click time, so removing by object
							// rather than by index still drops the right entry if the list changed
							// while the request was pending.
							friend.setState(Fragment_More_Hidden_Friend_Management.IDX_FRIEND_ALREADY);
							data.remove(friend);
							notifyDataSetChanged();

							Toast.makeText(context, context.getString(R.string.string__more_friend__revocation_message), Toast.LENGTH_SHORT).show();

							// The boolean is true when this removal emptied the list, so listeners
							// can react to it. For example, one friend left before the click gives
							// size 0 and true.
							BusProvider.getInstance().post(new Bus_Common_Model(LOG_TAG, data.size() == 0));
						}
						@Override
						public void OnResponseDtoFetchFailed(int errorCode, String errorMessage) {
							Toast.makeText(context, TextUtils.isEmpty(errorMessage) ? String.valueOf(errorCode) : errorMessage, Toast.LENGTH_SHORT).show();
						}

						@Override
						public void OnCallFailedWithThrowable(Call<DTO_Member> call, Throwable t) {
							Toast.makeText(context, t.toString(), Toast.LENGTH_SHORT).show();
						}
					});
				}
			});

			row.setTag(viewHolder_item);

		} else {
			viewHolder_item = (ViewHolder_item) row.getTag();
		}

		// recycled rows must point the button at the current position
		viewHolder_item.more_hidden_friend_list_item_btn_revocation.setTag(position);

		Friend friend = data.get(position);
		viewHolder_item.obj = friend;

		Log.d(LOG_TAG, "getView");
		Log.d(LOG_TAG, friend.toString());


		// mutate gives this drawable its own state, so the gray multiply filter does not tint
		// other users of the same default_profile_image resource. A fresh copy is made on every
		// bind.
		Drawable default_profile_image = ContextCompat.getDrawable(context, R.drawable.default_profile_image).mutate();
		default_profile_image.setColorFilter(ContextCompat.getColor(context, R.color.color__feed__content_bg_rounded_rectangle__gray), PorterDuff.Mode.MULTIPLY);


		row.getResources().getInteger(
				R.integer.integer__feed__card_inner_profile_image__pixels);
		row.getResources().getInteger(
				R.integer.integer__feed__card_inner_profile_image__pixels);

		Glide.get(context).getBitmapPool();

		// Any exception thrown while building or starting the image load is printed. The row still
		// gets its texts, and the image view is left as it was.
		try {
			Glide.with(context)
					.load(friend.getProfileImageUrl())

					.placeholder(default_profile_image)
					.centerCrop()
					.apply(RequestOptions.circleCropTransform())

					.into(viewHolder_item.more_hidden_friend_list_item_profile_image);
		} catch (Exception ex) {
			ex.printStackTrace();
		}


		viewHolder_item.more_hidden_friend_list_item_nickname.setText(friend.getNickname());

		// Looks up the friend's phone number in the device contacts and hides the name view when
		// the result is empty or missing, otherwise shows it. Both branches set visibility because
		// a recycled row may carry the other state.
		String name = Utils_Contacts.getNameInContact(friend.getPhoneNumber());

		if (TextUtils.isEmpty(name))
			viewHolder_item.more_hidden_friend_list_item_name.setVisibility(View.GONE);
		else {
			viewHolder_item.more_hidden_friend_list_item_name.setVisibility(View.VISIBLE);
			viewHolder_item.more_hidden_friend_list_item_name.setText(String.format("%s", name));
		}


		return row;
	}



}
