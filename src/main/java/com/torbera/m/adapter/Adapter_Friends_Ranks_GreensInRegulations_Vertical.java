/*
 * Fills one row of a vertical friends ranking list that ranks friends by a best score shown as a
 * percentage. Rows are reused through a view holder stored in the row's tag. For each position it
 * sets the rank and an arrow with a count for the rank movement, loads a circular profile image
 * with Glide, and sets the nickname, an optional contact name and the best score text. The
 * win/draw/loss record and ratio views are always hidden. Because rows are recycled, each
 * visibility that one item can change is set again on every call, not only when the row is
 * inflated.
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
import com.torbera.m.utils.Utils_Formatter;

import java.util.List;

/**
 * Only getView is overridden; the constructor passes the context, layout id and list to the parent
 * adapter unchanged.
 */
public class Adapter_Friends_Ranks_GreensInRegulations_Vertical extends Adapter_Friends_Ranks {

    private static final String LOG_TAG = Adapter_Friends_Ranks_GreensInRegulations_Vertical.class.getSimpleName();

    public Adapter_Friends_Ranks_GreensInRegulations_Vertical(Context context, int layoutResourceId, List<RanksData> data) {
        super(context, layoutResourceId, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder_item holder_item = null;
        // A null convertView means there is no row to recycle, so the layout is inflated without
        // attaching it to parent, and each child view is looked up once and cached in a new holder
        // kept as the row's tag.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(layoutResourceId_item, parent, false);

            holder_item = new ViewHolder_item();
            holder_item.friend_rank_list_item_rank= convertView.findViewById(R.id.friend_rank_list_item_rank);
            holder_item.friend_rank_list_item_rank_diff_container = convertView.findViewById(R.id.friend_rank_list_item_rank_diff_container);
            holder_item.friend_rank_list_item_rank_diff_icon = convertView.findViewById(R.id.friend_rank_list_item_rank_diff_icon);
            holder_item.friend_rank_list_item_rank_diff = convertView.findViewById(R.id.friend_rank_list_item_rank_diff);
            holder_item.friend_rank_list_item_profile_image = convertView.findViewById(R.id.friend_rank_list_item_profile_image);
            holder_item.friend_rank_list_item_nickname = convertView.findViewById(R.id.friend_rank_list_item_nickname);
            holder_item.friend_rank_list_item_name = convertView.findViewById(R.id.friend_rank_list_item_name);
            holder_item.friend_rank_list_item_game_results = convertView.findViewById(R.id.friend_rank_list_item_game_results);
            holder_item.friend_rank_list_item_record_results = convertView.findViewById(R.id.friend_rank_list_item_record_results);
            holder_item.friend_rank_list_item_record_results_ratio = convertView.findViewById(R.id.friend_rank_list_item_record_results_ratio);
            convertView.setTag(holder_item);
        } else {
            // A recycled row already carries its holder, so the lookups are skipped; every field
            // below must therefore be overwritten for the new item.
            holder_item = (ViewHolder_item) convertView.getTag();
        }

        RanksData ranksData
                = data.get(position);
        holder_item.obj = ranksData;

        Log.d(LOG_TAG, "getView");
        Log.d(LOG_TAG, ranksData.toString());

        // => 순위 표시
        holder_item.friend_rank_list_item_rank.setText(ranksData.rank);

        // An empty or null rankMovement counts as no movement; any other text must parse as an
        // int, or parseInt throws NumberFormatException, which is not caught here.
        int rankDiff = Integer.parseInt(TextUtils.isEmpty(ranksData.rankMovement) ? "0" : ranksData.rankMovement);

        // A negative movement gets the up arrow and the increased colour, and a positive one gets
        // the down arrow and the decreased colour, both showing the absolute value; for example
        // "-3" gives the up arrow and the text 3.
        if (rankDiff < 0) {
            holder_item.friend_rank_list_item_rank_diff_icon.setImageResource(R.drawable.icon_red_arrow_up);
            holder_item.friend_rank_list_item_rank_diff.setText(String.valueOf(Math.abs(rankDiff)));
            holder_item.friend_rank_list_item_rank_diff.setTextColor(
                    ContextCompat.getColor(convertView.getContext(), R.color.color__friend__rank_list_item_rank_diff_increased));
            holder_item.friend_rank_list_item_rank_diff.setVisibility(View.VISIBLE);
        } else if (rankDiff > 0) {
            holder_item.friend_rank_list_item_rank_diff_icon.setImageResource(R.drawable.icon_blue_arrow_down);
            holder_item.friend_rank_list_item_rank_diff.setText(String.valueOf(Math.abs(rankDiff)));
            holder_item.friend_rank_list_item_rank_diff.setTextColor(
                    ContextCompat.getColor(convertView.getContext(), R.color.color__friend__rank_list_item_rank_diff_decreased));
            holder_item.friend_rank_list_item_rank_diff.setVisibility(View.VISIBLE);
        } else {
            // With zero movement only the hyphen icon is shown; the count text is hidden here and
            // made visible again in the other two branches, which matters for recycled rows.
            holder_item.friend_rank_list_item_rank_diff_icon.setImageResource(R.drawable.icon_hyphen);
            holder_item.friend_rank_list_item_rank_diff.setVisibility(View.GONE);
        }

        // => 프로필 이미지
        Drawable default_profile_listviewRow = ContextCompat.getDrawable(context, R.drawable.default_profile_image).mutate();
        // The drawable was mutated first, so this multiply colour filter tints only this copy and
        // not the state shared by other loads of the same resource.
        default_profile_listviewRow.setColorFilter(ContextCompat.getColor(context, R.color.color__feed__content_bg_rounded_rectangle__gray), PorterDuff.Mode.MULTIPLY);

        // Width and height come from the same integer resource, so the image is requested as a
        // square of that many pixels before it is centre-cropped and cut to a circle.
        int nProfileImageContainerWidthInPixels = convertView.getResources().getInteger(R.integer.integer__feed__card_inner_profile_image__pixels);
        int nProfileImageContainerHeightInPixels = convertView.getResources().getInteger(R.integer.integer__feed__card_inner_profile_image__pixels);
        Glide.get(context).getBitmapPool();

        // Any exception thrown while building or starting the Glide request is printed and then
        // ignored, so the rest of the row is still filled.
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
        // The name is looked up in the contacts by phone number; an empty result hides the name
        // line and a found name shows it, with visibility set both ways because rows are reused.
        if(TextUtils.isEmpty(userNickName)) {
            holder_item.friend_rank_list_item_name.setVisibility(View.GONE);
        }else{
            holder_item.friend_rank_list_item_name.setVisibility(View.VISIBLE);
            holder_item.friend_rank_list_item_name.setText(String.format("%s", userNickName));
        }

        // => 베스트 스코어 표시

        String gameResultText = "";
        // A best score of zero or below shows a dash and hides the rank and its movement
        // container; a positive score makes both visible again and shows the score formatted by
        // Utils_Formatter with 2 as the decimal argument, followed by a percent sign.
        if(ranksData.bestScore <= 0f) {
            // => bestScore 가 0점 인 경우 표시할 정보가 없다.
            gameResultText += "" + "-";

            holder_item.friend_rank_list_item_rank.setVisibility(View.GONE);
            holder_item.friend_rank_list_item_rank_diff_container.setVisibility(View.GONE);
        }
        else{
            holder_item.friend_rank_list_item_rank.setVisibility(View.VISIBLE);
            holder_item.friend_rank_list_item_rank_diff_container.setVisibility(View.VISIBLE);
            gameResultText += Utils_Formatter.toDecimalPointString(ranksData.bestScore, 2) + "%";
        }

        holder_item.friend_rank_list_item_game_results.setText(gameResultText);

        // => 승무패 기록 (합계)
        holder_item.friend_rank_list_item_record_results.setVisibility(View.GONE);
        // => 승률 표시
        holder_item.friend_rank_list_item_record_results_ratio.setVisibility(View.GONE);

        return convertView;
    }
}
