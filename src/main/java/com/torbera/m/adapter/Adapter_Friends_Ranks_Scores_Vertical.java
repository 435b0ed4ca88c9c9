/*
 * Fills friend-ranking rows from a list of RanksData, reusing the fields, layout id and
 * ViewHolder_item that come with Adapter_Friends_Ranks. For each row, getView inflates or recycles
 * a view, then binds the rank and its movement arrow, a circular profile image, the nickname and
 * the name from the device's contacts. It then formats the best score together with its difference
 * from 72. Rows with no positive best score show "-" and hide the rank widgets. The two
 * record-result views are hidden on every row.
 */
package com.torbera.m.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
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

public class Adapter_Friends_Ranks_Scores_Vertical extends Adapter_Friends_Ranks {

    private static final String LOG_TAG = Adapter_Friends_Ranks_Scores_Vertical.class.getSimpleName();



    public Adapter_Friends_Ranks_Scores_Vertical(Context context, int resource, List<RanksData> objects) {
        super(context, resource, objects);
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The first time a row is built, its child views are looked up once and cached in a holder
        // stored as the view's tag. Recycled rows reuse that holder, so each visibility this
        // method changes has to be set again on every call, or a reused row keeps the state of the
        // row it last showed.
        ViewHolder_item holder = null;

        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutResourceId_item, parent, false);

            holder = new ViewHolder_item();

            holder.friend_rank_list_item_rank = (TextView)convertView.findViewById(R.id.friend_rank_list_item_rank);

            holder.friend_rank_list_item_rank_diff_container = convertView.findViewById(R.id.friend_rank_list_item_rank_diff_container);
            holder.friend_rank_list_item_rank_diff_icon = (ImageView) convertView.findViewById(R.id.friend_rank_list_item_rank_diff_icon);
            holder.friend_rank_list_item_rank_diff = (TextView)convertView.findViewById(R.id.friend_rank_list_item_rank_diff);

            holder.friend_rank_list_item_profile_image = (ImageView)convertView.findViewById(R.id.friend_rank_list_item_profile_image);
            holder.friend_rank_list_item_nickname = (TextView)convertView.findViewById(R.id.friend_rank_list_item_nickname);
            holder.friend_rank_list_item_name = (TextView)convertView.findViewById(R.id.friend_rank_list_item_name);

            holder.friend_rank_list_item_game_results = (TextView)convertView.findViewById(R.id.friend_rank_list_item_game_results);
            holder.friend_rank_list_item_record_results = (TextView)convertView.findViewById(R.id.friend_rank_list_item_record_results);
            holder.friend_rank_list_item_record_results_ratio = (TextView)convertView.findViewById(R.id.friend_rank_list_item_record_results_ratio);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder_item) convertView.getTag();
        }

        final RanksData obj = data.get(position);
        // The holder remembers which data item is currently bound to this recycled view.
        holder.obj = obj;

        {
            Log.d(LOG_TAG, "getView");
            Log.d(LOG_TAG, obj.toString());
        }

        // 등수 (순위)
        holder.friend_rank_list_item_rank.setText(obj.rank);
        // 등수 (순위) 증감
        {
            // A null or empty rankMovement counts as 0, which shows the hyphen case. Any other
            // text must parse as an int, or Integer.parseInt throws NumberFormatException out of
            // getView.
            int rankMovementInt = Integer.parseInt(
                    TextUtils.isEmpty(obj.rankMovement)? "0": obj.rankMovement);
            // A negative movement is drawn as a rise. For example, "-3" shows the up arrow with
            // "3" in the increased colour.
            if(rankMovementInt < 0) {
                holder.friend_rank_list_item_rank_diff_icon.setImageResource(R.drawable.icon_red_arrow_up);
                holder.friend_rank_list_item_rank_diff.setText( String.valueOf(Math.abs(rankMovementInt)) );
                holder.friend_rank_list_item_rank_diff.setTextColor( ContextCompat.getColor(convertView.getContext(), R.color.color__friend__rank_list_item_rank_diff_increased) );
                holder.friend_rank_list_item_rank_diff.setVisibility(View.VISIBLE);
            }else if(rankMovementInt > 0){
                holder.friend_rank_list_item_rank_diff_icon.setImageResource(R.drawable.icon_blue_arrow_down);
                holder.friend_rank_list_item_rank_diff.setText( String.valueOf(Math.abs(rankMovementInt)) );
                holder.friend_rank_list_item_rank_diff.setTextColor( ContextCompat.getColor(convertView.getContext(), R.color.color__friend__rank_list_item_rank_diff_decreased) );
                holder.friend_rank_list_item_rank_diff.setVisibility(View.VISIBLE);
            }else {
                holder.friend_rank_list_item_rank_diff_icon.setImageResource(R.drawable.icon_hyphen);
                holder.friend_rank_list_item_rank_diff.setVisibility(View.GONE);
            }
        }
        // 프로필 이미지
        {
            // mutate() gives this row its own copy of the drawable's state, so the gray multiply
            // tint does not spread to other users of the same default image resource.
            Drawable profile_image = ContextCompat.getDrawable(context, R.drawable.default_profile_image).mutate();
            profile_image.setColorFilter(
                    ContextCompat.getColor(context, R.color.color__feed__content_bg_rounded_rectangle__gray),
                    PorterDuff.Mode.MULTIPLY);

            int imageDimens = convertView.getResources().getInteger(R.integer.integer__feed__card_inner_profile_image__pixels);
            int imageDimens2 = convertView.getResources().getInteger(R.integer.integer__feed__card_inner_profile_image__pixels);
            Glide.get(context).getBitmapPool();
            try {
                // Glide loads the profile URL into a circle-cropped square of the configured pixel
                // size and shows the tinted default image until the load completes. Any exception
                // thrown while building the request is printed, and the row is still returned.
                Glide
                        .with(context)
                        .load(obj.profilePicture)
                        .placeholder(profile_image)
                        .override(imageDimens, imageDimens2)
                        .centerCrop()
                        .apply(RequestOptions.circleCropTransform())
                        .into(holder.friend_rank_list_item_profile_image);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 닉네임
        holder.friend_rank_list_item_nickname.setText(obj.nickname);
        // (요)이름
        // 주소록에서 조회
        {
            // The name comes from the device's contacts, looked up by the member's phone number.
            // It is hidden when nothing is found, so a recycled row never keeps a name from an
            // earlier row.
            String obtainedName = Utils_Contacts.getNameInContact(obj.phoneNumber);
            if (TextUtils.isEmpty(obtainedName)) {
                holder.friend_rank_list_item_name.setVisibility(View.GONE);
            } else {
                holder.friend_rank_list_item_name.setVisibility(View.VISIBLE);
                holder.friend_rank_list_item_name.setText(
                        String.format("%s", obtainedName));
            }
        }
        // Zero or negative bestScore means no recorded game. The results text becomes "-", and
        // both the rank and its movement container are hidden.
        if(obj.bestScore <= 0.0f) {
            //// 게임 내역
            // 게임 스코어가 없을 때
            {
                String holeNoText = "";
                String roundsStatus = "";
                {
                    roundsStatus += holeNoText;
                    roundsStatus += "-";
                }

                holder.friend_rank_list_item_game_results.setText(roundsStatus);
                // 등수
                holder.friend_rank_list_item_rank.setVisibility(View.GONE);
                // 등수 증감
                holder.friend_rank_list_item_rank_diff_container.setVisibility(View.GONE);
            }
        }else {
            // 등수
            holder.friend_rank_list_item_rank.setVisibility(View.VISIBLE);
            // 등수 증감
            holder.friend_rank_list_item_rank_diff_container.setVisibility(View.VISIBLE);
            //// 게임 내역
            {
                String holeNoText = "";
                String roundsStatus = "";
                String boldLabel = "";
                {
                    roundsStatus += holeNoText;
                    // The best score is formatted with 0 as the decimal-place argument, and
                    // holeNoText adds nothing in front of it.
                    roundsStatus += Utils_Formatter.toDecimalPointString(obj.bestScore, 0);
                }
                // par 72 대비 스코어
                Integer parTotal = (int)obj.bestScore - 72;
                String templateText = String.format(context.getString(R.string.string__feed__card_round_score_as_par),
                        parTotal > 0 ? "+" : "", parTotal);
                {
                    boldLabel = roundsStatus + " " + templateText;
                }
                {
                    final String targetText = boldLabel;
                    Spannable spannable;
                    spannable = new SpannableString(targetText);
                    // Both spans cover the text from the first "(" to the end, making the par part
                    // smaller and coloured. The score before it keeps the TextView's own style.
                    spannable.setSpan(new AbsoluteSizeSpan( context.getResources().getDimensionPixelSize(R.dimen.dimen__friend__rank_list_item_record_results_ratio) ), targetText.indexOf("("), targetText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new ForegroundColorSpan( ContextCompat.getColor(context, R.color.color__feed__round_score_as_par_value) ), targetText.indexOf("("), targetText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    holder.friend_rank_list_item_game_results.setText(spannable);
                }
            }
        }
        // 기록 결과 항목은 표시하지 않음
        holder.friend_rank_list_item_record_results.setVisibility(View.GONE);
        holder.friend_rank_list_item_record_results_ratio.setVisibility(View.GONE);

        return convertView;
    }

}
