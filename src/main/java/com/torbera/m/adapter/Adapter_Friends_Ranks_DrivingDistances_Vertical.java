/*
 * Renders one row of a friend ranking list whose score column shows bestScore with two decimals
 * followed by "m". getView reuses or inflates the row view and fills it from data.get(position):
 * the rank and its change arrow, a circular profile image loaded by Glide, the nickname, the name
 * Utils_Contacts.getNameInContact returns for the phone number, and the score. Rows without a
 * positive score show a hyphen and hide the rank and its change. The two record result views are
 * hidden on every row.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torbera.m.R;
import com.torbera.m.data.dto.RanksData;
import com.torbera.m.utils.Utils_Contacts;
import com.torbera.m.utils.Utils_Formatter;

import java.util.List;

public class Adapter_Friends_Ranks_DrivingDistances_Vertical extends Adapter_Friends_Ranks {

    private final static String LOG_TAG = Adapter_Friends_Ranks_DrivingDistances_Vertical.class.getSimpleName();

    public Adapter_Friends_Ranks_DrivingDistances_Vertical(Context context, int layoutResourceId_item, List<RanksData> data) {
        super(context, layoutResourceId_item, data);
    }

    /**
     * The list calls this per visible position. A non-null convertView was inflated here before,
     * so its tag is a ViewHolder_item.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder_item holder;
        // No view to reuse: inflate the row layout without attaching it, because the list adds it,
        // and resolve every child once into the holder.
        if(convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(layoutResourceId_item, parent, false);

            holder = new ViewHolder_item();

            holder.friend_rank_list_item_rank = (TextView) convertView.findViewById(R.id.friend_rank_list_item_rank);
            holder.friend_rank_list_item_rank_diff_container = convertView.findViewById(R.id.friend_rank_list_item_rank_diff_container);
            holder.friend_rank_list_item_rank_diff_icon = (ImageView) convertView.findViewById(R.id.friend_rank_list_item_rank_diff_icon);
            holder.friend_rank_list_item_rank_diff = (TextView) convertView.findViewById(R.id.friend_rank_list_item_rank_diff);

            holder.friend_rank_list_item_profile_image = (ImageView) convertView.findViewById(R.id.friend_rank_list_item_profile_image);
            holder.friend_rank_list_item_nickname = (TextView) convertView.findViewById(R.id.friend_rank_list_item_nickname);
            holder.friend_rank_list_item_name = (TextView) convertView.findViewById(R.id.friend_rank_list_item_name);

            holder.friend_rank_list_item_game_results = (TextView) convertView.findViewById(R.id.friend_rank_list_item_game_results);
            holder.friend_rank_list_item_record_results = (TextView) convertView.findViewById(R.id.friend_rank_list_item_record_results);
            holder.friend_rank_list_item_record_results_ratio = (TextView) convertView.findViewById(R.id.friend_rank_list_item_record_results_ratio);

            convertView.setTag(holder);
        } else {
            // Reused row: the holder already points at its children, so every view below must be
            // set on each call or it keeps data from another friend.
            holder = (ViewHolder_item) convertView.getTag();
        }

        RanksData dataItem = data.get(position);
        holder.obj = dataItem;

        Log.d(LOG_TAG, "getView");
        Log.d(LOG_TAG, dataItem.toString());

        // region 동반자 순위
        holder.friend_rank_list_item_rank.setText(dataItem.rank);

        // Null or empty rankMovement counts as 0. Any other non-integer text makes
        // Integer.parseInt throw NumberFormatException.
        int rankMovementValue = Integer.parseInt(TextUtils.isEmpty(dataItem.rankMovement) ? "0" : dataItem.rankMovement);
        // Negative means the rank rose: "-4" shows the red up arrow and 4 in the increased color.
        if(rankMovementValue < 0) {
            holder.friend_rank_list_item_rank_diff_icon.setImageResource(R.drawable.icon_red_arrow_up);
            holder.friend_rank_list_item_rank_diff.setText(String.valueOf(Math.abs(rankMovementValue)));
            holder.friend_rank_list_item_rank_diff.setTextColor(ContextCompat.getColor(convertView.getContext(), R.color.color__friend__rank_list_item_rank_diff_increased));
            holder.friend_rank_list_item_rank_diff.setVisibility(View.VISIBLE);
        } else if(rankMovementValue > 0) {
            // Positive means the rank fell: "1" shows the blue down arrow and 1 in the decreased
            // color.
            holder.friend_rank_list_item_rank_diff_icon.setImageResource(R.drawable.icon_blue_arrow_down);
            holder.friend_rank_list_item_rank_diff.setText(String.valueOf(Math.abs(rankMovementValue)));
            holder.friend_rank_list_item_rank_diff.setTextColor(ContextCompat.getColor(convertView.getContext(), R.color.color__friend__rank_list_item_rank_diff_decreased));
            holder.friend_rank_list_item_rank_diff.setVisibility(View.VISIBLE);
        } else {
            // Zero shows the hyphen icon, and the number is GONE so a recycled row loses its old
            // count.
            holder.friend_rank_list_item_rank_diff_icon.setImageResource(R.drawable.icon_hyphen);
            holder.friend_rank_list_item_rank_diff.setVisibility(View.GONE);
        }
        // endregion

        // region 프로필 이미지
        Drawable placeholderDrawable = ContextCompat.getDrawable(context, R.drawable.default_profile_image).mutate();
        // The drawable was mutated on the previous line, so this gray multiply filter stays on
        // this copy and leaves other uses of the resource untinted.
        placeholderDrawable.setColorFilter(ContextCompat.getColor(context, R.color.color__feed__content_bg_rounded_rectangle__gray), PorterDuff.Mode.MULTIPLY);

        // One integer resource gives both sides, so the image is decoded square before
        // circleCropTransform rounds it.
        int internalProfileImageWidth = convertView.getResources().getInteger(R.integer.integer__feed__card_inner_profile_image__pixels);
        int internalProfileImageHeight = convertView.getResources().getInteger(R.integer.integer__feed__card_inner_profile_image__pixels);
        Glide.get(context).getBitmapPool();
        // Errors while building or starting the Glide request are printed and skipped, so the row
        // still gets its text.
        try {
            Glide.with(context)
                    .load(dataItem.profilePicture)
                    .placeholder(placeholderDrawable)
                    .override(internalProfileImageWidth, internalProfileImageHeight)
                    .centerCrop()
                    .apply(RequestOptions.circleCropTransform())
                    .into(holder.friend_rank_list_item_profile_image);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // endregion

        // region 닉네임
        holder.friend_rank_list_item_nickname.setText(dataItem.nickname);
        // endregion

        // region 이름(주소록에 등록된 이름)
        String nameInContact = Utils_Contacts.getNameInContact(dataItem.phoneNumber);
        // Visibility is set in both branches because a recycled view may still show a previous
        // row's name.
        if(TextUtils.isEmpty(nameInContact)) {
            holder.friend_rank_list_item_name.setVisibility(View.GONE);
        } else {
            holder.friend_rank_list_item_name.setVisibility(View.VISIBLE);
            holder.friend_rank_list_item_name.setText(String.format("%s", nameInContact));
        }
        // endregion

        // region 최장거리

        String bestScoreStr;
        // Zero or negative bestScore means no value: show "-" and hide the rank and change
        // container. A positive score makes them visible again.
        if(dataItem.bestScore <= 0) {
            bestScoreStr = "" + "-";

            holder.friend_rank_list_item_rank.setVisibility(View.GONE);
            holder.friend_rank_list_item_rank_diff_container.setVisibility(View.GONE);
        } else {
            // Utils_Formatter gets 2 as the decimal digit argument, and "m" is appended to its
            // result.
            bestScoreStr = "" + Utils_Formatter.toDecimalPointString(dataItem.bestScore, 2) + "m";

            holder.friend_rank_list_item_rank.setVisibility(View.VISIBLE);
            holder.friend_rank_list_item_rank_diff_container.setVisibility(View.VISIBLE);
        }
        holder.friend_rank_list_item_game_results.setText(bestScoreStr);

        // endregion

        holder.friend_rank_list_item_record_results.setVisibility(View.GONE);
        // Both record result views stay hidden in this list, whatever the layout shows by default.
        holder.friend_rank_list_item_record_results_ratio.setVisibility(View.GONE);

        return convertView;
    }

}
