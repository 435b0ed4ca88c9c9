/*
 * Lets the member choose a distance unit from three radio rows and saves it, keeping the iron-7
 * distance in step with the new unit. Before binding, refreshViews finds where the current iron-7
 * distance sits in the list for the current unit. A tap takes the value at that same position in
 * the new unit's list and writes both fields into the member before sending it. Success stores the
 * response and closes the host activity; either failure restores both fields and the previous
 * check mark.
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
import com.torbera.m.data.VO_GameRoundSettings;
import com.torbera.m.data.dto.GameRoundSettings;
import com.torbera.m.data.dto.Member;
import com.torbera.m.data.requests.DataRequester;
import com.torbera.m.data.requests.callback.Callback_DTO;
import com.torbera.m.utils.Pref_User_Credential;

import java.util.ArrayList;

import retrofit2.Call;

public class Fragment_More_Screen_Setting_DistanceUnit extends Fragment_More_Screen_Setting {

	/**************************************************************************************************************
	 * static
	 **************************************************************************************************************/
	private static final String LOG_TAG = Fragment_More_Screen_Setting_DistanceUnit.class.getSimpleName();

	public static Fragment_More_Screen_Setting_DistanceUnit newInstance()
	{
		Fragment_More_Screen_Setting_DistanceUnit fragment = new Fragment_More_Screen_Setting_DistanceUnit();

		return fragment;
	}
	/**************************************************************************************************************
	 * Fragment override methods
	 **************************************************************************************************************/
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The parent's onCreateView is not called, so its list and click handler are not set up
		// here.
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
		// Row position is the stored distance unit index: 0 meter, 1 yard, 2 yard with feet;
		// VO_GameRoundSettings decides which indices count as meter.
		ArrayList<String> array = new ArrayList<>();
		array.add(getString(R.string.string__more__screen_distance_unit_meter));
		array.add(getString(R.string.string__more__screen_distance_unit_yard));
		array.add(getString(R.string.string__more__screen_distance_unit_yard_feet));

		return array;
	}

	private void refreshViews(ArrayList<String> arrayList, final Member member)
	{
		final GameRoundSettings grs = member.getSettings().getGameRoundOptions();
		// This index is computed once per bind from the values at that moment. It stays valid
		// after a failed save because both fields are rolled back.
		final int INDEX_IRON_7_DISTANCE = VO_GameRoundSettings.getIndexIron7DistanceValue(
			grs.getIron7Distance(),
			VO_GameRoundSettings.isMeterByDistanceUnitIndex(grs.getDistanceUnit())
		);

		ListView listView = getView().findViewById(R.id.more__radio_list);
		listView.setAdapter(new Adapter_Checkable_List(getActivity(), R.layout.fragment__more_dummy_setting__list_item__radio, arrayList));
		listView.setItemsCanFocus(false);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		listView.setDivider( new ColorDrawable(ContextCompat.getColor(getContext(), R.color.color__list_item__divider)) );
		listView.setDividerHeight(	(int)getResources().getDimension(R.dimen.color__list_item__divider_height));
		listView.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Both old values are kept because a tap changes two fields that must roll back
				// together.
				final int prevDistanceUnit = grs.getDistanceUnit();
				final int prevIron7Distance = grs.getIron7Distance();
				// update local data first, then send
				int newIron7Distance = VO_GameRoundSettings.getIron7DistanceValueByIndex(
						INDEX_IRON_7_DISTANCE,
						VO_GameRoundSettings.isMeterByDistanceUnitIndex(position)
				);
				// The distance keeps its list position instead of being converted numerically: if
				// it was the third entry of the meter list, it becomes the third entry of the
				// tapped unit's list.
				grs.setIron7Distance(newIron7Distance);
				// Both fields are set in member before the request is sent, so the server receives
				// the unit and distance together.
				grs.setDistanceUnit(position);

				DataRequester.requestUpdateMemberSettings(Pref_User_Credential.getUserIdx(), member, new Callback_DTO<DTO_Member>() {
					@Override
					public void OnResponseDtoPrepared(DTO_Member dtoMember)
					{
						// The reply can come after detach, so UI work is guarded by isAdded.
						if (isAdded()) Toast.makeText(getContext(), getString(R.string.string_common__saved), Toast.LENGTH_SHORT).show();
						setLocalData(dtoMember);
						if (isAdded()) getActivity().finish();
					}

					@Override
					public void OnResponseDtoFetchFailed(int errCode, String errMsg)
					{
						// Distance and unit are restored together, and the previous unit's row is
						// checked again.
						grs.setIron7Distance(prevIron7Distance);
						grs.setDistanceUnit(prevDistanceUnit);
						listView.setItemChecked(prevDistanceUnit, true);
					}

					@Override
					public void OnCallFailedWithThrowable(Call<DTO_Member> call, Throwable t)
					{
						grs.setIron7Distance(prevIron7Distance);
						grs.setDistanceUnit(prevDistanceUnit);
						listView.setItemChecked(prevDistanceUnit, true);
					}
				});
			}
		});
		// The stored unit's row is checked on display; for example, index 1 checks yard.
		listView.setItemChecked(grs.getDistanceUnit(), true);
	}

}
