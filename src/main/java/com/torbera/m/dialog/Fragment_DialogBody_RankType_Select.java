/*
 * Lets the user pick one of six ranking categories and returns a fixed key string for it.
 * getRankTypeItems builds the localized labels in a set order, and the click handler maps the
 * tapped position back to a key by that same order. The two lists must stay aligned. The answer
 * goes back in a new Intent with RESULT_OK, then the activity finishes.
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
import java.util.List;

/*
 * Generic List Dialog Body - 랭크 종류 선택
 *
 * @archhitecture pattern : actvitiy -> fragment(dlg body) -> [item adapter]
 */
public class Fragment_DialogBody_RankType_Select extends Fragment_DialogBody_Base {

    public static Fragment_DialogBody_RankType_Select newInstance() {
        return new Fragment_DialogBody_RankType_Select();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment__dialog_body__rank_type_select, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshViews();
    }

    /**
     * Rebuilt on each resume, so label strings follow the current resources.
     */
    private void refreshViews() {
        ArrayList<String> items = new ArrayList<>();
        items.addAll(getRankTypeItems());

        refreshLists(items);
        // Passes "none" to the base class's button setup; this body closes itself only through a
        // row tap.
        super.refreshDialogButtons("none");
    }

    // 랭크 종류 리턴
    private List<String> getRankTypeItems() {
        ArrayList<String> rankTypeItems = new ArrayList<>();

        rankTypeItems.add(getString(R.string.string__friend__type_select_label_record));
        rankTypeItems.add(getString(R.string.string__friend__type_select_label_score));
        rankTypeItems.add(getString(R.string.string__friend__type_select_label_driving_distance));
        rankTypeItems.add(getString(R.string.string__friend__type_select_label_fairway_hit));
        rankTypeItems.add(getString(R.string.string__friend__type_select_label_greens_in_regulation));
        rankTypeItems.add(getString(R.string.string__friend__type_select_label_avg_putt_count));

        return rankTypeItems;
    }

    private void refreshLists(ArrayList<String> newData) {
        ListView listView = getView().findViewById(R.id.list);

        // Non-null only after the first refresh, because the first pass installs this adapter
        // type. Later refreshes just push the new labels.
        Adapter_DialogBody_RankType_Select adapter = (Adapter_DialogBody_RankType_Select) listView.getAdapter();
        if (adapter == null) {
            adapter = new Adapter_DialogBody_RankType_Select(getActivity(),
                    R.layout.fragment__dialog_body__rank_type_select__list_item, newData);

            // Divider colour and height come from the same resources as the common list dialog, so
            // both lists look the same.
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
                // A new Intent, so only the "rank type" extra reaches the caller; nothing from the
                // launching intent is echoed back.
                Intent retIntent = new Intent();

                // Example: tapping the fourth row (position 3, the fairway hit label) returns
                // "rank type : fairway hit".
                switch (position) {
                    case 0:
                        retIntent.putExtra("rank type", "rank type : record");
                        break;

                    case 1:
                        retIntent.putExtra("rank type", "rank type : score");
                        break;

                    case 2:
                        retIntent.putExtra("rank type", "rank type : driving distance");
                        break;

                    case 3:
                        retIntent.putExtra("rank type", "rank type : fairway hit");
                        break;

                    case 4:
                        retIntent.putExtra("rank type", "rank type : greens in regulation");
                        break;

                    case 5:
                        retIntent.putExtra("rank type", "rank type : avg putt count");
                        break;

                    // With six labels, positions run from 0 to 5. Adding a label without a
                    // matching case makes its tap throw here.
                    default:
                        throw new IllegalArgumentException("지원하지 않는 랭크 타입입니다.");
                }

                // RESULT_OK is set only after a case has matched, so a throwing default never
                // reports a result.
                getActivity().setResult(Activity.RESULT_OK, retIntent);
                getActivity().finish();
            }
        });
    }
}
