/*
 * Lists the signed-in member's trophies and lets the user narrow them by trophy name.
 * onViewCreated binds an empty adapter and requests the trophies; the success callback posts the
 * DTO on the Otto bus. receiveData picks it up, stores it as JSON in the fragment arguments and
 * calls refreshViews. refreshViews reparses that stored JSON, filters it, updates the list and
 * empty state, and wires the type selector to open a list dialog whose choice comes back through
 * onActivityResult for another refresh. The arguments Bundle is the shared state, so data must be
 * received before a filter change has anything to show.
 */
package com.torbera.m.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.torbera.m.R;
import com.torbera.m.adapter.Adapter_Trophy;
import com.torbera.m.data.DTO_Member;
import com.torbera.m.data.DTO_Trophy;
import com.torbera.m.data.dto.Trophy;
import com.torbera.m.data.requests.DataRequester;
import com.torbera.m.data.requests.callback.Callback_DTO;
import com.torbera.m.dialog.Activity_Dialog;
import com.torbera.m.dialog.Fragment_DialogBody_Common_List;
import com.torbera.m.listener.OnClickPostEnableListener;
import com.torbera.m.utils.BusProvider;
import com.torbera.m.utils.Pref_User_Credential;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class Fragment_Trophy extends BaseMemberFragment {
    private static final String LOG_TAG = Fragment_Trophy.class.getSimpleName();

    public static final String PATH_SEGMENT = "trophies";

    /**
     * KEY_TROPHY holds the last received DTO as JSON; VALUE_TROPHY_FILTER is the key read for the
     * current filter label.
     */
    public static final String KEY_TROPHY = "key_trophy";
    public static final String VALUE_TROPHY_FILTER = "value_trophy_filter";

    /**
     * The empty Bundle is required because receiveData and refreshViews write to and read from
     * getArguments() without a null check.
     */
    public static Fragment_Trophy newInstance() {
        Fragment_Trophy f = new Fragment_Trophy();
        f.setArguments(new Bundle());
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment__trophy__list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        List<Trophy> trophies = new ArrayList<>();

        final ListView listView = getView().findViewById(R.id.list);
        Adapter_Trophy adapter = new Adapter_Trophy(getActivity(), R.layout.fragment__trophy__list_item, trophies);
        listView.setDivider(null);
        listView.setAdapter(adapter);

        // The request uses the user index stored in preferences. Both failure callbacks are empty,
        // so on failure the list simply keeps its empty adapter.
        DataRequester.requestMemberTrophies(Pref_User_Credential.getUserIdx(), new Callback_DTO<DTO_Trophy>() {
            @Override
            public void OnResponseDtoFetchFailed(int tupCode, String tupMessage) {

            }

            @Override
            public void OnResponseDtoPrepared(DTO_Trophy DTOTrophy) {
                // 여기 들어오면 등록한 Subscriber 에게 DTO 보냄
                BusProvider.getInstance().post(DTOTrophy);
            }

            @Override
            public void OnCallFailedWithThrowable(Call<DTO_Trophy> call, Throwable t) {

            }
        });

    }

    /**
     * Request code sent with the filter dialog and checked in onActivityResult to recognize that
     * dialog's result.
     */
    private static final int REQUEST_TROPHY_FILTER = 6000;

    /**
     * Otto calls this for each DTO_Trophy posted while this fragment is registered on the bus;
     * this is how the network callback's result reaches the view.
     */
    @Subscribe
    public void receiveData(DTO_Trophy DTOTrophy) {
        // Storing the DTO as JSON lets later filter changes reparse it without another request.
        String dtoJson = new Gson().toJson(DTOTrophy);
        getArguments().putString(KEY_TROPHY, dtoJson);

        // With no stored filter the all label is used, so the first display shows every trophy.
        String trophyFilter = (String) getArguments().get(VALUE_TROPHY_FILTER);
        if (trophyFilter == null) {
            trophyFilter = getString(R.string.string_common__filter_all);
        }
        refreshViews(trophyFilter);
    }

    private void refreshViews(String trophyFilter) {
        View emptyView = getView().findViewById(R.id.empty_view);
        View contentsView = getView().findViewById(R.id.content_view);

        String DTOTrophyJsonStr = getArguments().getString(KEY_TROPHY);
        // Before any DTO has been received there is nothing to filter, so the method returns and
        // leaves the views and the selector listener untouched.
        if (TextUtils.isEmpty(DTOTrophyJsonStr)) {
            return;
        }
        DTO_Trophy DTOTrophy = new Gson().fromJson(DTOTrophyJsonStr, DTO_Trophy.class);

        List<Trophy> trophies = DTOTrophy.getTrophies();
        List<Trophy> filteredTrophies = new ArrayList<>();
        if (trophies != null) {
            // Filtering compares labels. The all label copies every trophy; any other label keeps
            // only trophies whose name equals it exactly. For example, choosing the eagle label
            // keeps only trophies named exactly that string and drops the rest.
            if (trophyFilter.equals(getString(R.string.string_common__filter_all))) {
                filteredTrophies.addAll(trophies);
            } else {
                for (Trophy trophy : trophies) {
                    if (trophy.getTrophyName().equals(trophyFilter)) {
                        filteredTrophies.add(trophy);
                    }
                }
            }
        }

        ListView listView = getView().findViewById(R.id.list);
        Adapter_Trophy adapter = (Adapter_Trophy) listView.getAdapter();
        // With no matches the adapter is cleared rather than left showing the previous filter's
        // rows; this branch relies on the adapter set in onViewCreated and does not check it for
        // null.
        if (filteredTrophies.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            contentsView.setVisibility(View.INVISIBLE);

            adapter.setNewData(new ArrayList<Trophy>());
            adapter.notifyDataSetChanged();
            listView.setSelection(0);
        } else {
            emptyView.setVisibility(View.GONE);
            contentsView.setVisibility(View.VISIBLE);

            if (adapter == null) {
                adapter = new Adapter_Trophy(getActivity(), R.layout.fragment__trophy__list_item, filteredTrophies);
                listView.setDivider(null);
                listView.setAdapter(adapter);
            } else {
                adapter.setNewData(filteredTrophies);
                adapter.notifyDataSetChanged();
            }
            // Scrolls back to the top so each new filter result starts at its first row.
            listView.setSelection(0);
        }

        ViewGroup typeSelectLayout = getView().findViewById(R.id.fragment__trophy_type_select_layout);
        // The listener is reassigned on every refresh, and its super.onClick runs before the
        // dialog logic.
        typeSelectLayout.setOnClickListener(new OnClickPostEnableListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);

                // The dialog is launched only when a target fragment has been set.
                // FragmentActivity.startActivityFromFragment delivers the result to that target
                // fragment's onActivityResult, and the filter labels are passed as the list items.
                Fragment targetFragment = getTargetFragment();
                if (targetFragment != null) {
                    Intent i = new Intent(Fragment_Trophy.this.getContext(), Activity_Dialog.class);
                    i.putExtra("dialog type", "dialog type : common list");
                    i.putExtra(Fragment_DialogBody_Common_List.COMMON_STRING_ITEM_LIST, getFilters());
                    Fragment_Trophy.this.getActivity().startActivityFromFragment(targetFragment, i, REQUEST_TROPHY_FILTER);
                }
            }
        });
        TextView typeNameTv = getView().findViewById(R.id.fragment__trophy_type_name);
        typeNameTv.setText(trophyFilter);
    }

    /**
     * Labels offered in the filter dialog. The first is the all label, which refreshViews treats
     * as no filtering; each other label selects trophies only if it matches their names exactly.
     */
    private ArrayList<String> getFilters() {
        ArrayList<String> result = new ArrayList<>();
        result.add(getString(R.string.string_common__filter_all));
        result.add(getString(R.string.string__trophy_filter_hole_in_one));
        result.add(getString(R.string.string__trophy_filter_eagle));
        result.add(getString(R.string.string__trophy_filter_albatross));
        result.add(getString(R.string.string__trophy_filter_condor));
        result.add(getString(R.string.string__trophy_filter_ostrich));
        result.add(getString(R.string.string__trophy_filter_cycling_birdie));
        result.add(getString(R.string.string__trophy_filter_under_par));
        result.add(getString(R.string.string__trophy_filter_even_par));
        result.add(getString(R.string.string__trophy_filter_single));
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A confirmed selection re-filters the stored JSON with the chosen label, while a
        // cancelled dialog leaves the current view unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_TROPHY_FILTER) {
            String selectedStr = data.getStringExtra(Fragment_DialogBody_Common_List.COMMON_SELECTED_ITEM);
            refreshViews(selectedStr);
        }
    }

    @Override
    protected void receiveProfileData(DTO_Member DTOMember) {

    }
}
