/*
 * Shows and edits who may see the member's profile: a single-choice list for the overall
 * visibility level and a multi-choice list of six profile sections. The cached profile from
 * getLocalData is drawn first and the server copy is requested right after, so refreshViews can
 * run twice, each time rebuilding both adapters and listeners around the member it gets. A tap
 * writes into that member and sends the whole member with requestUpdateMemberProfile. A success
 * keeps the returned profile through setLocalData, and a failure restores the earlier value in
 * both the list and the member.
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
import com.torbera.m.data.dto.Member;
import com.torbera.m.data.requests.DataRequester;
import com.torbera.m.data.requests.callback.Callback_DTO;
import com.torbera.m.utils.Pref_User_Credential;

import java.util.ArrayList;

import retrofit2.Call;

public class Fragment_More_Open_Profile_Setting extends BaseMemberFragment {
	private static final String LOG_TAG = Fragment_More_Open_Profile_Setting.class.getSimpleName();

	/**
	 * Row positions of the section list; getEntryItemLabels, the initial checks and
	 * setPublicDataByCheckBoxValue all rely on these being 0 to 5 in this order.
	 */
	private static final int IDX_ROUND_RECORD = 0;
	private static final int IDX_GOODSWING = 1;
	private static final int IDX_FRIEND = 2;
	private static final int IDX_RANKING = 3;
	private static final int IDX_STAMP = 4;
	private static final int IDX_TROPHY = 5;


	public static Fragment_More_Open_Profile_Setting newInstance() {
		Fragment_More_Open_Profile_Setting f = new Fragment_More_Open_Profile_Setting();

		return f;
	}

	// ////////////////////////////////////////////////////////////////
	// Sys

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View semifinalRoot = inflater.inflate(R.layout.fragment__more_open_profile_setting, container, false);

		return semifinalRoot;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Drawing cached data first fills the lists at once; they are rebuilt when the server
		// profile arrives.
		receiveProfileData(getLocalData());
		requestProfileFromServer(Pref_User_Credential.getUserIdx());
	}


	// ////////////////////////////////////////////////////////////////
	// Data

	@Override
	protected void receiveProfileData(DTO_Member dto) {
		Member member = chooseMember(dto);
		refreshViews(getSettingItemLabels(), getEntryItemLabels(), member);
	}


	// ////////////////////////////////////////////////////////////////
	// UI

	private ArrayList<String> getSettingItemLabels() {
		// The order is the stored value: row 0 is everyone, 1 friends only, 2 private, since the
		// tapped position is written straight into isOpenProfile.
		ArrayList<String> settingItems = new ArrayList<String>();
		settingItems.add(getString(R.string.string__more__profile_open_all));
		settingItems.add(getString(R.string.string__more__profile_open_only_friend));
		settingItems.add(getString(R.string.string__more__profile_open_private));

		return settingItems;
	}

	private ArrayList<String> getEntryItemLabels() {
		ArrayList<String> entryItems = new ArrayList<String>();
		// Each add goes at the list's current end, so a label lands at the row its constant names
		// only while the adds stay in rising order.
		entryItems.add(IDX_ROUND_RECORD, getString(R.string.string__more__profile_open_round_record));
		entryItems.add(IDX_GOODSWING, getString(R.string.string__more__profile_open_goodswing));
		entryItems.add(IDX_FRIEND, getString(R.string.string__more__profile_open_friend));
		entryItems.add(IDX_RANKING, getString(R.string.string__more__profile_open_ranking));
		entryItems.add(IDX_STAMP, getString(R.string.string__more__profile_open_stamp));
		entryItems.add(IDX_TROPHY, getString(R.string.string__more__profile_open_trophy));

		return entryItems;
	}

	private void refreshViews(ArrayList<String> settingItems, ArrayList<String> entryItems, final Member member) {
		final ListView settingList = (ListView) this.getView().findViewById(R.id.more__profile_open__list_setting);
		settingList.setAdapter(new Adapter_Checkable_List(getActivity(), R.layout.fragment__more_dummy_setting__list_item__radio, settingItems));
		settingList.setItemsCanFocus(false);
		// Single choice keeps one visibility row checked, matching the one integer field it edits.
		settingList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		settingList.setDivider(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.color__list_item__divider)));
		settingList.setDividerHeight((int) getResources().getDimension(R.dimen.color__list_item__divider_height));
		settingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// The old level is kept for rollback; e.g. moving from row 0 to row 2 stores 2 now
				// and puts 0 back if the call fails.
				final int prevIsOpenProfile = member.getSettings().getPublicData().getIsOpenProfile();
				member.getSettings().getPublicData().setIsOpenProfile(position);

				DataRequester.requestUpdateMemberProfile(Pref_User_Credential.getUserIdx(), member, new Callback_DTO<DTO_Member>() {
					@Override
					public void OnResponseDtoPrepared(DTO_Member dto) {
						// A detached fragment does nothing here: no toast, and the returned
						// profile is not saved locally.
						if (!isAdded()) return;

						Toast.makeText(getContext(), getString(R.string.string_common__saved), Toast.LENGTH_SHORT).show();
						setLocalData(dto);
					}

					@Override
					public void OnResponseDtoFetchFailed(int errCode, String errMsg) {
						member.getSettings().getPublicData().setIsOpenProfile(prevIsOpenProfile);
						// Re-checking the old row also clears the tapped one, because the list
						// allows one checked row.
						settingList.setItemChecked(prevIsOpenProfile, true);
					}

					@Override
					public void OnCallFailedWithThrowable(Call<DTO_Member> call, Throwable t) {
						member.getSettings().getPublicData().setIsOpenProfile(prevIsOpenProfile);
						settingList.setItemChecked(prevIsOpenProfile, true);
					}
				});
			}
		});
		// The stored level is used directly as the row position, so it must be 0, 1 or 2.
		settingList.setItemChecked(member.getSettings().getPublicData().getIsOpenProfile(), true);

		final ListView entryList = (ListView) this.getView().findViewById(R.id.more__profile_open__list_entry);
		entryList.setAdapter(new Adapter_Checkable_List(getActivity(), R.layout.fragment__more_dummy_setting__list_item__check, entryItems));
		entryList.setItemsCanFocus(false);
		entryList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		entryList.setDivider(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.color__list_item__divider)));
		entryList.setDividerHeight((int) getResources().getDimension(R.dimen.color__list_item__divider_height));
		entryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// In multiple-choice mode the ListView flips the row's check state before calling
				// this listener, so this reads the new state.
				final boolean isChecked = entryList.isItemChecked(position);
				setPublicDataByCheckBoxValue(member, position, isChecked);

				DataRequester.requestUpdateMemberProfile(Pref_User_Credential.getUserIdx(), member, new Callback_DTO<DTO_Member>() {
					@Override
					public void OnResponseDtoPrepared(DTO_Member dto) {
						if (!isAdded()) return;

						Toast.makeText(getContext(), getString(R.string.string_common__saved), Toast.LENGTH_SHORT).show();
						setLocalData(dto);
					}

					@Override
					public void OnResponseDtoFetchFailed(int errCode, String errMsg) {
						// Undo writes the opposite of the new state to both the row and the
						// member.
						entryList.setItemChecked(position, !isChecked);
						setPublicDataByCheckBoxValue(member, position, !isChecked);
					}

					@Override
					public void OnCallFailedWithThrowable(Call<DTO_Member> call, Throwable t) {
						entryList.setItemChecked(position, !isChecked);
						setPublicDataByCheckBoxValue(member, position, !isChecked);
					}
				});
			}
		});

		// Any non-zero flag shows as checked, while this screen writes only 1 or 0.
		entryList.setItemChecked(IDX_ROUND_RECORD, member.getSettings().getPublicData().getIsOpenRoundRecord() != 0);
		entryList.setItemChecked(IDX_GOODSWING, member.getSettings().getPublicData().getIsOpenGoodSwing() != 0);
		entryList.setItemChecked(IDX_FRIEND, member.getSettings().getPublicData().getIsOpenFriend() != 0);
		entryList.setItemChecked(IDX_RANKING, member.getSettings().getPublicData().getIsOpenRank() != 0);
		entryList.setItemChecked(IDX_STAMP, member.getSettings().getPublicData().getIsOpenStamp() != 0);
		entryList.setItemChecked(IDX_TROPHY, member.getSettings().getPublicData().getIsOpenTrophy() != 0);

	}

	/**
	 * Maps a section row to its public-data flag, storing 1 for checked and 0 for unchecked; a
	 * position outside 0 to 5 changes nothing.
	 */
	private void setPublicDataByCheckBoxValue(Member member, int position, boolean isChecked) {
		switch (position) {
			case IDX_ROUND_RECORD:
				member.getSettings().getPublicData().setIsOpenRoundRecord(isChecked ? 1 : 0);
				break;
			case IDX_GOODSWING:
				member.getSettings().getPublicData().setIsOpenGoodSwing(isChecked ? 1 : 0);
				break;
			case IDX_FRIEND:
				member.getSettings().getPublicData().setIsOpenFriend(isChecked ? 1 : 0);
				break;
			case IDX_RANKING:
				member.getSettings().getPublicData().setIsOpenRank(isChecked ? 1 : 0);
				break;
			case IDX_STAMP:
				member.getSettings().getPublicData().setIsOpenStamp(isChecked ? 1 : 0);
				break;
			case IDX_TROPHY:
				member.getSettings().getPublicData().setIsOpenTrophy(isChecked ? 1 : 0);
				break;
		}
	}
}
