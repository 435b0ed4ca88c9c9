/*
 * Fills one row of a vertical friends ranking list that shows each friend's win/draw/loss record
 * and win ratio in place of a rank. Rows are inflated once and reused through a view holder kept
 * in the row's tag. The rank, rank movement and score views are hidden at inflation, and since
 * nothing later shows them again, they stay hidden on reuse. For each position it loads a circular
 * profile image with Glide, sets the nickname and an optional contact name, and builds the record
 * and ratio text from the item's strings.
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

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torbera.m.R;
import com.torbera.m.data.dto.RanksData;
import com.torbera.m.utils.Utils_Contacts;

import java.util.List;

/**
 * Only getView is overridden; the constructor passes its arguments to the parent adapter
 * unchanged.
 */
public class Adapter_Friends_Ranks_Records_Vertical extends Adapter_Friends_Ranks {

    private static final String LOG_TAG = Adapter_Friends_Ranks_Records_Vertical.class.getSimpleName();

    public Adapter_Friends_Ranks_Records_Vertical(Context context, int layoutResourceId, List<RanksData> data) {
        super(context, layoutResourceId, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder_item holder_item = null;
        // Without a row to recycle, the layout is inflated unattached and its child views are
        // cached once in a new holder stored as the tag.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(layoutResourceId_item, parent, false);

            holder_item = new ViewHolder_item();
            holder_item.friend_rank_list_item_rank= convertView.findViewById(R.id.friend_rank_list_item_rank);
            holder_item.friend_rank_list_item_rank_diff_container = convertView.findViewById(R.id.friend_rank_list_item_rank_diff_container);
            holder_item.friend_rank_list_item_rank_diff_container = convertView.findViewById(R.id.friend_rank_list_item_rank_diff_container);
            holder_item.friend_rank_list_item_rank_diff_icon = convertView.findViewById(R.id.friend_rank_list_item_rank_diff_icon);
            holder_item.friend_rank_list_item_rank_diff = convertView.findViewById(R.id.friend_rank_list_item_rank_diff);
            holder_item.friend_rank_list_item_profile_image = convertView.findViewById(R.id.friend_rank_list_item_profile_image);
            holder_item.friend_rank_list_item_nickname = convertView.findViewById(R.id.friend_rank_list_item_nickname);
            holder_item.friend_rank_list_item_name = convertView.findViewById(R.id.friend_rank_list_item_name);
            holder_item.friend_rank_list_item_game_results = convertView.findViewById(R.id.friend_rank_list_item_game_results);
            holder_item.friend_rank_list_item_record_results = convertView.findViewById(R.id.friend_rank_list_item_record_results);
            holder_item.friend_rank_list_item_record_results_ratio = convertView.findViewById(R.id.friend_rank_list_item_record_results_ratio);

            // Hiding these once per inflated row is enough, because no later step in getView makes
            // them visible again.
            holder_item.friend_rank_list_item_rank.setVisibility(View.GONE);
            holder_item.friend_rank_list_item_rank_diff_container.setVisibility(View.GONE);
            holder_item.friend_rank_list_item_game_results.setVisibility(View.GONE);

            convertView.setTag(holder_item);
        } else {
            // A recycled row reuses its holder, so every shown field below is overwritten for the
            // new item.
            holder_item = (ViewHolder_item) convertView.getTag();
        }

        RanksData ranksData
                = data.get(position);
        holder_item.obj = ranksData;

        Log.d(LOG_TAG, "getView");
        Log.d(LOG_TAG, ranksData.toString());

        // => 프로필 이미지
        Drawable default_profile_listviewRow = ContextCompat.getDrawable(context, R.drawable.default_profile_image).mutate();
        // Mutating before filtering keeps the gray multiply tint on this copy only, not on the
        // shared drawable state.
        default_profile_listviewRow.setColorFilter(ContextCompat.getColor(context, R.color.color__feed__content_bg_rounded_rectangle__gray), PorterDuff.Mode.MULTIPLY);

        // Both sizes come from one integer resource, so Glide requests a square image before
        // cropping it to a circle.
        int nProfileImageContainerWidthInPixels = convertView.getResources().getInteger(R.integer.integer__feed__card_inner_profile_image__pixels);
        int nProfileImageContainerHeightInPixels = convertView.getResources().getInteger(R.integer.integer__feed__card_inner_profile_image__pixels);
        Glide.get(context).getBitmapPool();

        // An exception while starting the load is printed and ignored, so the row is still
        // returned with its text filled.
        try {
            Glide.with(context)
                    .load(ranksData.profilePicture)
                    .placeholder(default_profile_listviewRow)
                    .override(nProfileImageContainerWidthInPixels, nProfileImageContainerHeightInPixels)
                    .centerCrop()
                    .apply(RequestOptions.circleCropTransform())
                    .into(holder_item.friend_rank_list_item_profile_image);
        }
        catch(Exception e){
            e.printStackTrace();
        }

        // => 닉네임
        holder_item.friend_rank_list_item_nickname.setText(ranksData.nickname);

        //리스트 이름 표시
        String userNickName = Utils_Contacts.getNameInContact(ranksData.phoneNumber);
        // The contact name found for the phone number is shown when present and hidden when empty,
        // set both ways for reused rows.
        if(TextUtils.isEmpty(userNickName)) {
            holder_item.friend_rank_list_item_name.setVisibility(View.GONE);
        }else{
            holder_item.friend_rank_list_item_name.setVisibility(View.VISIBLE);
            holder_item.friend_rank_list_item_name.setText(String.format("%s", userNickName));
        }

        // => 승무패 기록 (합계)
        String strResultText = "";
        // A dash is shown only when win, draw and defeat are all null or empty; otherwise the
        // three values are joined as given, each followed by its label, for example win 5, compare
        // 1 and defeat 2 give 5 with the victory label, a space, 1 with the draw label, a space,
        // and 2 with the defeat label.
        if(TextUtils.isEmpty(ranksData.win) && TextUtils.isEmpty(ranksData.compare) && TextUtils.isEmpty(ranksData.defeat)) {
            strResultText += "" + "-";
        }
        else {
            strResultText += ranksData.win + context.getString(R.string.string__common_victory);
            strResultText += " " + ranksData.compare + context.getString(R.string.string__common_draw);
            strResultText += " " + ranksData.defeat + context.getString(R.string.string__common_defeat);
        }

        holder_item.friend_rank_list_item_record_results.setText(strResultText);

        // => 승률 표시
        strResultText = "";

        // The odds text is wrapped in parentheses with a percent sign, for example odds 62.5 gives
        // (62.5%); null or empty odds give (-).
        if(TextUtils.isEmpty(ranksData.odds))
        {
            strResultText += "" + "(-)";
        }
        else
        {
            strResultText += "(" + ranksData.odds + "%)";
        }

        holder_item.friend_rank_list_item_record_results_ratio.setText(strResultText);

        return convertView;
    }
}
