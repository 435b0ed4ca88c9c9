/*
 * Lists the user's stamp books fetched from the server. onViewCreated installs an empty adapter,
 * then requests the stamp books; the success callback posts the DTO on the Otto bus, and
 * receiveData passes its list to refreshViews. refreshViews shows either an empty state or the
 * list, reusing the adapter from onViewCreated. Request failures are ignored, leaving the initial
 * empty list in place.
 */
package com.torbera.m.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torbera.m.R;
import com.torbera.m.adapter.Adapter_StampBook;
import com.torbera.m.data.DTO_Member;
import com.torbera.m.data.DTO_StampBook;
import com.torbera.m.data.dto.StampBook;
import com.torbera.m.data.requests.DataRequester;
import com.torbera.m.data.requests.callback.Callback_DTO;
import com.torbera.m.utils.BusProvider;
import com.torbera.m.utils.Pref_User_Credential;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import retrofit2.Call;

public class Fragment_StampBook extends BaseMemberFragment {

    private static final String LOG_TAG = "Fragment_StampBook";

    public static final String PATH_SEGMENT = "stamp_book";

    public static Fragment_StampBook newInstance() {
        return new Fragment_StampBook();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment__stamp_book__list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // An adapter is installed up front with an empty list so refreshViews always finds one;
        // its empty branch calls the adapter without a null check.
        ArrayList<StampBook> stampBooks = new ArrayList<>();

        ListView listView = (ListView) (getView().findViewById(R.id.list));
        final Adapter_StampBook adapter = new Adapter_StampBook(getActivity(), R.layout.fragment__stamp_book__list_item, stampBooks);

        listView.setDivider(null);
        listView.setAdapter(adapter);

        // The result is not applied here but posted on the bus, so it reaches receiveData as a
        // separate step.
        DataRequester.requestMemberStampBooks(Pref_User_Credential.getUserIdx(), new Callback_DTO<DTO_StampBook>() {
            @Override
            public void OnResponseDtoPrepared(DTO_StampBook dto) {
                BusProvider.getInstance().post(dto);
            }

            @Override
            public void OnCallFailedWithThrowable(Call<DTO_StampBook> call, Throwable t) {

            }

            @Override
            public void OnResponseDtoFetchFailed(int code, String message) {

            }
        });
    }

    /**
     * Profile updates from the base class are not used on this screen.
     */
    @Override
    protected void receiveProfileData(DTO_Member dto) {
        // do nothing
    }

    /**
     * Otto calls this for each posted DTO_StampBook while this object is registered on the bus.
     */
    @Subscribe
    public void receiveData(DTO_StampBook dto) {
        refreshViews(dto.getStampBooks());
    }

    private void refreshViews(ArrayList<StampBook> stampBooks) {

        // Skips the update when the answer arrives after the view is gone.
        if (getView() == null) {
            return;
        }

        View emptyView = getView().findViewById(R.id.empty_view);
        View contentView = getView().findViewById(R.id.content_view);
        ListView listView = (ListView) (getView().findViewById(R.id.list));
        Adapter_StampBook adapter = (Adapter_StampBook) listView.getAdapter();

        // A null or empty list shows the empty view, keeps the hidden content's space with
        // INVISIBLE, and clears the adapter with a new empty list.
        if (stampBooks == null || stampBooks.size() == 0) {

            emptyView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.INVISIBLE);
            adapter.setNewData(new ArrayList<StampBook>());
            adapter.notifyDataSetChanged();

        } else {

            emptyView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);

            // A new adapter is built only if none is set; otherwise the existing one receives the
            // new list and is notified.
            if (adapter == null) {
                adapter = new Adapter_StampBook(getActivity(), R.layout.fragment__stamp_book__list_item, stampBooks);
                listView.setDivider(null);
                listView.setAdapter(adapter);
            } else {
                adapter.setNewData(stampBooks);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
