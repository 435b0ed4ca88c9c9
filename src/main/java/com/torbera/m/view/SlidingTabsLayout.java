/*
 * Top tab strip with five fixed label slots and an UnderlinePageIndicator bound to a ViewPager.
 * initTabs must supply the tab view ids and label resources before attach. On attach all slots are
 * hidden, and the listed ones are shown, labelled and given click handlers. A tap moves the
 * indicator and marks the tab selected, and setViewPager makes page swipes mark the tab too, so
 * the highlight, the underline and the page follow each other.
 */
package com.torbera.m.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.torbera.m.R;
import com.viewpagerindicator.UnderlinePageIndicator;

public class SlidingTabsLayout extends RelativeLayout {
    private int[] tabIds;
    private int[] tabLabels;
    /**
     * Starts at 0, which matches the selection that setViewPager applies.
     */
    public int selectedIndex = 0;

    public SlidingTabsLayout(Context context) {
        super(context);
    }

    public SlidingTabsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingTabsLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public void initTabs(int[] tabIds, int[] tabLabels) {
        this.tabIds = tabIds;
        this.tabLabels = tabLabels;
    }

    public int getTabsCount() {
        return tabIds.length;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        this.findViewById(R.id.sliding_tab1).setVisibility(GONE);
        this.findViewById(R.id.sliding_tab2).setVisibility(GONE);
        this.findViewById(R.id.sliding_tab3).setVisibility(GONE);
        this.findViewById(R.id.sliding_tab4).setVisibility(GONE);
        this.findViewById(R.id.sliding_tab5).setVisibility(GONE);
        // Only slots listed in tabIds become visible again, so with two ids the other three stay
        // gone.
        for (int i = 0; i < tabIds.length; i++) {
            this.findViewById(tabIds[i]).setVisibility(VISIBLE);

            refreshTabItemViews(i);
        }
    }

    private void refreshTabItemViews(int tabIndex) {
        final int tabIndex_final = tabIndex;

        View tab_view = this.findViewById(tabIds[tabIndex]);
        tab_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                transferTab(tabIndex_final);
            }
        });

        ((TextView) tab_view.findViewById(R.id.sliding_tab_label)).setText(tabLabels[tabIndex]);
    }

    public void transferTab(int position) {
        UnderlinePageIndicator indicator = (UnderlinePageIndicator) this.findViewById(R.id.indicator);
        // Moving the indicator also moves the pager it was bound to in setViewPager.
        indicator.setCurrentItem(position);

        // Marks the tab at once; if the page listener also reports the page, the repeated call
        // leaves the same state.
        setCurrentItem(position);
    }

    public void setViewPager(ViewPager viewPager) {
        UnderlinePageIndicator indicator = (UnderlinePageIndicator) this.findViewById(R.id.indicator);
        // Keeps the underline shown at all times instead of fading it out.
        indicator.setFades(false);
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                setCurrentItem(i);
            }
        });

        indicator.setSelectedColor(ContextCompat.getColor(getContext(), R.color.color__friend__sliding_tab_underline_indicator));

        setCurrentItem(0);
    }

    /**
     * Clears every tab and then selects one, so exactly one tab is selected; position must be a
     * valid index into tabIds.
     */
    public void setCurrentItem(int position) {
        for (int i = 0; i < tabIds.length; i++) {
            this.findViewById(tabIds[i]).setSelected(false);
        }

        this.findViewById(tabIds[position]).setSelected(true);
        selectedIndex = position;
    }
}
