/*
 * Lets the member pick one of five tee box colours from a radio list and saves the choice right
 * away. The tapped row position becomes the stored tee box value, written into the member before
 * the whole member is sent. Success stores the response and closes the host activity; failure
 * restores the previous value. Because the stored value is an Integer that may be null or fall
 * outside 0 to 4, both the rollback and the initial check mark handle that case separately.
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

public class Fragment_More_Screen_Setting_TBox extends Fragment_More_Screen_Setting {

	/**************************************************************************************************************
	 * static
	 **************************************************************************************************************/
	private static final String LOG_TAG = Fragment_More_Screen_Setting_TBox.class.getSimpleName();

	public static Fragment_More_Screen_Setting_TBox newInstance()
	{
		Fragment_More_Screen_Setting_TBox fragment = new Fragment_More_Screen_Setting_TBox();

		return fragment;
	}
	/**************************************************************************************************************
	 * Fragment override methods
	 **************************************************************************************************************/
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The parent's onCreateView is not called, so only the radio list layout is used.
		return inflater.inflate(R.layout.fragment__more_radio_list, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
	}


	/**************************************************************************************************************
	 * implementation Fragment_More_Screen_Setting
	 **************************************************************************************************************/
	protected void receiveProfileData(DTO_Member dtoMember)
	{
		Member member = chooseMember(dtoMember);
		refreshViews(getItemLabels(), member);
	}
	/**************************************************************************************************************
	 * Private methods
	 **************************************************************************************************************/
	private ArrayList<String> getItemLabels()
	{
		// Row order is the stored value: 0 black, 1 blue, 2 white, 3 yellow, 4 red; the default
		// check below relies on 2 and 4.
		ArrayList<String> array = new ArrayList<>();
		array.add(getString(R.string.string__more__screen_t_box_black));
		array.add(getString(R.string.string__more__screen_t_box_blue));
		array.add(getString(R.string.string__more__screen_t_box_white));
		array.add(getString(R.string.string__more__screen_t_box_yellow));
		array.add(getString(R.string.string__more__screen_t_box_red));

		return array;
	}

	private void refreshViews(ArrayList<String> arrayList, final Member member)
	{
		final GameRoundSettings grs = member.getSettings().getGameRoundOptions();

		ListView listView = getView().findViewById(R.id.more__radio_list);
		// A new adapter is bound on each profile delivery, replacing any earlier rows.
		listView.setAdapter(new Adapter_Checkable_List(getActivity(), R.layout.fragment__more_dummy_setting__list_item__radio, arrayList));
		listView.setItemsCanFocus(false);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		listView.setDivider( new ColorDrawable(ContextCompat.getColor(getContext(), R.color.color__list_item__divider)) );
		listView.setDividerHeight(	(int)getResources().getDimension(R.dimen.color__list_item__divider_height));

		listView.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The old value is kept as an Integer because it may be null, which the rollbacks
				// handle.
				final Integer prev = grs.getTBox();
				// member is edited in place, so the request below carries the new tee box.
				grs.setTBox(position);
				DataRequester.requestUpdateMemberSettings(Pref_User_Credential.getUserIdx(), member, new Callback_DTO<DTO_Member>() {
					@Override
					public void OnResponseDtoPrepared(DTO_Member dtoMember) {
						// UI calls are guarded by isAdded because the reply can arrive after
						// detach.
						if (isAdded()) Toast.makeText(getContext(), getString(R.string.string_common__saved), Toast.LENGTH_SHORT).show();
						setLocalData(dtoMember);
						if (isAdded()) getActivity().finish();
					}

					@Override
					public void OnResponseDtoFetchFailed(int errCode, String errMsg) {
						// The previous value is restored even when it is null.
						grs.setTBox(prev);
						// With no previous value there is no row to restore, so the tapped row is
						// unchecked instead.
						if (prev != null) listView.setItemChecked(prev, true);
						else listView.setItemChecked(position, false);
					}

					@Override
					public void OnCallFailedWithThrowable(Call<DTO_Member> call, Throwable t) {
						grs.setTBox(prev);
						if (prev != null) listView.setItemChecked(prev, true);
						else listView.setItemChecked(position, false);
					}
				});
			}
		});
		Integer TBox = grs.getTBox();
		// A null or out-of-range value such as 7 falls back to index 2 (white) for gender 0 and to
		// index 4 (red) for any other gender. This only sets the check mark; the stored value
		// changes only when a row is tapped.
		int defaultTBoxItemIndex = (TBox != null && TBox >=0 && TBox <=4)
			? TBox
			: (member.getGender() != null && member.getGender()==0
					? 2
					: 4
			);
		listView.setItemChecked(defaultTBoxItemIndex, true);
	}

}
