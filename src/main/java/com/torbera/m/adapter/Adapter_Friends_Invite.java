/*
 * Lists app packages as invite options, each row showing the app's icon and a label string
 * resource taken from a VO_AppPackageInfo. getView inflates a row only when none is recycled, and
 * attaches one click listener then that reads the holder's current item. It then rebinds the top
 * margin, icon, label and opacity for the given position. Rows whose package is not installed are
 * drawn at 0.7 alpha.
 */
package com.torbera.m.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbera.m.R;
import com.torbera.m.activity.Activity_Friends_Find;
import com.torbera.m.data.VO_AppPackageInfo;
import com.torbera.m.utils.Utils_AppInfo;

import java.util.List;

public class Adapter_Friends_Invite extends BaseAdapter {
    private static final String LOG_TAG = Adapter_Friends_Invite.class.getSimpleName();

    /**
     * Must be non-null while the list is shown, since getCount and getView dereference it.
     */
    List<VO_AppPackageInfo> data = null;
    Context context = null;
    int layoutResourceId_item;

    public Adapter_Friends_Invite(Context context, int layoutResourceId_item, List<VO_AppPackageInfo> data) {
        this.context = context;
        this.layoutResourceId_item = layoutResourceId_item;
        this.data = data;
    }

    /**
     * Swaps the reference without calling notifyDataSetChanged, so the caller must refresh the
     * view.
     */
    public void setNewData(List<VO_AppPackageInfo> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder_item viewHolder_item;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutResourceId_item, parent, false);

            viewHolder_item = new ViewHolder_item();
            viewHolder_item.friend_invite_list_item_container_top_margin = convertView.findViewById(R.id.friend_invite_list_item_container_top_margin);
            viewHolder_item.friend_invite_list_item_app_icon = (ImageView)convertView.findViewById(R.id.friend_invite_list_item_app_icon);
            viewHolder_item.friend_invite_list_item_guide_label = (TextView)convertView.findViewById(R.id.friend_invite_list_item_guide_label);

            // the view is recycled, so read the item bound to this holder at click time
            final ViewHolder_item clickHolder = viewHolder_item;
            convertView.findViewById(R.id.friend_invite_card_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the torbera label opens friend search. Other labels fall through and do
                    // nothing on click.
                    switch(clickHolder.obj.guideLabelStringId) {
                        case R.string.string__friend_invite_list_item_guide_label_torbera:
                            Intent intent = new Intent( context, Activity_Friends_Find.class );
                            intent.putExtra("toolbar title : string_res_id", R.string.string__friend__sliding_tab_label__search);
                            context.startActivity(intent);
                            break;
                    }
                }
            });

            convertView.setTag(viewHolder_item);

        } else {
            viewHolder_item = (ViewHolder_item) convertView.getTag();
        }

        VO_AppPackageInfo item = (VO_AppPackageInfo) data.get(position);
        Log.d(LOG_TAG, "getView");
        Log.d(LOG_TAG, item.toString());

        viewHolder_item.obj = item;

        // Only the first row hides its top margin; every later row shows it, which spaces the
        // cards apart.
        viewHolder_item.friend_invite_list_item_container_top_margin.setVisibility( position==0?View.GONE:View.VISIBLE );
        // The icon is looked up by package name on each bind. guideLabelStringId must be a valid
        // string resource or getString throws.
        viewHolder_item.friend_invite_list_item_app_icon.setImageDrawable(Utils_AppInfo.getAppIconDrawable(context, item.packageName));
        viewHolder_item.friend_invite_list_item_guide_label.setText( context.getString(item.guideLabelStringId) );

        // Alpha is set on both branches because a recycled row may have belonged to a package with
        // the other install state.
        boolean isApplicationInstalled = Utils_AppInfo.isPackageInstalled(context, item.packageName);
        convertView.setAlpha( isApplicationInstalled?1f:0.7f );

        return convertView;
    }

    /**
     * obj is rewritten on every bind, and the click listener attached at inflation reads it when
     * the row is tapped.
     */
    static class ViewHolder_item {
        VO_AppPackageInfo obj;

        View friend_invite_list_item_container_top_margin;
        ImageView friend_invite_list_item_app_icon;
        TextView friend_invite_list_item_guide_label;
    }
}
