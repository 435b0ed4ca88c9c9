/*
 * Shows a single-choice list of four profile-visibility labels taken from string resources,
 * rebuilt on each onResume with the first row checked. The inner SettingsAdapter draws each label
 * beside a radio button whose state mirrors the ListView's checked position. Clicking a radio
 * button marks its row checked in the ListView, and that checked position is the only place the
 * choice is held; nothing here saves it.
 */
package com.torbera.m.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.torbera.m.R;
import com.rey.material.widget.RadioButton;

import java.util.ArrayList;

public class Fragment_More_Dummy_Setting extends Fragment
{
    private static final String LOG_TAG = Fragment_More_Dummy_Setting.class.getSimpleName();

    public Fragment_More_Dummy_Setting()
    {
        // required public constructor.
    }

    public static Fragment_More_Dummy_Setting newInstance()
    {
        Fragment_More_Dummy_Setting fragment = new Fragment_More_Dummy_Setting();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment__more_dummy_setting, container, false);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The labels and adapter are rebuilt on every resume, so the checked row resets to the
        // first one each time the fragment comes back.
        ArrayList<String> settingItemLabels = getSettingItemLabels();
        refreshViews(settingItemLabels);
    }

    private ArrayList<String> getSettingItemLabels()
    {
        ArrayList<String> settingItemLabels = new ArrayList<>();
        // The order sets the positions: this first label is row 0, the row checked by default.
        settingItemLabels.add(getString(R.string.string__more__profile_open_setting));
        settingItemLabels.add(getString(R.string.string__more__profile_open_all));
        settingItemLabels.add(getString(R.string.string__more__profile_open_only_friend));
        settingItemLabels.add(getString(R.string.string__more__profile_open_private));
        return settingItemLabels;
    }

    private void refreshViews(final ArrayList<String> settingItemLabels)
    {
        ListView listView = (ListView) getView().findViewById(R.id.list);
        // A new adapter replaces any earlier one on each resume.
        listView.setAdapter(new SettingsAdapter(getActivity(), settingItemLabels));
        listView.setItemsCanFocus(false);
        // Single choice mode must be set before setItemChecked, since ListView ignores checked
        // state when its choice mode is none.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setDivider(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.color__list_item__divider)));
        listView.setDividerHeight((int) getResources().getDimension(R.dimen.color__list_item__divider_height));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
            }
        });
        // Row 0 is checked only after the choice mode is set, so the call takes effect.
        listView.setItemChecked(0, true);
    }

    /**
     * Binds each label to a row holding a radio button. It reads checked state from the parent
     * ListView rather than keeping its own.
     */
    public class SettingsAdapter extends BaseAdapter
    {
        private ArrayList<String> data;
        private LayoutInflater inflater;

        public SettingsAdapter(Context context, ArrayList<String> data)
        {
            this.data = data;
            inflater = LayoutInflater.from(context);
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
        public long getItemId(int position)
        {
            // The id is just the row position, since the labels carry no ids of their own.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent)
        {
            // A ViewHolder keeps references to children views to avoid unneccessary calls
            // to findViewById() on each row.
            ViewHolder holder;

            // When convertView is not null, we can reuse it directly, there is no need
            // to reinflate it. We only inflate a new View when the convertView supplied
            // by ListView is null.
            if (convertView == null)
            {
                // Inflating with a null parent means the root's layout_ attributes from the item
                // layout are not applied.
                convertView = inflater.inflate(R.layout.fragment__more_dummy_setting__list_item__radio, null);

                // Creates a ViewHolder and store references to the two children views
                holder = new ViewHolder();
                holder.item_label = (TextView) convertView.findViewById(R.id.item_label);
                holder.item_btn_radio = (RadioButton) convertView.findViewById(R.id.item_btn);

                // The holder rides on the row's tag so a recycled row can skip the lookups.
                convertView.setTag(holder);
            }
            else
            {
                // Get the ViewHolder back to get fast access to the views.
                holder = (ViewHolder) convertView.getTag();
            }

            // Bind the data efficiently with the holder.
            holder.item_label.setText(data.get(position));
            // Checked state comes from the ListView, so a recycled row shows the state of its new
            // position, not the one it was last bound to.
            holder.item_btn_radio.setChecked(((ListView) parent).isItemChecked(position));
            // The listener is replaced on each bind so that a recycled row marks its current
            // position, not an old one.
            holder.item_btn_radio.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    ((ListView) parent).setItemChecked(position, true);
                }
            });

            return convertView;
        }

        /**
         * Caches the label and radio button of one row.
         */
        public class ViewHolder
        {
            TextView item_label;
            RadioButton item_btn_radio;
        }
    }
}
