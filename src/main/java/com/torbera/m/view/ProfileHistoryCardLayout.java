/*
 * Vertical card that puts an inflated header ahead of its own content: a title taken from an XML
 * attribute, a summary, an update time and a more button. The setters fill the summary and the
 * time, goneHeader hides the header parts, and click listeners go to the more button.
 */
package com.torbera.m.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbera.m.R;

public class ProfileHistoryCardLayout extends LinearLayout {

    View history_card_header;
    ImageView btnMore;
    TextView summary;
    TextView updatedTime;

    /**
     * Builds no header, so the view fields stay null, and the setters and goneHeader work only on
     * instances built with attributes.
     */
    public ProfileHistoryCardLayout(Context context) {
        super(context);
    }

    public ProfileHistoryCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ProfileHistoryCardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        View card_header_view = ((LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.fragment__profile_history_card_header, this, false);

        // Added during construction, before any children declared in XML are inflated into this
        // layout, so the header becomes the first child and the lookups below can only find header
        // views.
        this.addView(card_header_view);

        history_card_header = this.findViewById(R.id.history_card_header);

        TextView title = ((TextView) this.findViewById(R.id.title));

        summary = ((TextView) this.findViewById(R.id.summary));
        updatedTime = ((TextView) this.findViewById(R.id.update_time));
        btnMore = ((ImageView) this.findViewById(R.id.more));

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ProfileHistoryCardLayout, defStyle, 0);
        // Index 0 is the first attribute of the ProfileHistoryCardLayout styleable, and recycle
        // must come after the last read.
        title.setText(attributes.getString(0));
        attributes.recycle();
    }

    public void setSummary(String summary_content) {
        summary.setText(summary_content);
    }

    public void setUpdatedTime(String updated_time) {
        updatedTime.setText(updated_time);
    }

    public void goneHeader() {
        history_card_header.setVisibility(GONE);
        summary.setVisibility(GONE);
        updatedTime.setVisibility(GONE);
    }


    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        // Sends listeners to the more button, so tapping elsewhere on the card does not invoke
        // them.
        btnMore.setOnClickListener(onClickListener);
    }
}
