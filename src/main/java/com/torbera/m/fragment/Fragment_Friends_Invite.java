/*
 * Shows the apps the user can send friend invites through, with a thin divider row above and below
 * the list. onViewCreated adds the header and footer views and attaches an empty adapter. onResume
 * then builds the app list and passes it to refreshViews, which puts it into that adapter. The
 * list that is built holds one entry: this app's own package name with its guide label.
 */
package com.torbera.m.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.torbera.m.R;
import com.torbera.m.adapter.Adapter_Friends_Invite;
import com.torbera.m.data.VO_AppPackageInfo;

import java.util.ArrayList;

public class Fragment_Friends_Invite extends Fragment {
    private static final String LOG_TAG = Fragment_Friends_Invite.class.getSimpleName();

    public static final String PATH_SEGMENT = "invites";

    public static Fragment_Friends_Invite newInstance() {
        return new Fragment_Friends_Invite();
    }

    public Fragment_Friends_Invite() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment__friends_invite, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final ListView listView = getView().findViewById(R.id.list);

        // 리스트 상단/하단 선 추가
        int dividerHeight = getContext().getResources().getDimensionPixelSize(R.dimen.dimen__friend__request_list_item_divider_height);
        // Two separate views are needed because a View can have only one parent. The header and
        // footer each get their own view with the configured height and border color.
        View divider = new View(getContext());
        divider.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight));
        divider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color__friend__invite_list_item_border));
        View divider2 = new View(getContext());
        divider2.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight));
        divider2.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color__friend__invite_list_item_border));

        // Adding headers and footers before setAdapter makes ListView wrap the adapter in a
        // HeaderViewListAdapter. refreshViews relies on this when it casts getAdapter().
        listView.addHeaderView(divider);
        listView.addFooterView(divider2);

        ArrayList<VO_AppPackageInfo> availableAppList = new ArrayList<>();
        final Adapter_Friends_Invite adapter = new Adapter_Friends_Invite(getActivity(), R.layout.fragment__friends_invite__list_item, availableAppList);
        listView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The list is rebuilt on every resume, so it is refreshed each time the screen returns to
        // the foreground.
        refreshViews(getAvailableAppList());
    }

    public void refreshViews(ArrayList<VO_AppPackageInfo> availableAppList) {
        if (getView() == null) {
            return;
        }

        final ListView listView = getView().findViewById(R.id.list);
        final HeaderViewListAdapter headerAdapter = (HeaderViewListAdapter) listView.getAdapter();
        // The real adapter is reached through the wrapper. The else branch replaces its data and
        // notifies the list so the rows are redrawn.
        Adapter_Friends_Invite adapter = (Adapter_Friends_Invite) headerAdapter.getWrappedAdapter();
        if (adapter == null) {
            adapter = new Adapter_Friends_Invite(getActivity(), R.layout.fragment__friends_invite__list_item, availableAppList);
            listView.setDivider(null);  // 리스트 아이템 사이 구분선 제거
            listView.setAdapter(adapter);
        } else {
            adapter.setNewData(availableAppList);
            adapter.notifyDataSetChanged();
        }
    }

    private ArrayList<VO_AppPackageInfo> getAvailableAppList() {
        ArrayList<VO_AppPackageInfo> availableAppList = new ArrayList<>();
        // Each entry pairs a package name with a string resource id for the row label; here only
        // this app's own package is listed.
        VO_AppPackageInfo torberaAppInfo = new VO_AppPackageInfo(getContext().getPackageName(), R.string.string__friend_invite_list_item_guide_label_torbera);
        availableAppList.add(torberaAppInfo);

        return availableAppList;
    }
}
