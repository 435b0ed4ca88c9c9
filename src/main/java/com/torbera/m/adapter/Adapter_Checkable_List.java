/*
 * Binds a list of strings to rows of a ListView, each row holding a label and a checkable button.
 * The ListView owns the checked state: each bind reads isItemChecked for the row, and a click on
 * the row's button writes the new state back with setItemChecked.
 */
package com.torbera.m.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torbera.m.R;
import com.rey.material.widget.CheckBox;
import com.rey.material.widget.CompoundButton;
import com.rey.material.widget.RadioButton;

import java.util.ArrayList;

public class Adapter_Checkable_List extends BaseAdapter {
	private static final String LOG_TAG = "Adapter_Checkable_List";

	Context context;
	int layoutResourceId_item;
	ArrayList<String> data;

	public Adapter_Checkable_List(Context context, int layoutResourceId_item, ArrayList<String> data)
	{
		this.context = context;
		this.layoutResourceId_item = layoutResourceId_item;
		this.data = data;
	}

	/**
	 * Only swaps the list reference; the view refreshes once notifyDataSetChanged is called.
	 */
	public void setNewData(ArrayList<String> newData)
	{
		data = newData;
	}

	@Override
	public int getCount()
	{
		return data.size();
	}

	@Override
	public Object getItem(int position)
	{
		return data.get(position);
	}

	@Override
	public long getItemId(int posistion)
	{
		// Row id is the position itself, so ids shift when the list changes.
		return posistion;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent)
	{
		View mView = convertView;

		ViewHolder_item viewHolder_item;

		// A new row is inflated only when no recycled view is given; its widgets are cached in a
		// holder stored as the tag.
		if(mView == null)
		{
			mView = LayoutInflater.from(context).inflate(layoutResourceId_item, parent, false);

			viewHolder_item = new ViewHolder_item();
			viewHolder_item.item_label = mView.findViewById(R.id.item_label);
			viewHolder_item.item_btn_radio = mView.findViewById(R.id.item_btn);

			mView.setTag(viewHolder_item);
		}
		else
		{
			viewHolder_item = (ViewHolder_item) mView.getTag();
		}


		viewHolder_item.item_label.setText(data.get(position));

		// The material RadioButton and CheckBox use setCheckedImmediately, and any other
		// CompoundButton uses setChecked; parent must be a ListView or this cast throws.
		if(viewHolder_item.item_btn_radio instanceof RadioButton)
			((RadioButton)viewHolder_item.item_btn_radio).setCheckedImmediately(((ListView)parent).isItemChecked(position));
		else if(viewHolder_item.item_btn_radio instanceof CheckBox)
			((CheckBox)viewHolder_item.item_btn_radio).setCheckedImmediately(((ListView)parent).isItemChecked(position));
		else
			viewHolder_item.item_btn_radio.setChecked(((ListView)parent).isItemChecked(position));

		// A new listener is set on every bind so a recycled button reports the position it now
		// shows.
		viewHolder_item.item_btn_radio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ListView)parent).setItemChecked(position, ((CompoundButton)v).isChecked());
			}
		});

		return mView;
	}


	// ================================================================================
	// UI Holder Class ================================================================
	// ================================================================================

	static class ViewHolder_item
	{
		TextView item_label;
		/**
		 * Must be a CompoundButton in the item layout under the id item_btn, because the click
		 * handler casts the clicked view to it.
		 */
		CompoundButton item_btn_radio;
	}

}
