/*
 * Lets the member pick a 7-iron distance from a radio list whose entries and suffix depend on
 * whether the current distance unit counts as meter. receiveProfileData reads the unit first,
 * because the labels come from VO_GameRoundSettings' list for that unit. refreshViews converts row
 * positions to distance values and back using the same unit flag. A tap writes the value at the
 * tapped position into the member and sends it; success stores the response and closes the host
 * activity, while failure restores the old value and its row. The row checked on display comes
 * from a value derived from distance, tee box, unit and gender.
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

public class Fragment_More_Screen_Setting_Iron7Distance extends Fragment_More_Screen_Setting {

	/**************************************************************************************************************
	 * static
	 **************************************************************************************************************/
	private static final String LOG_TAG = Fragment_More_Screen_Setting_Iron7Distance.class.getSimpleName();

	public static Fragment_More_Screen_Setting_Iron7Distance newInstance()
	{
		Fragment_More_Screen_Setting_Iron7Distance fragment = new Fragment_More_Screen_Setting_Iron7Distance();

		return fragment;
	}
	/**************************************************************************************************************
	 * Fragment override methods
	 **************************************************************************************************************/
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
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
		// The unit is read before the labels are built because both the entries and their suffix
		// depend on it.
		boolean isMeterUnit = VO_GameRoundSettings.isMeterByDistanceUnitIndex(member.getSettings().getGameRoundOptions().getDistanceUnit());
		refreshViews(getItemLabels(isMeterUnit), member);
	}
	/**************************************************************************************************************
	 * Private methods
	 **************************************************************************************************************/
	private ArrayList<String> getItemLabels(boolean isMeterUnit)
	{
		ArrayList<String> array = new ArrayList<>();

		// Row position is the list index the click handler passes to getIron7DistanceValueByIndex,
		// so the labels must keep this list's order.
		for (String n : VO_GameRoundSettings.getIron7DistanceItemList(isMeterUnit)) {
			array.add(n +
			getString(isMeterUnit
					 ? R.string.string__more__screen_distance_unit_meter_notaion
					 : R.string.string__more__screen_distance_unit_yard_notaion
					)
		  );
		}

		return array;
	}

	private void refreshViews(ArrayList<String> arrayList, final Member member)
	{
		final GameRoundSettings grs = member.getSettings().getGameRoundOptions();
		// The flag is captured once so the click handler and the rollbacks convert positions with
		// the same unit as the labels.
		final boolean isMeterByDistanceUnitIndex = VO_GameRoundSettings.isMeterByDistanceUnitIndex(grs.getDistanceUnit());

		ListView listView = getView().findViewById(R.id.more__radio_list);
		listView.setAdapter(new Adapter_Checkable_List(getActivity(), R.layout.fragment__more_dummy_setting__list_item__radio, arrayList));
		listView.setItemsCanFocus(false);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		listView.setDivider( new ColorDrawable(ContextCompat.getColor(getContext(), R.color.color__list_item__divider)) );
		listView.setDividerHeight(	(int)getResources().getDimension(R.dimen.color__list_item__divider_height));
		listView.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The old distance is kept so either failure callback can restore it.
				final int prevIron7Distance = grs.getIron7Distance();
				// The tapped position becomes a distance value using the unit flag captured at
				// bind time.
				int newDistanceValue = VO_GameRoundSettings.getIron7DistanceValueByIndex(position, isMeterByDistanceUnitIndex);
				grs.setIron7Distance(newDistanceValue);

				DataRequester.requestUpdateMemberSettings(Pref_User_Credential.getUserIdx(), member, new Callback_DTO<DTO_Member>() {
					@Override
					public void OnResponseDtoPrepared(DTO_Member dtoMember)
					{
						if (isAdded()) Toast.makeText(getContext(), getString(R.string.string_common__saved), Toast.LENGTH_SHORT).show();
						setLocalData(dtoMember);
						if (isAdded()) getActivity().finish();
					}

					@Override
					public void OnResponseDtoFetchFailed(int errCode, String errMsg)
					{
						grs.setIron7Distance(prevIron7Distance);
						// The old value is turned back into its row index to restore the check
						// mark.
						listView.setItemChecked(VO_GameRoundSettings.getIndexIron7DistanceValue(prevIron7Distance, isMeterByDistanceUnitIndex), true);
					}

					@Override
					public void OnCallFailedWithThrowable(Call<DTO_Member> call, Throwable t)
					{
						grs.setIron7Distance(prevIron7Distance);
						listView.setItemChecked(VO_GameRoundSettings.getIndexIron7DistanceValue(prevIron7Distance, isMeterByDistanceUnitIndex), true);
					}
				});
			}
		});
		// The starting check mark comes from the value VO_GameRoundSettings.getIron7Distance
		// returns for the stored distance, tee box and unit, with the gender flag true when gender
		// is null or 0; despite its name, TBox holds that distance value.
		final int TBox = VO_GameRoundSettings.getIron7Distance(grs.getIron7Distance(), grs.getTBox(), isMeterByDistanceUnitIndex, member.getGender()==null || member.getGender()==0);

		// The derived value becomes a row index using the same unit flag as the labels.
		final int index = VO_GameRoundSettings.getIndexIron7DistanceValue(TBox, isMeterByDistanceUnitIndex);
		listView.setItemChecked(index, true);
		// setSelection scrolls the list so the checked row is brought into view.
		listView.setSelection(index);
	}

}
