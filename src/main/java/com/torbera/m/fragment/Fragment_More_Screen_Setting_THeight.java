/*
 * Shows a single-choice list of height values from 0mm to 50mm in 5mm steps and saves the picked
 * value to the member's game-round settings. When profile data arrives, receiveProfileData builds
 * the labels and hands them with the chosen member to refreshViews, which sets up the list and
 * checks the stored value. A click writes the new value into the shared settings object at once
 * and then sends the whole member to the server. On success the local copy is saved and the
 * activity closes; on either kind of failure the old value and its checked row are put back.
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

public class Fragment_More_Screen_Setting_THeight extends Fragment_More_Screen_Setting {

    private static final String LOG_TAG = "Fragment_More_Screen_Setting_THeight";

    /**
     * The stored height is derived from the row position as HEIGHT_INIT_VALUE + position *
     * HEIGHT_VALUE_GAP, and the reverse formula turns a stored height back into a row index; all
     * three constants must stay in step with the labels built in getItemLabels.
     */
    private static final int HEIGHT_INIT_VALUE = 0;
    private static final int HEIGHT_MAX_VALUE = 50;
    private static final int HEIGHT_VALUE_GAP = 5;

    public static Fragment_More_Screen_Setting_THeight newInstance() {
        return new Fragment_More_Screen_Setting_THeight();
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
     * Builds one label per step from 0 up to and including HEIGHT_MAX_VALUE, so with 50 and a gap
     * of 5 it gives 11 labels, "0mm" through "50mm", whose positions 0..10 match the stored
     * heights.
     */
    private ArrayList<String> getItemLabels() {

        ArrayList<String> labels = new ArrayList<>();

        // The loop has no condition of its own and ends only through the break once the index
        // passes the maximum; 50 is still added, 55 stops it.
        for (int index = 0; ; index += HEIGHT_VALUE_GAP) {

            if (index <= HEIGHT_MAX_VALUE) {
                labels.add(String.format("%dmm", index));
            } else {
                break;
            }
        }

        return labels;
    }

    /**
     * Needs getView() to be non-null, since the list is looked up on the inflated layout; settings
     * is the same object held by member, so changing it changes what is sent to the server.
     */
    private void refreshViews(ArrayList<String> datas, final Member member) {

        final GameRoundSettings settings = member.getSettings().getGameRoundOptions();

        final ListView listView = (ListView) (getView().findViewById(R.id.more__radio_list));
        listView.setAdapter(new Adapter_Checkable_List(getActivity(), R.layout.fragment__more_dummy_setting__list_item__radio, datas));
        listView.setItemsCanFocus(false);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setDivider(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.color__list_item__divider)));
        listView.setDividerHeight((int) getResources().getDimension(R.dimen.color__list_item__divider_height));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The old value is kept before the change so the failure callbacks can undo it;
                // for example, clicking position 3 while 20 is stored sets the height to 0 + 3 * 5
                // = 15 and remembers 20.
                final int previousIntegerValue = settings.getTHeight();
                settings.setTHeight(HEIGHT_INIT_VALUE + (position * HEIGHT_VALUE_GAP));

                /**
                 * 유효성 : 서버 반영 성공 후, DB Update
                 *  1. 실패 복구
                 */

                DataRequester.requestUpdateMemberSettings(Pref_User_Credential.getUserIdx(), member, new Callback_DTO<DTO_Member>() {
                    @Override
                    public void OnResponseDtoPrepared(DTO_Member member) {
                        if (isAdded()) Toast.makeText(getContext(), getString(R.string.string_common__saved), Toast.LENGTH_SHORT).show();

                        // The returned member is stored locally even when the fragment is no
                        // longer added; only the toast and finish are guarded by isAdded().
                        setLocalData(member);
                        if (isAdded()) getActivity().finish();
                    }

                    @Override
                    public void OnCallFailedWithThrowable(Call<DTO_Member> call, Throwable t) {

                        // Rolls back the in-memory value and re-checks its row: a previous height
                        // of 20 gives (20 - 0) / 5 = 4, the fifth row.
                        settings.setTHeight(previousIntegerValue);
                        int focusIndex = (previousIntegerValue - HEIGHT_INIT_VALUE) / HEIGHT_VALUE_GAP;
                        listView.setItemChecked(focusIndex, true);
                    }

                    @Override
                    public void OnResponseDtoFetchFailed(int code, String message) {

                        // Same rollback as for a thrown call failure, here for a response the
                        // server returned without a usable body.
                        settings.setTHeight(previousIntegerValue);
                        int focusIndex = (previousIntegerValue - HEIGHT_INIT_VALUE) / HEIGHT_VALUE_GAP;
                        listView.setItemChecked(focusIndex, true);
                    }
                });
            }
        });

        // Maps the stored height to its row, checks it, and scrolls the list there; a stored 35
        // gives row 7.
        int focusIndex = (settings.getTHeight() - HEIGHT_INIT_VALUE) / HEIGHT_VALUE_GAP;
        listView.setItemChecked(focusIndex, true);
        listView.setSelection(focusIndex);
    }
}
