/*
 * Picks the fragment for a More entry by comparing the title string id from the intent against a
 * fixed list. The same id is the toolbar title that Activity_Fragment_Host reads.
 */
package com.torbera.m.activity;

import androidx.fragment.app.Fragment;

import com.torbera.m.R;
import com.torbera.m.fragment.Fragment_More_Block_Friend_Management;
import com.torbera.m.fragment.Fragment_More_Friend_Management;
import com.torbera.m.fragment.Fragment_More_Hidden_Friend_Management;
import com.torbera.m.fragment.Fragment_More_Noti_Setting;
import com.torbera.m.fragment.Fragment_More_Open_Profile_Setting;
import com.torbera.m.fragment.Fragment_More_Screen_Setting;
import com.torbera.m.fragment.Fragment_More_Terms;
import com.torbera.m.fragment.Fragment_More_Version_Information;
import com.torbera.m.view.ToolbarCustomTitleLayout;

/**
 * One More-menu entry, picked by its title string id, which is also the toolbar title.
 */
public class Activity_More_Detail extends Activity_Fragment_Host {
	@Override
	protected Fragment createFragment() {
		// This is 0 when the extra is missing, and 0 matches none of the cases below.
		int titleResId = getIntent().getIntExtra(ToolbarCustomTitleLayout.STRING_RESOURCE_ID, 0);
		if (titleResId == R.string.string__more__profile_open) return Fragment_More_Open_Profile_Setting.newInstance();
		if (titleResId == R.string.string__more__friend_management) return Fragment_More_Friend_Management.newInstance();
		if (titleResId == R.string.string__more__screen_setting) return Fragment_More_Screen_Setting.newInstance();
		if (titleResId == R.string.string__more__noti_setting) return Fragment_More_Noti_Setting.newInstance();
		if (titleResId == R.string.string__more__terms) return Fragment_More_Terms.newInstance();
		if (titleResId == R.string.string__more__hidden_friend_management) return Fragment_More_Hidden_Friend_Management.newInstance();
		if (titleResId == R.string.string__more__block_friend_management) return Fragment_More_Block_Friend_Management.newInstance();
		// Every id that is not matched above, including 0 and the version information title, opens
		// the version information screen. This means an unknown title shows that screen under its
		// own toolbar text.
		return Fragment_More_Version_Information.newInstance();
	}
}
