/*
 * Fills each cell of a stamp book's grid with a stamp image and a completion overlay.
 * Adapter_StampBook creates one of these per card and later swaps its list through setNewData
 * followed by notifyDataSetChanged. Views are looked up once per cell and cached in the row tag.
 */
package com.torbera.m.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torbera.m.R;
import com.torbera.m.data.dto.StampItem;

import java.util.List;

public class Adapter_StampItem extends BaseAdapter {
	private static final String LOG_TAG = "Adapter_StampItem";

	List<StampItem> data = null;
	Context context;
	int layoutResourceId_item;

	public Adapter_StampItem(Context context, int layoutResourceId_item,
			List<StampItem> data) {
		super();
		this.context = context;
		this.layoutResourceId_item = layoutResourceId_item;
		this.data = data;
	}

	/**
	 * Does not redraw by itself, so the caller must follow with notifyDataSetChanged, as
	 * Adapter_StampBook does. The list passed in must be non-null.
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

		ImageView stamp_image;
		ImageView stamp_clear_image;
	}

	// 이 메서드는 리스트뷰의 항목이 화면에 보이게 될 때마다 호출되면서 해당 position에 대한 View를 제공
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder_item viewHolder_item = null;

		if (null == row) {
			LayoutInflater inflater = LayoutInflater.from(context);

			row = inflater.inflate(layoutResourceId_item, parent, false);

			viewHolder_item = new ViewHolder_item();

			viewHolder_item.stamp_image = (ImageView) row.findViewById(R.id.stamp_image);
			viewHolder_item.stamp_clear_image = (ImageView) row.findViewById(R.id.stamp_clear_image);

			row.setTag(viewHolder_item);
			
		} else {
			viewHolder_item = (ViewHolder_item) row.getTag();
		}

		// FIXME: parameter가 position 이기 때문에, 혹시 data가 지속적으로 update 될 때 유효하지 않은 data 일수도 있음
		final StampItem item = data.get(position);
		viewHolder_item.obj = item;


		Glide.get(context).getBitmapPool();

		// Both sides come from dimen__common__stamp_item_size, so every stamp is decoded at the
		// same square size and center-cropped. This keeps grid cells uniform whatever the source
		// image size.
		int w = context.getResources().getDimensionPixelSize(R.dimen.dimen__common__stamp_item_size);
		int h = context.getResources().getDimensionPixelSize(R.dimen.dimen__common__stamp_item_size);

		try {
			Glide.with(context)
					.load(item.getStampImageUrl())

					.override(w, h)
					.placeholder(R.drawable.torbera_stamp_image_update_driving_distance)

					.centerCrop()
					.into(viewHolder_item.stamp_image);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// The overlay shows for any nonzero getStampIsCompletion and hides for 0. Setting both
		// states matters because grid cells are recycled.
		viewHolder_item.stamp_clear_image.setVisibility(item.getStampIsCompletion() == 0 ? View.GONE : View.VISIBLE);

		return row;
	}

}
