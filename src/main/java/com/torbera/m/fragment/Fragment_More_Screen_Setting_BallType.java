/*
 * Lets the member pick one of three ball types from a single-choice radio list and saves the
 * choice to the server at once. receiveProfileData builds the labels, binds them and checks the
 * row of the stored ball type; the row position is the value written back. A tap writes the new
 * value into the member object first, then sends the whole member. On success the response is
 * stored and the host activity closes; either failure callback restores the old value and its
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
import com.torbera.m.data.dto.GameRoundSettings;
import com.torbera.m.data.dto.Member;
import com.torbera.m.data.requests.DataRequester;
import com.torbera.m.data.requests.callback.Callback_DTO;
import com.torbera.m.utils.Pref_User_Credential;

import java.util.ArrayList;

import retrofit2.Call;

public class Fragment_More_Screen_Setting_BallType extends Fragment_More_Screen_Setting {

	/**************************************************************************************************************
	 * static
	 **************************************************************************************************************/
	private static final String LOG_TAG = Fragment_More_Screen_Setting_BallType.class.getSimpleName();

	public static Fragment_More_Screen_Setting_BallType newInstance()
	{
		Fragment_More_Screen_Setting_BallType fragment = new Fragment_More_Screen_Setting_BallType();

		return fragment;
	}
	/**************************************************************************************************************
	 * Fragment override methods
	 **************************************************************************************************************/
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// This replaces the parent's summary layout with a radio list under R.id.more__radio_list;
		// super is not called, so the parent's click handler is never attached.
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
		// Overriding the parent's hook means the six-row summary list is never built here.
		Member member = chooseMember(dtoMember);
		refreshViews(getItemLabels(), member);
	}
	/**************************************************************************************************************
	 * Private methods
	 **************************************************************************************************************/
	private ArrayList<String> getItemLabels()
	{
		// Row order defines the stored values: 0 for lady, 1 for tour and 2 for pro.
		ArrayList<String> array = new ArrayList<>();
		array.add(getString(R.string.string__more__screen_ball_type_lady));
		array.add(getString(R.string.string__more__screen_ball_type_tour));
		array.add(getString(R.string.string__more__screen_ball_type_pro));

		return array;
	}

	private void refreshViews(ArrayList<String> arrayList, final Member member)
	{
		final GameRoundSettings grs = member.getSettings().getGameRoundOptions();

		ListView listView = getView().findViewById(R.id.more__radio_list);
		// A fresh adapter is set on every profile delivery, which resets the list to these labels.
		listView.setAdapter(new Adapter_Checkable_List(getActivity(), R.layout.fragment__more_dummy_setting__list_item__radio, arrayList));
		listView.setItemsCanFocus(false);
		// Single-choice mode lets setItemChecked keep one radio row marked at a time.
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		listView.setDivider( new ColorDrawable(ContextCompat.getColor(getContext(), R.color.color__list_item__divider)) );
		listView.setDividerHeight(	(int)getResources().getDimension(R.dimen.color__list_item__divider_height));

		listView.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The old value is saved before the change so that both failure callbacks can roll
				// back.
				final int previous = grs.getBallType();
				// grs belongs to member, so this edit is what the request below sends; the whole
				// member goes to the server, not just this field.
				grs.setBallType(position);

				DataRequester.requestUpdateMemberSettings(Pref_User_Credential.getUserIdx(), member, new Callback_DTO<DTO_Member>() {
					@Override
					public void OnResponseDtoPrepared(DTO_Member dtoMember) {
						// The reply can arrive after the fragment is detached, so the toast and
						// finish calls are guarded by isAdded.
						if (isAdded()) Toast.makeText(getContext(), getString(R.string.string_common__saved), Toast.LENGTH_SHORT).show();
						setLocalData(dtoMember);
						// This closes whichever activity hosts the editor once the save is
						// confirmed.
						if (isAdded()) getActivity().finish();
					}

					@Override
					public void OnResponseDtoFetchFailed(int errCode, String errMsg) {
						// The previous value goes back into the shared member, and the check mark
						// moves back to its row.
						grs.setBallType(previous);
						listView.setItemChecked(previous, true);
					}

					@Override
					public void OnCallFailedWithThrowable(Call<DTO_Member> call, Throwable t) {
						grs.setBallType(previous);
						listView.setItemChecked(previous, true);
					}
				});
			}
		});
		// On first display the stored ball type's row is checked; for example, ball type 2 checks
		// the pro row.
		listView.setItemChecked(grs.getBallType(), true);
	}

}
