/*
 * Adapts a list of monthly per-friend records to rows of a horizontal list. Each row shows a
 * nickname, a three-part bar of wins, draws and losses, and the three counts as labelled text. The
 * bar parts are sized by LinearLayout weights equal to each count's percentage of the total, and
 * any nonzero part has a minimum width. removeData clears the list and addData extends it; both
 * notify the attached view to redraw. The list methods replace a null list with an empty one
 * before using it.
 */
package com.torbera.m.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbera.m.R;
import com.torbera.m.data.dto.RanksDataMonthly;

import java.util.ArrayList;
import java.util.List;

public class Adapter_Friends_Ranks_Records_Horizontal extends BaseAdapter {

    private static final String LOG_TAG = Adapter_Friends_Ranks_Records_Horizontal.class.getSimpleName();
    Context context;
    int layoutResourceId_item;
    /**
     * Holds the list exactly as the constructor received it; getCount, getItem and getView read it
     * directly.
     */
    List<RanksDataMonthly> data = null;

    public Adapter_Friends_Ranks_Records_Horizontal(Context context, int layoutResourceId, List<RanksDataMonthly> data) {
        this.context = context;
        this.layoutResourceId_item = layoutResourceId;
        this.data = data;
    }

    /**
     * Points the field at a new empty list, so the list object the caller passed in is left
     * untouched, then asks the attached view to refresh.
     */
    public void removeData(){
        if(data == null)
        {
            data = new ArrayList<RanksDataMonthly>();
        }

        data = new ArrayList<RanksDataMonthly>();

        notifyDataSetChanged();
    }

    /**
     * Appends in place, so a list held from the constructor is itself changed; a null items
     * argument adds nothing but still triggers a refresh.
     */
    public void addData(List<RanksDataMonthly> items){
        if(data == null)
        {
            data = new ArrayList<RanksDataMonthly>();
        }

        if(items == null)
            items = new ArrayList<RanksDataMonthly>();

        data.addAll(items);

        notifyDataSetChanged();

    }

    public List<RanksDataMonthly> getData(){
        if(data == null)
        {
            data = new ArrayList<RanksDataMonthly>();
        }

        return data;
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
        // The position is also used as the id, so after removeData the same id can refer to a
        // different item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder_item holder_item;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(layoutResourceId_item, parent, false);

            holder_item = new ViewHolder_item();

            holder_item.fragment_friend_rank_horizontal_record__list_item_nickname = convertView.findViewById(R.id.fragment_friend_rank_horizontal_record__list_item_nickname);
            holder_item.progress_win = convertView.findViewById(R.id.progress_win);
            holder_item.left_blank = convertView.findViewById(R.id.left_blank);
            holder_item.progress_draw = convertView.findViewById(R.id.progress_draw);
            holder_item.right_blank = convertView.findViewById(R.id.right_blank);
            holder_item.progress_lose = convertView.findViewById(R.id.progress_lose);
            holder_item.summary_win = convertView.findViewById(R.id.summary_win);
            holder_item.summary_draw = convertView.findViewById(R.id.summary_draw);
            holder_item.summary_lose = convertView.findViewById(R.id.summary_lose);

            convertView.setTag(holder_item);
        } else {
            holder_item = (ViewHolder_item) convertView.getTag();
        }

        RanksDataMonthly ranksDataMonthly = data.get(position);
        holder_item.obj = ranksDataMonthly;

        Log.d(LOG_TAG, "getView");
        Log.d(LOG_TAG, ranksDataMonthly.toString());

        holder_item.fragment_friend_rank_horizontal_record__list_item_nickname.setText(ranksDataMonthly.nickname);

        // Empty or null count strings count as 0; any other text must parse as an int, or parseInt
        // throws.
        int intWin = TextUtils.isEmpty(ranksDataMonthly.win)?0:Integer.parseInt(ranksDataMonthly.win);
        int intCompare = TextUtils.isEmpty(ranksDataMonthly.compare)?0:Integer.parseInt(ranksDataMonthly.compare);
        int intDefeat = TextUtils.isEmpty(ranksDataMonthly.defeat)?0:Integer.parseInt(ranksDataMonthly.defeat);
        float sum = intWin + intCompare +intDefeat;
        // When all three counts are 0, the divisor is forced to 1, so each percentage is 0 instead
        // of the NaN that 0/0 gives in float arithmetic.
        if (sum == 0) sum = 1;

        // For example, 3 wins, 1 draw and 0 losses give a sum of 4 and percentages of 75, 25 and
        // 0.
        float winPercent = intWin / sum * 100f;
        float drawPercent = intCompare / sum * 100f;
        float losePercent = intDefeat / sum * 100f;

        int minWidth = context.getResources().getDimensionPixelSize(R.dimen.dimen__fragment_friend_rank_horizontal_record__graph_min_width);
        // Each nonzero part gets minWidth as its base width and its percentage as its weight, so
        // it never shrinks below minWidth; a zero part gets width 0 and weight 0 and takes no
        // space.
        LinearLayout.LayoutParams paramW = new LinearLayout.LayoutParams(winPercent == 0 ? 0 : minWidth, ViewGroup.LayoutParams.MATCH_PARENT, winPercent);
        LinearLayout.LayoutParams paramD = new LinearLayout.LayoutParams(drawPercent == 0 ? 0 : minWidth, ViewGroup.LayoutParams.MATCH_PARENT, drawPercent);
        LinearLayout.LayoutParams paramL = new LinearLayout.LayoutParams(losePercent == 0 ? 0 : minWidth, ViewGroup.LayoutParams.MATCH_PARENT, losePercent);

        holder_item.progress_win.setLayoutParams(paramW);
        holder_item.progress_draw.setLayoutParams(paramD);
        holder_item.progress_lose.setLayoutParams(paramL);

        // left_blank is shown only when there are wins, and right_blank only when there are draws.
        holder_item.left_blank.setVisibility(winPercent == 0 ? View.GONE : View.VISIBLE);
        holder_item.right_blank.setVisibility(drawPercent == 0 ? View.GONE : View.VISIBLE);

        // When wins are the only nonzero count, left_blank is hidden as well, leaving the win part
        // alone in the bar.
        if(intWin > 0 && intCompare == 0 && intDefeat == 0){
            holder_item.left_blank.setVisibility(View.GONE);
        }


        // Each summary is the count followed directly by its label string, with no separator added
        // here.
        String win = intWin + context.getString(R.string.string__fragment_friend_rank_horizontal_record__my_record_label_win);
        String draw= intCompare + context.getString(R.string.string__fragment_friend_rank_horizontal_record__my_record_label_draw);
        String lose= intDefeat + context.getString(R.string.string__fragment_friend_rank_horizontal_record__my_record_label_lose);
        holder_item.summary_win.setText(win);
        holder_item.summary_draw.setText(draw);
        holder_item.summary_lose.setText(lose);


        return convertView;
    }

    /**
     * Caches a row's child views so that recycled rows skip findViewById; obj keeps the item last
     * bound to the row.
     */
    static class ViewHolder_item {
        RanksDataMonthly obj;

        TextView fragment_friend_rank_horizontal_record__list_item_nickname;
        View left_blank;
        ViewGroup progress_win;
        View right_blank;
        ViewGroup progress_draw;
        ViewGroup progress_lose;
        TextView summary_win;
        TextView summary_draw;
        TextView summary_lose;
    }


}
