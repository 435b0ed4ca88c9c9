/*
 * Lists recommended apps as rows with an icon, a title, a subject and a download button that opens
 * the app's url. Each row's views are looked up once and kept in a ViewHolder_item tag. Every bind
 * reloads the icon and rewires the button to the current item.
 */
package com.torbera.m.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torbera.m.R;
import com.torbera.m.data.VO_Recommend_App;

import java.util.List;

public class Adapter_Recommend_App_Item extends BaseAdapter {
	private static final String LOG_TAG = Adapter_Recommend_App_Item.class.getSimpleName();

	/**
	 * Must be non-null, since getCount, getItem and getView read it directly. setNewData only
	 * swaps the reference, so a notifyDataSetChanged call has to follow.
	 */
	List<VO_Recommend_App> data = null;
	Context context;
	int layoutResourceId_item;

	public Adapter_Recommend_App_Item(Context context, int layoutResourceId_item,
			List<VO_Recommend_App> data) {
		super();
		this.context = context;
		this.layoutResourceId_item = layoutResourceId_item;
		this.data = data;

	}

	public void setNewData(List<VO_Recommend_App> data) {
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
		VO_Recommend_App obj;

		ImageView recommend_app__icon;
		TextView recommend_app__title;
		TextView recommend_app__subject;
		ImageView recommend_app__btn_download;
	}

	// 이 메서드는 리스트뷰의 항목이 화면에 보이게 될 때마다 호출되면서 해당 position에 대한 View를 제공
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder_item viewHolder_item = null;

		if (null == row) {
			LayoutInflater inflater = LayoutInflater.from(context);

			row = inflater.inflate(layoutResourceId_item, parent, false);

			viewHolder_item = new ViewHolder_item();

			viewHolder_item.recommend_app__icon = (ImageView) row.findViewById(R.id.recommend_app__icon);
			viewHolder_item.recommend_app__title = (TextView) row.findViewById(R.id.recommend_app__title);
			viewHolder_item.recommend_app__subject = (TextView) row.findViewById(R.id.recommend_app__subject);
			viewHolder_item.recommend_app__btn_download = (ImageView) row.findViewById(R.id.recommend_app__btn_download);

			row.setTag(viewHolder_item);

		} else {
			viewHolder_item = (ViewHolder_item) row.getTag();
		}

		final VO_Recommend_App item = data.get(position);
		viewHolder_item.obj = item;

		Log.d(LOG_TAG, "getView");
		Log.d(LOG_TAG, item.toString());


		// Width and height come from the same dimension, so the icon is decoded at a fixed square
		// size and then center-cropped into the view. The placeholder shows until the load
		// completes.
		int w = context.getResources().getDimensionPixelSize(R.dimen.dimen__more__recommend_app_icon);
		int h = context.getResources().getDimensionPixelSize(R.dimen.dimen__more__recommend_app_icon);

		try {
			Glide.with(context)
					.load(item.icon)

					.placeholder(R.drawable.icon_torbera_pro)

					.override(w, h)

					.centerCrop()
					.into(viewHolder_item.recommend_app__icon);
		} catch (Exception ex) {
			ex.printStackTrace();
		}


		viewHolder_item.recommend_app__title.setText(item.title);
		viewHolder_item.recommend_app__subject.setText(item.subject);

		// A new listener is set on each bind so that a recycled row opens the url of the item it
		// now shows, not the url of the item it was inflated for.
		viewHolder_item.recommend_app__btn_download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// ACTION_VIEW with the parsed url lets the system pick a handler for it. If no
				// installed app can handle the url, startActivity throws
				// ActivityNotFoundException.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(item.url));
				context.startActivity(intent);
			}
		});


		return row;
	}



}
