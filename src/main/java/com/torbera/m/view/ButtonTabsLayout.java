/*
 * Bottom tab bar with five fixed button slots. initTabs supplies parallel arrays of slot view ids,
 * icons and labels, and it must run before the view is attached. On attach every slot is hidden,
 * then each listed slot is shown and given its icon, its label and a click handler that calls
 * setCurrentItem. setCurrentItem updates the selection and reports the index to the registered
 * Callback.
 */
package com.torbera.m.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbera.m.R;

public class ButtonTabsLayout extends RelativeLayout {
    private int[] tabIds;
    private int[] tabLabels;
    private int[] tabIcons;
    /**
     * Stays -1 until the first setCurrentItem call, because attaching does not select a tab.
     */
    public int selectedIndex = -1;

    Callback callback = null;

    public interface Callback {
        void OnButtonTabChanged(int index);
    }

    public ButtonTabsLayout(Context context) {
        super(context);
    }

    public ButtonTabsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ButtonTabsLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Entry i of each array describes the same tab, and every tabIds entry must be the id of a
     * view inside this layout that contains btn_tab_icon and btn_tab_label.
     */
    public void initTabs(int[] tabIds, int[] tabIcons, int[] tabLabels) {
        this.tabIds = tabIds;
        this.tabLabels = tabLabels;
        this.tabIcons= tabIcons;
    }

    public void setOnButtonTabChangedListener(Callback callback) {
        this.callback = callback;
    }

    public int getTabsCount() {
        // Throws if initTabs has not run, because tabIds is still null.
        return tabIds.length;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        this.findViewById(R.id.btn_tab1).setVisibility(GONE);
        this.findViewById(R.id.btn_tab2).setVisibility(GONE);
        this.findViewById(R.id.btn_tab3).setVisibility(GONE);
        this.findViewById(R.id.btn_tab4).setVisibility(GONE);
        this.findViewById(R.id.btn_tab5).setVisibility(GONE);

        // Example: with three tab ids only those three slots become visible again, and the other
        // two stay gone.
        for (int i = 0; i < tabIds.length; i++) {
            this.findViewById(tabIds[i]).setVisibility(VISIBLE);

            refreshTabItemViews(i);
        }
    }

    private void refreshTabItemViews(int tabIndex) {
        // Copied into a final local so the anonymous click listener can capture it.
        final int tabIndex_final = tabIndex;

        View tab_view = this.findViewById(tabIds[tabIndex]);

        tab_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentItem(tabIndex_final);
            }
        });

        ((ImageView) tab_view.findViewById(R.id.btn_tab_icon)).setImageResource(tabIcons[tabIndex]);
        ((TextView) tab_view.findViewById(R.id.btn_tab_label)).setText(tabLabels[tabIndex]);
    }

    /**
     * Example: if index 2 carries the league label, tapping it leaves the previous tab
     * highlighted, but selectedIndex still becomes 2 and the callback still receives 2.
     */
    public void setCurrentItem(int position) {
        // The league tab does not change the selected state
        if(tabLabels[position] != R.string.string__main_btn_tab_label__league) {
            for (int i = 0; i < tabIds.length; i++) {
                this.findViewById(tabIds[i]).setSelected(false);
            }

            this.findViewById(tabIds[position]).setSelected(true);
        }

        selectedIndex = position;

        if (callback != null) {
            callback.OnButtonTabChanged(position);
        }
    }
}
