/*
 * Shows the signed-in member's six game-round screen settings as a list and opens an editor for
 * the tapped one. onStart requests the profile for the stored user index. receiveProfileData turns
 * the member's GameRoundSettings into VO_More rows, each keyed by a title string resource id and
 * holding a display value. A tap either swaps a detail fragment into R.id.fragment_holder, when
 * the layout has one, or starts Activity_More_Screen_Detail with the row's title id. The detail
 * editors extend this class, so they inherit the same onStart request but override onCreateView
 * and receiveProfileData with their own radio lists.
 */
package com.torbera.m.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torbera.m.R;
import com.torbera.m.activity.Activity_More_Screen_Detail;
import com.torbera.m.adapter.Adapter_More;
import com.torbera.m.data.DTO_Member;
import com.torbera.m.data.VO_GameRoundSettings;
import com.torbera.m.data.VO_More;
import com.torbera.m.data.dto.GameRoundSettings;
import com.torbera.m.data.dto.Member;
import com.torbera.m.utils.Pref_User_Credential;

import java.util.ArrayList;

public class Fragment_More_Screen_Setting extends BaseMemberFragment {

	/**************************************************************************************************************
	 * static
	 **************************************************************************************************************/
	private static final String LOG_TAG = Fragment_More_Screen_Setting.class.getSimpleName();

	public static final String EXTRA_FRAGMENT = "fragment";

	public static Fragment_More_Screen_Setting newInstance()
	{
		Fragment_More_Screen_Setting fragment = new Fragment_More_Screen_Setting();

		return fragment;
	}
	/**************************************************************************************************************
	 * Fragment override methods
	 **************************************************************************************************************/
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The inflated layout must hold R.id.list, R.id.empty_view and R.id.content_view, because
		// refreshViews looks all three up through getView().
		View v = inflater.inflate(R.layout.fragment__more_sub, container, false);

		ListView listView = v.findViewById(R.id.list);
		listView.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				VO_More voItem = (VO_More)parent.getAdapter().getItem(position);
				// The lookup is in this fragment's own view, so whether the inflated layout
				// contains fragment_holder alone decides between an in-place editor and a separate
				// activity.
				if (getView().findViewById(R.id.fragment_holder) != null) {
					//detail holder present. using fragment replace
					Fragment_More_Screen_Setting fragment;

					// Dispatch uses the row's title resource id, the first argument makeListItem
					// passes to each VO_More, so a new setting needs both a row there and a branch
					// here.
					if (voItem.titleResId == R.string.string__more__screen_t_box) {
						fragment = Fragment_More_Screen_Setting_TBox.newInstance();
					}
					else if (voItem.titleResId == R.string.string__more__screen_t_height) {
						fragment = Fragment_More_Screen_Setting_THeight.newInstance();
					}
					else if (voItem.titleResId == R.string.string__more__screen_iron_7_distance) {
						fragment = Fragment_More_Screen_Setting_Iron7Distance.newInstance();
					}
					else if (voItem.titleResId == R.string.string__more__screen_title) {
						fragment = Fragment_More_Screen_Setting_Title.newInstance();
					}
					else if (voItem.titleResId == R.string.string__more__screen_distance_unit) {
						fragment = Fragment_More_Screen_Setting_DistanceUnit.newInstance();
					}
					else if (voItem.titleResId == R.string.string__more__screen_ball) {
						fragment = Fragment_More_Screen_Setting_BallType.newInstance();
					}
					else {
						// A row with no matching editor is ignored and the holder is left
						// unchanged.
						return;
					}

					// The child fragment manager keeps the editor inside this fragment, and each
					// tap replaces the previous editor without adding a back-stack entry.
					getChildFragmentManager().beginTransaction()
							.replace(R.id.fragment_holder, fragment)
							.commit();
				}
				else {
					//no detail holder. using activity
					Intent intent = new Intent(getActivity(), Activity_More_Screen_Detail.class);
					// Only the title resource id is passed, the same id the in-place branch
					// dispatches on.
					intent.putExtra("toolbar title : string_res_id", voItem.titleResId);
					startActivity(intent);
				}

			}
		});
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
	}
	@Override
	public void onStart()
	{
		super.onStart();
		// This runs on every start, so returning to the screen fetches the profile again; the
		// editor subclasses inherit this and fetch too.
		requestProfileFromServer(Pref_User_Credential.getUserIdx());
	}

	/**************************************************************************************************************
	 * implementation BaseMember
	 **************************************************************************************************************/
	@Override
	protected void receiveProfileData(DTO_Member dtoMember)
	{
		// All rows are rebuilt from the chosen member on each profile delivery.
		Member member = chooseMember(dtoMember);
		refreshViews(makeListItem(member));
	}
	/**************************************************************************************************************
	 * Private methods
	 **************************************************************************************************************/
	private ArrayList<VO_More> makeListItem(Member member)
	{
		// Tee box, distance unit, title and ball values are mapped to string resource ids by
		// VO_GameRoundSettings, while height and iron-7 distance are shown as raw numbers.
		GameRoundSettings grs = member.getSettings().getGameRoundOptions();
		ArrayList<VO_More> arrayList = new ArrayList<VO_More>();

		int titleTBox		= VO_GameRoundSettings.getTBoxResId(grs.getTBox());
		Integer titleTHeight	= grs.getTHeight();
		int titleDistanceUnit = VO_GameRoundSettings.getDistanceUnitResId(grs.getDistanceUnit());
		Integer titleIron7Distance = grs.getIron7Distance();
		int titleScreenTitle = VO_GameRoundSettings.getTitleResId(grs.getTitle());
		int titleBall			= VO_GameRoundSettings.getBallResId(grs.getBallType());

		// The same distance unit index that labels the unit row also picks the meter or yard
		// suffix for the iron-7 row.
		boolean b_unitMeter	= VO_GameRoundSettings.isMeterByDistanceUnitIndex(grs.getDistanceUnit());

		arrayList.add(new VO_More(R.string.string__more__screen_t_box, 	getString(titleTBox)));
		// This is Integer concatenation, so a height of 40 shows as 40mm and a null height shows
		// as nullmm.
		arrayList.add(new VO_More(R.string.string__more__screen_t_height, 	titleTHeight+"mm"));
		// For example, a distance of 150 with a unit index that counts as meter becomes 150
		// followed by the meter notation string; any other unit index uses the yard notation.
		arrayList.add(new VO_More(R.string.string__more__screen_iron_7_distance, titleIron7Distance
				+getString(b_unitMeter ? R.string.string__more__screen_distance_unit_meter_notaion
				: R.string.string__more__screen_distance_unit_yard_notaion)));
		arrayList.add(new VO_More(R.string.string__more__screen_title, 		getString(titleScreenTitle)));
		arrayList.add(new VO_More(R.string.string__more__screen_distance_unit, getString(titleDistanceUnit)));
		arrayList.add(new VO_More(R.string.string__more__screen_ball, 		getString(titleBall)));

		return arrayList;
	}

	private void refreshViews(ArrayList<VO_More> arrayList)
	{
		View emptyView = getView().findViewById(R.id.empty_view);
		View contentView = getView().findViewById(R.id.content_view);

		// makeListItem always returns six rows, so calls from receiveProfileData never take this
		// branch; it handles a null or empty list by showing the empty view and clearing the
		// adapter.
		if (arrayList== null || arrayList.size()== 0) {
			emptyView.setVisibility(View.VISIBLE);
			// INVISIBLE keeps the content's layout space while the empty view shows, whereas the
			// filled branch hides the empty view with GONE.
			contentView.setVisibility(View.INVISIBLE);
			ArrayList<VO_More> voItemList = new ArrayList<>();
			ListView listView = getView().findViewById(R.id.list);
			Adapter_More a = (Adapter_More) listView.getAdapter();
			// The adapter is created once, with dividers removed; later refreshes swap its data
			// and notify, so the click listener set in onCreateView keeps working.
			if (a == null) {
				a = new Adapter_More(getActivity(), R.layout.fragment__more__list_item, voItemList);
				listView.setDivider(null);
				listView.setAdapter(a);
			}
			else {
				a.setNewData(voItemList);
				a.notifyDataSetChanged();
			}
		}
		else {
			emptyView.setVisibility(View.GONE);
			contentView.setVisibility(View.VISIBLE);
			ListView listView = getView().findViewById(R.id.list);
			Adapter_More a = (Adapter_More) listView.getAdapter();
			if (a == null) {
				a = new Adapter_More(getActivity(), R.layout.fragment__more__list_item, arrayList);
				listView.setDivider(null);
				listView.setAdapter(a);
			}
			else {
				a.setNewData(arrayList);
				a.notifyDataSetChanged();
			}
		}
	}
}
