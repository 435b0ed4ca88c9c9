/*
 * Supplies one row per string to a list widget, inflating the given item layout and showing the
 * string in its title TextView. Rows are recycled: a new view is inflated only when none is passed
 * in, and its TextView is cached in a ViewHolder_item stored as the view's tag.
 */
package com.torbera.m.dialog;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbera.m.R;

import java.util.List;

public class Adapter_DialogBody_Common_List extends BaseAdapter {

    private static final String LOG_TAG = Adapter_DialogBody_Common_List.class.getSimpleName();

    Context context;
    int layoutResourceId_item;
    /**
     * This list must be non-null before the widget queries the adapter, because getCount and
     * getView read it directly.
     */
    List<String> data = null;

    public Adapter_DialogBody_Common_List(Context context, int layoutResourceId, List<String> data) {
        this.context = context;
        this.layoutResourceId_item = layoutResourceId;
        this.data = data;
    }

    /**
     * This only swaps the reference. The list shows the new rows only after notifyDataSetChanged
     * is called on this adapter.
     */
    public void setNewData(List<String> data){
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever the data changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder_item holder_item;

        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // With attachToRoot set to false the list attaches the row itself, while parent still
            // supplies the layout params.
            view = inflater.inflate(layoutResourceId_item, parent, false);
            holder_item = new ViewHolder_item();
            holder_item.common_dialog__list_item__title = (TextView) view.findViewById(R.id.common_dialog__list_item__title);

            view.setTag(holder_item);
        } else {
            // A recycled view already carries its holder from the branch above, so findViewById is
            // not repeated.
            holder_item = (ViewHolder_item) view.getTag();
        }

        // A null entry makes obj.toString below throw NullPointerException.
        String obj = data.get(position);

        holder_item.obj = obj;

        Log.d(LOG_TAG, "getView");
        Log.d(LOG_TAG, obj.toString());

        holder_item.common_dialog__list_item__title.setText(obj);

        return view;
    }

    static class ViewHolder_item {
        String obj;
        TextView common_dialog__list_item__title;
    }
}
