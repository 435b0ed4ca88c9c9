/*
 * Shows one stamp book whose data arrives as JSON in the hosting activity's intent. onViewCreated
 * installs an adapter over an empty list, parses the extra with Gson into a StampBook, and hands
 * it to refreshViews. refreshViews fills in the title, the completion and total counts and the
 * coupon amount, then either shows the empty view or pushes the book's stamp items into the
 * existing adapter. Nothing is fetched over the network, so the screen reflects only what the
 * intent carried.
 */
package com.torbera.m.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.torbera.m.R;
import com.torbera.m.adapter.Adapter_StampBook_Detail;
import com.torbera.m.data.DTO_Member;
import com.torbera.m.data.dto.StampBook;
import com.torbera.m.data.dto.StampItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class Fragment_StampBook_Detail extends BaseMemberFragment {

    private static final String LOG_TAG = Fragment_StampBook_Detail.class.getSimpleName();

    public static final String PATH_SEGMENT = "stamp_book_item";

    /**
     * Intent extra key under which the caller must put the StampBook JSON; onViewCreated reads it
     * from the activity's intent, not from the fragment arguments.
     */
    public static final String KEY_STAMP_ITEM = "key_stamp_item";

    /**
     * Takes no arguments because the data comes from the activity intent, so nothing is placed in
     * a Bundle here.
     */
    public static Fragment_StampBook_Detail newInstance() {
        Fragment_StampBook_Detail f = new Fragment_StampBook_Detail();
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment__stamp_book__detail__list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter starts over this empty list so the ListView has an adapter before any data
        // is bound; refreshViews later swaps in the real items through setNewData.
        List<StampItem> stampBookItems = new ArrayList<>();

        final ListView listView = getView().findViewById(R.id.list);
        Adapter_StampBook_Detail adapter = new Adapter_StampBook_Detail(getActivity(), R.layout.fragment__stamp_book__detail__list_item, stampBookItems);
        listView.setDivider(null);
        listView.setAdapter(adapter);
        listView.setFocusable(false);

        final String stampItemJsonStr = getActivity().getIntent().getStringExtra(KEY_STAMP_ITEM);
        // Precondition: the extra must be present. Gson yields null for a null string, and
        // refreshViews dereferences the book without a check.
        StampBook stampBook = new Gson().fromJson(stampItemJsonStr, StampBook.class);
        refreshViews(stampBook);
    }

    private void refreshViews(StampBook stampBook) {
        View emptyView = getView().findViewById(R.id.empty_view);
        View contentsView = getView().findViewById(R.id.content_view);

        List<StampItem> stampBookItems = stampBook.getStampItems();

        final TextView tv = getView().findViewById(R.id.title);
        final TextView completionCount = getView().findViewById(R.id.complete_item);
        final TextView totalCountTv = getView().findViewById(R.id.total_item);
        tv.setText(stampBook.getStampBookName());
        // The counts are objects, so toString is used; passing a raw int to setText would make it
        // look the value up as a string resource id.
        completionCount.setText(stampBook.getCompletionCount().toString());
        totalCountTv.setText(stampBook.getStampTotalCount().toString());

        TextView currencyTv = getView().findViewById(R.id.profile__achievement__card__stamp_currency);
        currencyTv.setText(new DecimalFormat("###,###").format(stampBook.getCouponAmount()));

        String currencyUnit = getString(R.string.string__common_currency_unit);
        // The pattern groups thousands with commas and prints no fraction digits, so an amount of
        // 12500 becomes 12,500, and the currency unit string is appended after it.
        String fullText = new DecimalFormat("###,###").format(stampBook.getCouponAmount()) + currencyUnit;
        Spannable span = new SpannableString(fullText);
        // Both spans cover only the trailing unit. With a one-character unit, 12,500 plus the unit
        // is 7 characters and the spans run from index 6 to 7. They shrink the unit to the dimen
        // size and give it normal weight, while the number keeps the view's own style.
        span.setSpan(new AbsoluteSizeSpan(getContext().getResources().getDimensionPixelSize(R.dimen.dimen__stamp_book_currency_unit)),
                fullText.length() - currencyUnit.length(), fullText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new StyleSpan(Typeface.NORMAL),
                fullText.length() - currencyUnit.length(), fullText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        currencyTv.setText(span);

        // A null or empty item list shows the empty view; the content view becomes INVISIBLE
        // rather than GONE, so it keeps its layout space.
        if (stampBookItems == null || stampBookItems.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            contentsView.setVisibility(View.INVISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            contentsView.setVisibility(View.VISIBLE);

            ListView listView = getView().findViewById(R.id.list);
            // onViewCreated installs an adapter before calling here, so on that path the cast
            // finds it and the else branch reuses it; the null branch covers a list that has no
            // adapter yet.
            Adapter_StampBook_Detail adapter = (Adapter_StampBook_Detail) listView.getAdapter();
            if (adapter == null) {
                adapter = new Adapter_StampBook_Detail(getActivity(), R.layout.fragment__stamp_book__detail__list_item, stampBookItems);
                listView.setDivider(null);
                listView.setAdapter(adapter);
            } else {
                adapter.setNewData(stampBookItems);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void receiveProfileData(DTO_Member DTOMember) {

    }

}
