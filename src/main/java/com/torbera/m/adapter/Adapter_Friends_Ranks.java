/*
 * Keeps the RanksData rows behind the friend ranking lists and offers calls that replace, append,
 * clear or remove rows. Each of these calls ends with notifyDataSetChanged so the attached list
 * redraws. Concrete subclasses supply getView, read rows from data by position and cache row
 * children in ViewHolder_item.
 */
package com.torbera.m.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbera.m.data.dto.RanksData;

import java.util.ArrayList;
import java.util.List;

public abstract class Adapter_Friends_Ranks extends BaseAdapter {

    private final static String LOG_TAG = Adapter_Friends_Ranks.class.getSimpleName();

	/**
	 * Package-private so the subclasses read the context, the row layout id and the row list
	 * directly in getView.
	 */
	Context context;
	int layoutResourceId_item;
	List<RanksData> data = null;

    public Adapter_Friends_Ranks(Context context, int layoutResourceId_item, List<RanksData> data) {
		super();
		this.context = context;
		this.layoutResourceId_item = layoutResourceId_item;
		this.data = data;
	}

	public void removeData() {
		if(data == null) {
			data = new ArrayList<>();
		}
		data = new ArrayList<>();
		notifyDataSetChanged();
	}

	/**
	 * Removes only the first row whose idx equals index. The break right after remove ends the
	 * for-each loop before its iterator steps over the changed list.
	 */
	public void removeData(int index) {
		for(RanksData _data : data) {
			if(_data.idx.equals(index)) {
				data.remove(_data);
				break;
			}
		}
		notifyDataSetChanged();
	}

	public void reorderRank() {
		for(int index = 0; index < data.size(); index++) {
		}
		notifyDataSetChanged();
	}

	public void setNewData(List<RanksData> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	/**
	 * A null argument appends nothing. A null current list is first replaced by an empty one so
	 * addAll has a target.
	 */
	public void addData(List<RanksData> data) {
		if(this.data == null) {
			this.data = new ArrayList<>();
		}

		if(data == null) {
			data = new ArrayList<>();
			this.data.addAll(data);
		} else {
			this.data.addAll(data);
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns the live list, not a copy, so a caller's edits change the rows the adapter shows.
	 */
	public List<RanksData> getData() {
		if(data == null) {
			data = new ArrayList<>();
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
		return position;
	}

	/**
	 * One instance per inflated row view, kept as that view's tag so recycled rows skip the
	 * findViewById lookups.
	 */
	static class ViewHolder_item {
		RanksData obj;

		TextView friend_rank_list_item_rank;
		View friend_rank_list_item_rank_diff_container;
		ImageView friend_rank_list_item_rank_diff_icon;
		TextView friend_rank_list_item_rank_diff;

		ImageView friend_rank_list_item_profile_image;
		TextView friend_rank_list_item_nickname;
		TextView friend_rank_list_item_name;

		TextView friend_rank_list_item_game_results;
		TextView friend_rank_list_item_record_results;
		TextView friend_rank_list_item_record_results_ratio;
	}

}
