/*
 * Shows a single-choice list of 13 title strings and saves the picked row index as the title in
 * the member's game-round settings. When profile data arrives, receiveProfileData builds the
 * labels and passes them with the chosen member to refreshViews. A click changes the shared
 * settings object first, then sends the whole member to the server; success stores the returned
 * member and closes the activity, while failure restores the previous index and re-checks its row.
 */
package com.torbera.m.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.torbera.m.R;
import com.torbera.m.adapter.Adapter_Checkable_List;
import com.torbera.m.data.DTO_Member;
import com.torbera.m.data.dto.GameRoundSettings;
import com.torbera.m.data.dto.Member;
import com.torbera.m.data.requests.DataRequester;
import com.torbera.m.data.requests.callback.Callback_DTO;
import com.torbera.m.utils.Pref_User_Credential;

import java.util.ArrayList;

import retrofit2.Call;

public class Fragment_More_Screen_Setting_Title extends Fragment_More_Screen_Setting {

    private static final String LOG_TAG = "Fragment_More_Screen_Setting_Title";

    public static Fragment_More_Screen_Setting_Title newInstance() {
        return new Fragment_More_Screen_Setting_Title();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment__more_radio_list, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void receiveProfileData(DTO_Member mem) {

        Member member = chooseMember(mem);
        refreshViews(getItemLabels(), member);
    }

    /**
     * The order of these 13 strings defines the stored value: row 0 is the first string and row 12
     * the last, so inserting or reordering entries changes what saved indexes mean.
     */
    private ArrayList<String> getItemLabels() {

        ArrayList<String> labels = new ArrayList<>();
        labels.add(getString(R.string.string__more__screen_nickname1));
        labels.add(getString(R.string.string__more__screen_nickname2));
        labels.add(getString(R.string.string__more__screen_nickname3));
        labels.add(getString(R.string.string__more__screen_nickname4));
        labels.add(getString(R.string.string__more__screen_nickname5));
        labels.add(getString(R.string.string__more__screen_nickname6));
        labels.add(getString(R.string.string__more__screen_nickname7));
        labels.add(getString(R.string.string__more__screen_nickname8));
        labels.add(getString(R.string.string__more__screen_nickname9));
        labels.add(getString(R.string.string__more__screen_nickname10));
        labels.add(getString(R.string.string__more__screen_nickname11));
        labels.add(getString(R.string.string__more__screen_nickname12));
        labels.add(getString(R.string.string__more__screen_nickname13));

        return labels;
    }

    /**
     * Requires a non-null getView(); settings belongs to member, so the edit made on click is what
     * the server request carries.
     */
    private void refreshViews(ArrayList<String> datas, final Member member) {

        final GameRoundSettings settings = member.getSettings().getGameRoundOptions();

        ListView listView = (ListView) (getView().findViewById(R.id.more__radio_list));
        listView.setAdapter(new Adapter_Checkable_List(getActivity(), R.layout.fragment__more_dummy_setting__list_item__radio, datas));
        listView.setItemsCanFocus(false);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setDivider(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.color__list_item__divider)));
        listView.setDividerHeight((int) getResources().getDimension(R.dimen.color__list_item__divider_height));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The title is stored as the raw row position, with no offset or scaling; clicking
                // the fourth row stores 3, and the old index is kept for rollback.
                final int previousIntegerValue = settings.getTitle();
                settings.setTitle(position);

                /**
                 * 유효성 : 서버 반영 성공 후, DB Update
                 *  1. 실패 복구
                 */

                DataRequester.requestUpdateMemberSettings(Pref_User_Credential.getUserIdx(), member, new Callback_DTO<DTO_Member>() {
                    @Override
                    public void OnResponseDtoPrepared(DTO_Member member) {
                        // Only the toast and finish depend on isAdded(); setLocalData runs either
                        // way with the server's copy of the member.
                        if (isAdded()) Toast.makeText(getContext(), getString(R.string.string_common__saved), Toast.LENGTH_SHORT).show();

                        setLocalData(member);
                        if (isAdded()) getActivity().finish();
                    }

                    @Override
                    public void OnCallFailedWithThrowable(Call<DTO_Member> call, Throwable t) {

                        // Undo after a thrown call failure: the old index goes back into settings
                        // and, since index and row are the same, is checked directly.
                        settings.setTitle(previousIntegerValue);
                        listView.setItemChecked(previousIntegerValue, true);
                    }

                    @Override
                    public void OnResponseDtoFetchFailed(int code, String message) {

                        // Same undo when the server responds without a usable result.
                        settings.setTitle(previousIntegerValue);
                        listView.setItemChecked(previousIntegerValue, true);
                    }
                });
            }
        });

        // Checks the row for the stored title; unlike the height screen, the list is not scrolled
        // to it.
        listView.setItemChecked(settings.getTitle(), true);
    }
}
