/*
 * Shows a list of strings passed in the fragment arguments and returns the tapped one to the
 * hosting activity. On every resume it copies the argument list and binds it to the ListView
 * through one adapter. The adapter is created and styled on the first pass and given the new data
 * on later passes. A tap writes the chosen text and its position into the activity's own intent,
 * sets RESULT_OK and finishes the activity.
 */
package com.torbera.m.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.torbera.m.R;

import java.util.ArrayList;

/*
 * Generic List Dialog Body
 *
 * @archhitecture pattern : actvitiy -> fragment(dlg body) -> [item adapter]
 */
public class Fragment_DialogBody_Common_List extends Fragment_DialogBody_Base {

    /**
     * Argument key for the String ArrayList to show; if it is absent, getStringArrayList returns
     * null and addAll throws NullPointerException.
     */
    public static String COMMON_STRING_ITEM_LIST = "common_string_item_list";
    /**
     * Result extra keys: the tapped row's text and its zero-based position.
     */
    public static String COMMON_SELECTED_ITEM = "common_selected_item";
    public static String COMMON_SELECTED_ITEM_INDEX = "common_selected_item_index";


    public static Fragment_DialogBody_Common_List newInstance() {
        return new Fragment_DialogBody_Common_List();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_dialog_list_view, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so the list is rebuilt from the arguments every time the dialog
        // returns to the foreground.
        refreshViews();
    }

    private void refreshViews() {
        ArrayList<String> items = new ArrayList<>();
        // Copies into a fresh list so the view works on its own list rather than the arguments'
        // list.
        items.addAll(getArguments().getStringArrayList(COMMON_STRING_ITEM_LIST));

        refreshLists(items);
        super.refreshDialogButtons("none");
    }

    private void refreshLists(ArrayList<String> newData) {
        ListView listView = getView().findViewById(R.id.list);

        // Null only on the first refresh; later resumes keep the same adapter and only swap its
        // data.
        Adapter_DialogBody_Common_List adapter = (Adapter_DialogBody_Common_List) listView.getAdapter();
        if (adapter == null) {
            adapter = new Adapter_DialogBody_Common_List(getActivity(), R.layout.fragment__dialog_body__common__list_item, newData);

            listView.setDivider(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.color__common_dialog_list_item_divider)));
            listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.dimen__common_dialog_list_item_divider_height));
            listView.setAdapter(adapter);
        } else {
            adapter.setNewData(newData);
            adapter.notifyDataSetChanged();
        }

        // event binding
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // 선택 항목 전달
                Intent resultIntent = getActivity().getIntent();

                // Example: tapping the third row sends that row's text with index 2.
                resultIntent.putExtra(COMMON_SELECTED_ITEM, (String) parent.getItemAtPosition(position));
                resultIntent.putExtra(COMMON_SELECTED_ITEM_INDEX, position);

                // Reuses the activity's launching intent, so any extras it was started with go
                // back along with the selection.
                getActivity().setResult(Activity.RESULT_OK, resultIntent);
                getActivity().finish();
            }
        });
    }
}
