/*
 * Adapts a list of VO_More entries to list rows, showing each entry's title and subject in an
 * inflated item layout and keeping a ViewHolder_item in the row tag so recycled rows skip the view
 * lookups.
 */
package com.torbera.m.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbera.m.R;
import com.torbera.m.data.VO_More;

import java.util.List;

public class Adapter_More extends BaseAdapter {
	private static final String LOG_TAG = "Adapter_More";

	List<VO_More> data = null;
	Context context;
	int layoutResourceId_item;

	public Adapter_More(Context context, int layoutResourceId_item,
			List<VO_More> data) {
		super();
		this.context = context;
		this.layoutResourceId_item = layoutResourceId_item;
		this.data = data;

	}

	/**
	 * Only swaps the list reference, so the caller must call notifyDataSetChanged afterwards. The
	 * list must be non-null because getCount and getItem read it directly.
	 */
	public void setNewData(List<VO_More> data) {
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
		VO_More obj;

		TextView more_title;
		TextView more_subject;
	}

	// 이 메서드는 리스트뷰의 항목이 화면에 보이게 될 때마다 호출되면서 해당 position에 대한 View를 제공
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder_item viewHolder_item = null;

		if (null == row) {
			LayoutInflater inflater = LayoutInflater.from(context);

			row = inflater.inflate(layoutResourceId_item, parent, false);

			viewHolder_item = new ViewHolder_item();
			viewHolder_item.more_title = (TextView) row
					.findViewById(R.id.more_title);
			viewHolder_item.more_subject = (TextView) row
					.findViewById(R.id.more_subject);

			row.setTag(viewHolder_item);

		} else {
			viewHolder_item = (ViewHolder_item) row.getTag();
		}

		VO_More obj = data.get(position);
		viewHolder_item.obj = obj;

		// titleResId goes through the int overload of setText, so it is resolved as a string
		// resource rather than shown as a number.
		viewHolder_item.more_title.setText(obj.titleResId);
		viewHolder_item.more_subject.setText(obj.subject);

		return row;
	}



}
