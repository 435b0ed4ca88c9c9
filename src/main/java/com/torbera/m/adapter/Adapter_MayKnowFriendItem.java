/*
 * Feeds a list of Friend objects into rows that each show only a circular profile image.
 * setNewData swaps in the given list by reference and refreshes the view. getView recycles rows
 * through a tag-stored holder, then loads each friend's image URL with Glide, showing the default
 * profile image until it arrives.
 */
package com.torbera.m.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torbera.m.R;
import com.torbera.m.data.dto.Friend;

import java.util.List;

public class Adapter_MayKnowFriendItem extends BaseAdapter{

    private static final String LOG_TAG = Adapter_MayKnowFriendItem.class.getSimpleName();

    Context context;
    int layoutResourceId_item;

    List<Friend> data = null;

    public Adapter_MayKnowFriendItem(Context context, int layoutResourceId_item, List<Friend> data) {
        this.context = context;
        this.layoutResourceId_item = layoutResourceId_item;

        this.data = data;

    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes the caller makes to it
     * appear on the next redraw.
     */
    public void setNewData(List<Friend> i_data) {
        this.data = i_data;
        notifyDataSetChanged();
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
        // The id is the position, so it is not a stable identity across data changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The image view is looked up once per inflated row and kept in the holder attached as the
        // view's tag.
        ViewHolder_item holder = null;

        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutResourceId_item, parent, false);

            holder = new ViewHolder_item();

            holder.may_know_friend = (ImageView)convertView.findViewById(R.id.may_know_friend);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder_item) convertView.getTag();
        }

        final Friend obj = data.get(position);
        holder.obj = obj;

        {
            Log.d(LOG_TAG, "getView");
            Log.d(LOG_TAG, obj.toString());
        }

        Glide.get(context).getBitmapPool();
        try {
            // The image is circle-cropped, with no fixed override size. An exception while
            // building the request is printed, and the row is still returned.
            Glide
                    .with(context)
                    .load(obj.getProfileImageUrl())
                    .placeholder(R.drawable.default_profile_image)
                    .centerCrop()
                    .apply(RequestOptions.circleCropTransform())
                    .into(holder.may_know_friend);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }



    static class ViewHolder_item {
        Friend obj;

        ImageView may_know_friend;
    }

}
