/*
 * Lists the stamps of one stamp book with a name, description, image, completion badge and
 * optional progress counts. Dividers separate the rows except after the last one. Each row's views
 * are cached in a ViewHolder_item kept in the row tag. Every visibility is set in both branches so
 * recycled rows do not keep the previous stamp's state.
 */
package com.torbera.m.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torbera.m.R;
import com.torbera.m.data.dto.StampItem;

import java.util.List;

public class Adapter_StampBook_Detail extends BaseAdapter {
	private static final String LOG_TAG = "Adapter_StampBook_Detail";

	List<StampItem> data = null;
	Context context;
	int layoutResourceId_item;

	public Adapter_StampBook_Detail(Context context, int layoutResourceId_item,
	                                List<StampItem> data) {
		super();
		this.context = context;
		this.layoutResourceId_item = layoutResourceId_item;
		this.data = data;
	}

	/**
	 * Only replaces the reference, so notifyDataSetChanged must follow. The list must not be null
	 * because getCount reads its size.
	 */
	public void setNewData(List<StampItem> data) {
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
		StampItem obj;

		View complete_count_item_container;
		TextView stamp_item_summary;
		TextView stamp_item_detail;
		TextView stamp_item_complete_item;
		TextView stamp_item_total_item;

		ImageView stamp_image;
		ImageView stamp_clear_image;
		View stamp_item_divider;
	}

	// 이 메서드는 리스트뷰의 항목이 화면에 보이게 될 때마다 호출되면서 해당 position에 대한 View를 제공
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder_item viewHolder_item = null;

		if (null == row) {
			LayoutInflater inflater = LayoutInflater.from(context);

			row = inflater.inflate(layoutResourceId_item, parent, false);

			viewHolder_item = new ViewHolder_item();

			viewHolder_item.complete_count_item_container = row.findViewById(R.id.complete_count_item_container);
			viewHolder_item.stamp_item_summary = (TextView) row.findViewById(R.id.stamp_item_summary);
			viewHolder_item.stamp_item_detail = (TextView) row.findViewById(R.id.stamp_item_detail);
			viewHolder_item.stamp_item_complete_item = (TextView) row.findViewById(R.id.stamp_item_complete_item);
			viewHolder_item.stamp_item_total_item = (TextView) row.findViewById(R.id.stamp_item_total_item);
			viewHolder_item.stamp_image = (ImageView) row.findViewById(R.id.stamp_image);
			viewHolder_item.stamp_clear_image = (ImageView) row.findViewById(R.id.stamp_clear_image);
			viewHolder_item.stamp_item_divider = row.findViewById(R.id.stamp_item_divider);

			row.setTag(viewHolder_item);

		} else {
			viewHolder_item = (ViewHolder_item) row.getTag();
		}

		// FIXME: parameter가 position 이기 때문에, 혹시 data가 지속적으로 update 될 때 유효하지 않은 data 일수도 있음
		final StampItem item = data.get(position);
		viewHolder_item.obj = item;

		viewHolder_item.stamp_item_summary.setText(item.getStampName());
		viewHolder_item.stamp_item_detail.setText(item.getDescription());

		// A zero getCompletionCountField hides the progress. Otherwise getCompletionCount goes
		// into the complete view and getCompletionCountField into the total view, so values 3 and
		// 5 show as 3 and 5.
		if (item.getCompletionCountField() == 0) {
			viewHolder_item.complete_count_item_container.setVisibility(View.GONE);
		} else {
			viewHolder_item.complete_count_item_container.setVisibility(View.VISIBLE);
			viewHolder_item.stamp_item_complete_item.setText(String.valueOf(item.getCompletionCount()));
			viewHolder_item.stamp_item_total_item.setText(String.valueOf(item.getCompletionCountField()));
		}

		Glide.get(context).getBitmapPool();

		// Exceptions thrown while building the request are printed and ignored. The placeholder
		// stands in until the stamp image arrives, and centerCrop then fills the view.
		try {
			Glide.with(context)
					.load(item.getStampImageUrl())

					.placeholder(R.drawable.torbera_stamp_image_update_driving_distance)

					.centerCrop()
					.into(viewHolder_item.stamp_image);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Any nonzero getStampIsCompletion shows the clear overlay, and only 0 hides it. Below,
		// the last row loses its divider: with 4 items, position 3 equals data.size() - 1 and
		// hides it, while positions 0 to 2 show it.
		viewHolder_item.stamp_clear_image.setVisibility(item.getStampIsCompletion() == 0 ? View.GONE : View.VISIBLE);

		// for set divider
		if (data.size() - 1 ==  position)
			viewHolder_item.stamp_item_divider.setVisibility(View.GONE);
		else
			viewHolder_item.stamp_item_divider.setVisibility(View.VISIBLE);




		return row;
	}



}
