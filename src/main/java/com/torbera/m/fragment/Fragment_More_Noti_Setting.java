/*
 * Shows and edits the signed-in member's notification settings: three alert toggles, a
 * do-not-disturb switch and its start and end times. Once the view exists it only asks for the
 * profile from the server, and the Member picked from the reply is bound by refreshViews, which
 * wires every control to that one object. Each change is written into the member first, then the
 * whole member is sent with requestUpdateMemberProfile. A failed call puts the old value back in
 * both the control and the member, while a success stores the returned profile with setLocalData.
 * Times are kept as 24-hour "HH:mm" strings and shown as a half-day marker plus a 12-hour clock.
 */
package com.torbera.m.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.torbera.m.R;
import com.torbera.m.data.DTO_Member;
import com.torbera.m.data.dto.Member;
import com.torbera.m.data.dto.NotificationSettings;
import com.torbera.m.data.requests.DataRequester;
import com.torbera.m.data.requests.callback.Callback_DTO;
import com.torbera.m.utils.Pref_User_Credential;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.TimePickerDialog;
import com.rey.material.widget.CheckBox;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import retrofit2.Call;

public class Fragment_More_Noti_Setting extends BaseMemberFragment {
	private static final String LOG_TAG = Fragment_More_Noti_Setting.class.getSimpleName();
	

	/**
	 * Plain factory; the fragment takes no arguments, so no Bundle is set.
	 */
	public static Fragment_More_Noti_Setting newInstance() {
		Fragment_More_Noti_Setting f = new Fragment_More_Noti_Setting();

		return f;
	}

	// ////////////////////////////////////////////////////////////////
	// Sys

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with attachToRoot false; the fragment manager adds the returned view to the
		// container itself.
		View semifinalRoot = inflater.inflate(R.layout.fragment__more_noti_setting, container, false);

		return semifinalRoot;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// No cached profile is drawn first, so the rows keep their layout defaults until the
		// server profile arrives.
		requestProfileFromServer(Pref_User_Credential.getUserIdx());
	}


	// ////////////////////////////////////////////////////////////////
	// Data

	@Override
	protected void receiveProfileData(DTO_Member dto) {
		// Every later edit on this screen mutates the Member chosen here, because the listeners
		// built in refreshViews capture it.
		refreshViews(chooseMember(dto));
	}


	// ////////////////////////////////////////////////////////////////
	// UI

	private void refreshViews(final Member member) {
		// The listeners below capture data and member, so they read and write whatever this call
		// received; a later refresh replaces every listener with ones bound to the new member.
		final NotificationSettings data = member.getSettings().getNotifications();

		// Each container is a clickable row holding a CheckBox with id checkbox; the row's own id
		// is the key that setNotificationsByCheckBoxValue switches on.
		View chkMyRecordContainer = this.getView().findViewById(R.id.more__noti__chk_my_record_container);
		View chkFriendRecordContainer = this.getView().findViewById(R.id.more__noti__chk_friend_record_container);
		View chkTorberaContainer = this.getView().findViewById(R.id.more__noti__chk_torbera_container);
		View chkPreventDisturbOnContainer = this.getView().findViewById(R.id.more__noti__chk_prevent_disturb_on_container);

		final TextView more__noti__prevent_disturb_start_time = (TextView) this.getView().findViewById(R.id.more__noti__prevent_disturb_start_time);
		final TextView more__noti__prevent_disturb_end_time = (TextView) this.getView().findViewById(R.id.more__noti__prevent_disturb_end_time);

		final TextView more__noti__prevent_disturb_start_time_sign = (TextView) this.getView().findViewById(R.id.more__noti__prevent_disturb_start_time_sign);
		final TextView more__noti__prevent_disturb_end_time_sign = (TextView) this.getView().findViewById(R.id.more__noti__prevent_disturb_end_time_sign);

		final View more__noti__btn_ban_start_time = this.getView().findViewById(R.id.more__noti__btn_ban_start_time);
		final View more__noti__btn_ban_end_time = this.getView().findViewById(R.id.more__noti__btn_ban_end_time);

		// ////////////////////////////////////////////////////////////////
		// Events

		chkMyRecordContainer.setOnClickListener(getOnClickListener(member));
		// The three alert rows share the listener from getOnClickListener, each built around the
		// same member.
		chkFriendRecordContainer.setOnClickListener(getOnClickListener(member));
		chkTorberaContainer.setOnClickListener(getOnClickListener(member));
		// The do-not-disturb row gets its own listener: it toggles and sends like the others, but
		// also enables or disables both time buttons once the update succeeds.
		chkPreventDisturbOnContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click lands on the row, not the box, so the box is looked up inside it and
				// toggled by hand; v.getId() is therefore the row id.
				CheckBox checkBox = (CheckBox) v.findViewById(R.id.checkbox);
				checkBox.setChecked(!checkBox.isChecked());
				// The member is changed before the request because the update sends the whole
				// member object, not a single flag.
				setNotificationsByCheckBoxValue(member, v.getId(), checkBox.isChecked());

				DataRequester.requestUpdateMemberProfile(Pref_User_Credential.getUserIdx(), member, new Callback_DTO<DTO_Member>() {
					@Override
					public void OnResponseDtoPrepared(DTO_Member dto) {
						// After a failure the buttons keep their earlier state, which matches the
						// switch value the failure handlers restore.
						more__noti__btn_ban_start_time.setEnabled(checkBox.isChecked());
						more__noti__btn_ban_end_time.setEnabled(checkBox.isChecked());
						// getContext and getString need an attached fragment, so the toast is
						// skipped if it was removed while the call ran; the returned profile is
						// still stored locally.
						if (isAdded()) Toast.makeText(getContext(), getString(R.string.string_common__saved), Toast.LENGTH_SHORT).show();
						setLocalData(dto);
					}

					@Override
					public void OnResponseDtoFetchFailed(int errCode, String errMsg) {
						// Flipping the box back and rewriting the member from it restores the flag
						// to its value before the click.
						checkBox.setChecked(!checkBox.isChecked());
						setNotificationsByCheckBoxValue(member, v.getId(), checkBox.isChecked());
					}

					@Override
					public void OnCallFailedWithThrowable(Call<DTO_Member> call, Throwable t) {
						checkBox.setChecked(!checkBox.isChecked());
						setNotificationsByCheckBoxValue(member, v.getId(), checkBox.isChecked());
					}
				});
			}
		});

		more__noti__btn_ban_start_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The stored time is "HH:mm", e.g. "22:30" splits to {"22","30"} and opens the
				// picker at 22:30; this array, taken when the dialog opens, is the rollback value.
				String[] time = data.getBanSTime().split(":");

				TimePickerDialog.Builder builder = new TimePickerDialog.Builder(R.style.Material_App_Dialog_TimePicker_Light, Integer.parseInt(time[0]), Integer.parseInt(time[1])) {
					@Override
					public void onPositiveActionClicked(DialogFragment fragment) {
						TimePickerDialog dialog = (TimePickerDialog) fragment.getDialog();
						// Zero-padded back into "HH:mm", e.g. hour 7 and minute 5 become "07:05",
						// so the split above and the parse in setAlarmTimerView can read it again.
						data.setBanSTime(String.format("%02d:%02d", dialog.getHour(), dialog.getMinute()));
						// The label updates at once, before the server answers.
						setAlarmTimerView(more__noti__prevent_disturb_start_time_sign, more__noti__prevent_disturb_start_time, data.getBanSTime());

						DataRequester.requestUpdateMemberProfile(Pref_User_Credential.getUserIdx(), member, new Callback_DTO<DTO_Member>() {
							@Override
							public void OnResponseDtoPrepared(DTO_Member dto) {
								if (isAdded()) Toast.makeText(getContext(), getString(R.string.string_common__saved), Toast.LENGTH_SHORT).show();
								setLocalData(dto);
							}

							@Override
							public void OnResponseDtoFetchFailed(int errCode, String errMsg) {
								// Rejoins the parts taken when the dialog opened, e.g. {"22","30"}
								// gives "22:30" again, then redraws the labels.
								data.setBanSTime(String.format("%s:%s", time[0], time[1]));  // rollback
								setAlarmTimerView(more__noti__prevent_disturb_start_time_sign, more__noti__prevent_disturb_start_time, data.getBanSTime());
							}

							@Override
							public void OnCallFailedWithThrowable(Call<DTO_Member> call, Throwable t) {
								data.setBanSTime(String.format("%s:%s", time[0], time[1]));  // rollback
								setAlarmTimerView(more__noti__prevent_disturb_start_time_sign, more__noti__prevent_disturb_start_time, data.getBanSTime());
							}
						});

						// Runs after the request is queued so the builder's own handling of the OK
						// button still happens.
						super.onPositiveActionClicked(fragment);
					}

					@Override
					public void onNegativeActionClicked(DialogFragment fragment) {
						super.onNegativeActionClicked(fragment);
					}
				};

				builder.positiveAction(getString(R.string.string_common__dialog_footer__btn_ok))
						.negativeAction(getString(R.string.string_common__dialog_footer__btn_cancel));

				DialogFragment fragment = DialogFragment.newInstance(builder);
				fragment.show(getFragmentManager(), null);
			}
		});

		// Same flow as the start-time button, applied to the end time and its own pair of labels.
		more__noti__btn_ban_end_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String[] time = data.getBanETime().split(":");

				TimePickerDialog.Builder builder = new TimePickerDialog.Builder(R.style.Material_App_Dialog_TimePicker_Light, Integer.parseInt(time[0]), Integer.parseInt(time[1])) {
					@Override
					public void onPositiveActionClicked(DialogFragment fragment) {
						TimePickerDialog dialog = (TimePickerDialog) fragment.getDialog();
						data.setBanETime(String.format("%02d:%02d", dialog.getHour(), dialog.getMinute()));
						setAlarmTimerView(more__noti__prevent_disturb_end_time_sign, more__noti__prevent_disturb_end_time, data.getBanETime());

						DataRequester.requestUpdateMemberProfile(Pref_User_Credential.getUserIdx(), member, new Callback_DTO<DTO_Member>() {
							@Override
							public void OnResponseDtoPrepared(DTO_Member dto) {
								if (isAdded()) Toast.makeText(getContext(), getString(R.string.string_common__saved), Toast.LENGTH_SHORT).show();
								setLocalData(dto);
							}

							@Override
							public void OnResponseDtoFetchFailed(int errCode, String errMsg) {
								data.setBanETime(String.format("%s:%s", time[0], time[1]));  // rollback
								setAlarmTimerView(more__noti__prevent_disturb_end_time_sign, more__noti__prevent_disturb_end_time, data.getBanETime());
							}

							@Override
							public void OnCallFailedWithThrowable(Call<DTO_Member> call, Throwable t) {
								data.setBanETime(String.format("%s:%s", time[0], time[1]));  // rollback
								setAlarmTimerView(more__noti__prevent_disturb_end_time_sign, more__noti__prevent_disturb_end_time, data.getBanETime());
							}
						});

						super.onPositiveActionClicked(fragment);
					}

					@Override
					public void onNegativeActionClicked(DialogFragment fragment) {
						super.onNegativeActionClicked(fragment);
					}
				};

				builder.positiveAction(getString(R.string.string_common__dialog_footer__btn_ok))
						.negativeAction(getString(R.string.string_common__dialog_footer__btn_cancel));

				DialogFragment fragment = DialogFragment.newInstance(builder);
				fragment.show(getFragmentManager(), null);
			}
		});

		// ////////////////////////////////////////////////////////////////
		// Apply Data
		setCheckBox(chkMyRecordContainer, data.getBanAlarmMyInfo() == 1);
		// Alert rows show checked only when the flag is exactly 1, while do-not-disturb treats any
		// non-zero value as on; this screen writes only 1 or 0.
		setCheckBox(chkFriendRecordContainer, data.getBanAlarmRecord() == 1);
		setCheckBox(chkTorberaContainer, data.getBanAlarmTorbera() == 1);
		setCheckBox(chkPreventDisturbOnContainer, data.getIsBanTime() != 0);
		// The time buttons can be used only while do-not-disturb is on.
		more__noti__btn_ban_start_time.setEnabled(data.getIsBanTime() != 0);
		more__noti__btn_ban_end_time.setEnabled(data.getIsBanTime() != 0);

		setAlarmTimerView(more__noti__prevent_disturb_start_time_sign, more__noti__prevent_disturb_start_time, data.getBanSTime());
		setAlarmTimerView(more__noti__prevent_disturb_end_time_sign, more__noti__prevent_disturb_end_time, data.getBanETime());
	}

	/**
	 * Builds an alert row's listener: toggle the row's box, write the flag into the member, send
	 * the member, and on failure flip both back. Unlike the do-not-disturb listener it touches no
	 * other control.
	 */
	private View.OnClickListener getOnClickListener(final Member member) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox checkBox = (CheckBox) v.findViewById(R.id.checkbox);
				checkBox.setChecked(!checkBox.isChecked());
				setNotificationsByCheckBoxValue(member, v.getId(), checkBox.isChecked());

				DataRequester.requestUpdateMemberProfile(Pref_User_Credential.getUserIdx(), member, new Callback_DTO<DTO_Member>() {
					@Override
					public void OnResponseDtoPrepared(DTO_Member dto) {
						if (isAdded()) Toast.makeText(getContext(), getString(R.string.string_common__saved), Toast.LENGTH_SHORT).show();
						setLocalData(dto);
					}

					@Override
					public void OnResponseDtoFetchFailed(int errCode, String errMsg) {
						checkBox.setChecked(!checkBox.isChecked());
						setNotificationsByCheckBoxValue(member, v.getId(), checkBox.isChecked());
					}

					@Override
					public void OnCallFailedWithThrowable(Call<DTO_Member> call, Throwable t) {
						checkBox.setChecked(!checkBox.isChecked());
						setNotificationsByCheckBoxValue(member, v.getId(), checkBox.isChecked());
					}
				});
			}
		};
	}

	/**
	 * The row passed in must contain a CheckBox with id checkbox.
	 */
	private void setCheckBox(View targetView, boolean isChecked) {
		((CheckBox) targetView.findViewById(R.id.checkbox)).setChecked(isChecked);
	}

	/**
	 * Maps a row id to one notification flag of the member and stores 1 for checked, 0 for
	 * unchecked; an id not listed leaves the member unchanged.
	 */
	private void setNotificationsByCheckBoxValue(Member member, int viewResId, boolean isChecked) {
		switch (viewResId) {
			case R.id.more__noti__chk_my_record_container:
				member.getSettings().getNotifications().setBanAlarmMyInfo(isChecked ? 1 : 0);
				break;
			case R.id.more__noti__chk_friend_record_container:
				member.getSettings().getNotifications().setBanAlarmRecord(isChecked ? 1 : 0);
				break;
			case R.id.more__noti__chk_torbera_container:
				member.getSettings().getNotifications().setBanAlarmTorbera(isChecked ? 1 : 0);
				break;
			case R.id.more__noti__chk_prevent_disturb_on_container:
				member.getSettings().getNotifications().setIsBanTime(isChecked ? 1 : 0);
				break;
		}
	}

	/**
	 * @param timeString ex. "18:30"
	 */
	private void setAlarmTimerView(TextView am_pm, TextView time, String timeString) {
		// Joda parses the 24-hour string. For example, "18:30" prints the PM marker for aa and
		// "06:30" for hh:mm, and "00:15" prints the AM marker and "12:15". Input not in HH:mm form
		// throws here.
		DateTime dateTime = DateTimeFormat.forPattern("HH:mm").parseDateTime(timeString);
		am_pm.setText(DateTimeFormat.forPattern("aa").print(dateTime));
		time.setText(DateTimeFormat.forPattern("hh:mm").print(dateTime));
	}
}
