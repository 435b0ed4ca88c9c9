/*
 * Binds a list of Trophy records to list rows using the view-holder pattern. getView inflates a
 * row only when no recycled view is given and caches its child views in a ViewHolder_item stored
 * as the row's tag. Every call then rebinds the cached views from data at that position. The share
 * button's tag carries the bound position, which its click listener uses to look the trophy up
 * again in the same shared data list. setNewData only swaps the list reference, so a redraw needs
 * notifyDataSetChanged from the caller.
 */
package com.torbera.m.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.torbera.m.R;
import com.torbera.m.data.dto.Trophy;

import java.util.List;

public class Adapter_Trophy extends BaseAdapter {
    Context context;
    int layoutResourceId_item;
    /**
     * Must be non-null before the list first asks for getCount, which calls size() on it.
     */
    List<Trophy> data = null;

    private static final String LOG_TAG = Adapter_Trophy.class.getSimpleName();

    public Adapter_Trophy(Context context, int layoutResourceId_item, List<Trophy> data) {
        super();
        this.context = context;
        this.layoutResourceId_item = layoutResourceId_item;
        this.data = data;
    }

    public void setNewData(List<Trophy> data) {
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
        // The id is just the position, so ids shift whenever the list is replaced or reordered.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder_item holder_item = null;
        // A null view means nothing can be recycled: inflate, look up the children once and cache
        // them. Otherwise reuse the holder cached on the recycled view.
        if (view == null) {
            // Passing the parent with attachToRoot false gives the row the parent's layout params
            // without adding it, which AdapterView requires.
            view = LayoutInflater.from(context).inflate(layoutResourceId_item, parent, false);
            holder_item = new ViewHolder_item();
            holder_item.profile__achievement__card__trophy_image = (ImageView) view.findViewById(R.id.profile__achievement__card__trophy_image);
            holder_item.profile__achievement__card__trophy_share = (ImageView) view.findViewById(R.id.profile__achievement__card__trophy_share);
            // The share button is hidden here, but its listener is still attached in case the
            // button is shown later.
            holder_item.profile__achievement__card__trophy_share.setVisibility(View.GONE);
            holder_item.profile__achievement__card__trophy_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position comes from the tag set on each bind, not from creation time. A
                    // row created for position 0 and recycled to show position 7 has tag 7, so the
                    // click resolves data.get(7).
                    Trophy trophy = data.get((Integer) v.getTag());

                    Toast.makeText(context, trophy.getTrophyName(), Toast.LENGTH_SHORT).show();
                }
            });
            holder_item.profile__achievement__card__trophy_name = (TextView) view.findViewById(R.id.profile__achievement__card__trophy_name);
            holder_item.profile__achievement__card__trophy_course_name = (TextView) view.findViewById(R.id.profile__achievement__card__trophy_course_name);
            holder_item.profile__achievement__card__trophy_course_record = (TextView) view.findViewById(R.id.profile__achievement__card__trophy_course_record);
            holder_item.profile__achievement__card__trophy_date = (TextView) view.findViewById(R.id.profile__achievement__card__trophy_date);
            holder_item.profile__achievement__card__trophy_companion_info_layout = view.findViewById(R.id.profile__achievement__card__trophy_companion_info_layout);
            holder_item.profile__achievement__card__trophy_more_companion_layout = view.findViewById(R.id.profile__achievement__card__trophy_more_companion_layout);
            holder_item.profile__achievement__card__trophy_companion = (TextView) view.findViewById(R.id.profile__achievement__card__trophy_companion);
            holder_item.profile__achievement__card__trophy_more_companion_count = (TextView) view.findViewById(R.id.profile__achievement__card__trophy_more_companion_count);

            holder_item.profile__achievement__card__trophy_coupon_message = (TextView) view.findViewById(R.id.profile__achievement__card__trophy_coupon_message);

            View trophy_margin_bottom = view.findViewById(R.id.profile__achievement__card__trophy_margin_bottom);
            // Set only at inflation, because recycled rows keep this visibility.
            trophy_margin_bottom.setVisibility(View.VISIBLE);

            // The holder is kept on the row so the else branch can skip repeated findViewById
            // calls.
            view.setTag(holder_item);
        } else {
            holder_item = (ViewHolder_item) view.getTag();
        }
        Trophy trophy = data.get(position);
        holder_item.obj = trophy;
        // Refreshed on every bind so the share listener above always reads the row's current
        // position.
        holder_item.profile__achievement__card__trophy_share.setTag(position);

        Log.d(LOG_TAG, "getView");
        Log.d(LOG_TAG, trophy.toString());

        // An image load failure is only printed, and the text fields below are still bound.
        try {
            Glide.with(context)
                    .load(trophy.getTrophyImageUrl())
                    .into(holder_item.profile__achievement__card__trophy_image);
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder_item.profile__achievement__card__trophy_name.setText(trophy.getTrophyName());
        holder_item.profile__achievement__card__trophy_course_name.setText(trophy.getCourseName());
        String profile__achievement__card__trophy_course_record_strf = this.context.getString(R.string.string__profile__card_trophy_course_record);
        // The resource is a format string that receives the hole number and then the par, in that
        // order.
        String profile__achievement__card__trophy_course_record_format = String.format(profile__achievement__card__trophy_course_record_strf, trophy.getHoleNum(), trophy.getPar());
        holder_item.profile__achievement__card__trophy_course_record.setText(profile__achievement__card__trophy_course_record_format);
        holder_item.profile__achievement__card__trophy_date.setText(trophy.getUpdateDate());

        // The companion block shows only for a non-null, non-empty first nickname. Each branch
        // sets visibility explicitly because a recycled row keeps the state left by its previous
        // trophy.
        if (trophy.getCompanionFirstNickName() != null && !trophy.getCompanionFirstNickName().equals("")) {
            holder_item.profile__achievement__card__trophy_companion_info_layout.setVisibility(View.VISIBLE);

            String profile__achievement__card__trophy_first_companion_strf = this.context.getString(R.string.string__profile__card_trophy_companion);
            String profile__achievement__card__trophy_first_companion_format = String.format(profile__achievement__card__trophy_first_companion_strf, trophy.getCompanionFirstNickName());
            holder_item.profile__achievement__card__trophy_companion.setText(profile__achievement__card__trophy_first_companion_format);

            // The extra-companion count shows only when it is above zero. The count is converted
            // with String.valueOf before it is passed to the format.
            if (trophy.getCompanionCount() > 0) {
                holder_item.profile__achievement__card__trophy_more_companion_layout.setVisibility(View.VISIBLE);

                String profile__achievement__card__trophy_more_companion_strf = this.context.getString(R.string.string__profile__outside_bar_friend_count_value);
                String profile__achievement__card__trophy_more_companion_format = String.format(profile__achievement__card__trophy_more_companion_strf, String.valueOf(trophy.getCompanionCount()));
                holder_item.profile__achievement__card__trophy_more_companion_count.setText(profile__achievement__card__trophy_more_companion_format);
            } else {
                holder_item.profile__achievement__card__trophy_more_companion_layout.setVisibility(View.GONE);
            }

        } else {
            holder_item.profile__achievement__card__trophy_companion_info_layout.setVisibility(View.GONE);
        }


        String trophyCouponLayoutValueFormat = this.context.getString(R.string.string__profile__card_trophy_coupon_message);
        // The coupon line is always filled, whatever the amount.
        String trophyCouponLayoutValue = String.format(trophyCouponLayoutValueFormat, trophy.getCouponAmount());

        holder_item.profile__achievement__card__trophy_coupon_message.setText(trophyCouponLayoutValue);

        return view;
    }

    static class ViewHolder_item {
        Trophy obj;
        ImageView profile__achievement__card__trophy_image;
        ImageView profile__achievement__card__trophy_share;
        TextView profile__achievement__card__trophy_name;
        TextView profile__achievement__card__trophy_course_name;
        TextView profile__achievement__card__trophy_course_record;
        TextView profile__achievement__card__trophy_date;
        View profile__achievement__card__trophy_companion_info_layout;
        View profile__achievement__card__trophy_more_companion_layout;
        TextView profile__achievement__card__trophy_companion;
        TextView profile__achievement__card__trophy_more_companion_count;

        TextView profile__achievement__card__trophy_coupon_message;
    }

}
