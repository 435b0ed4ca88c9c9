/*
 * Renders stamp books as cards with a title, completion and total counts, a nested grid of stamp
 * images and a formatted coupon amount. Each card's grid gets an Adapter_StampItem on first bind,
 * and recycled cards reuse that adapter with the new book's stamp items. Tapping a card serializes
 * the book to JSON with Gson and opens Activity_StampBook_Detail with it.
 */
package com.torbera.m.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torbera.m.R;
import com.torbera.m.activity.Activity_StampBook_Detail;
import com.torbera.m.data.dto.StampBook;
import com.torbera.m.view.ExpandableHeightGridView;

import java.text.DecimalFormat;
import java.util.List;

public class Adapter_StampBook extends BaseAdapter {
	private static final String LOG_TAG = "Adapter_StampBook";

	List<StampBook> data = null;
	Context context;
	int layoutResourceId_item;

	public Adapter_StampBook(Context context, int layoutResourceId_item,
	                         List<StampBook> data) {
		super();
		this.context = context;
		this.layoutResourceId_item = layoutResourceId_item;
		this.data = data;
	}

	/**
	 * Swaps the list reference only, so callers need notifyDataSetChanged to redraw. A null list
	 * would make getCount throw.
	 */
	public void setNewData(List<StampBook> data) {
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
		StampBook obj;

		View stamp_card_container_top_margin;
		View stamp_card_container;

		TextView title;
		TextView complete_item;
		TextView total_item;

		ExpandableHeightGridView gv;

		TextView profile__achievement__card__stamp_currency;
	}

	// 이 메서드는 리스트뷰의 항목이 화면에 보이게 될 때마다 호출되면서 해당 position에 대한 View를 제공
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder_item viewHolder_item = null;

		if (null == row) {
			LayoutInflater inflater = LayoutInflater.from(context);

			row = inflater.inflate(layoutResourceId_item, parent, false);

			viewHolder_item = new ViewHolder_item();

			viewHolder_item.stamp_card_container_top_margin = row.findViewById(R.id.stamp_card_container_top_margin);
			viewHolder_item.stamp_card_container = row.findViewById(R.id.stamp_card_container);
			viewHolder_item.title = (TextView) row.findViewById(R.id.title);
			viewHolder_item.complete_item = (TextView) row.findViewById(R.id.complete_item);
			viewHolder_item.total_item = (TextView) row.findViewById(R.id.total_item);
			viewHolder_item.gv = (ExpandableHeightGridView) row.findViewById(R.id.gridView1);

			viewHolder_item.gv.setFocusable(false);
			viewHolder_item.gv.setExpanded(true);

			viewHolder_item.profile__achievement__card__stamp_currency = (TextView)row.findViewById(R.id.profile__achievement__card__stamp_currency);

			row.setTag(viewHolder_item);

		} else {
			viewHolder_item = (ViewHolder_item) row.getTag();
		}

		final StampBook item = data.get(position);
		viewHolder_item.obj = item;

		// Only the first card gets the top spacer. The GONE branch matters because a row that was
		// at position 0 can be recycled further down.
		viewHolder_item.stamp_card_container_top_margin.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
		// Set on every bind so the listener captures the item now shown. The detail screen
		// receives it as a JSON string under the key key_stamp_item.
		viewHolder_item.stamp_card_container.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context, Activity_StampBook_Detail.class);
				intent.putExtra("key_stamp_item", new Gson().toJson(item));
				context.startActivity(intent);
			}
		});

		viewHolder_item.title.setText(item.getStampBookName());
		viewHolder_item.complete_item.setText(String.valueOf(item.getCompletionCount()));
		viewHolder_item.total_item.setText(String.valueOf(item.getStampTotalCount()));

		// A recycled card already holds the grid adapter it was given earlier, so only its data is
		// replaced and refreshed. A fresh card has no adapter yet and gets one with
		// sublayout__stamp_item cells.
		Adapter_StampItem adapter = (Adapter_StampItem) viewHolder_item.gv.getAdapter();

		if (adapter == null) {
			Adapter_StampItem adapterStampItem = new Adapter_StampItem(context, R.layout.sublayout__stamp_item, item.getStampItems());

			viewHolder_item.gv.setAdapter(adapterStampItem);
		} else {
			adapter.setNewData(item.getStampItems());
			adapter.notifyDataSetChanged();
		}



		String currencyUnit =  context.getString(R.string.string__common_currency_unit);
		// The pattern groups digits by thousands and has no fraction digits, so 1234567 becomes
		// 1,234,567 before the currency unit string is appended.
		DecimalFormat decimalFormat = new DecimalFormat("###,###");

		String text = decimalFormat.format(item.getCouponAmount()) + currencyUnit;    // 콤마넣기
		Spannable span = new SpannableString(text);
		// Both spans cover just the trailing unit, giving it its own size and a normal style. With
		// a one-character unit after 1,234,567, the text has 10 characters and the spans run from
		// index 9 to 10.
		span.setSpan(
				new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.dimen__common__stamp_book_currency_unit)),
				text.length()-currencyUnit.length(),
				text.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
		);
		span.setSpan(
				new StyleSpan(Typeface.NORMAL),
				text.length()-currencyUnit.length(),
				text.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
		);

		viewHolder_item.profile__achievement__card__stamp_currency.setText(span);
		
		return row;
	}



}
