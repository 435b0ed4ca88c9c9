/*
 * Maps the title string id from the intent to one screen setting fragment, and the same id titles
 * the toolbar.
 */
package com.torbera.m.activity;

import androidx.fragment.app.Fragment;

import com.torbera.m.R;
import com.torbera.m.fragment.Fragment_More_Screen_Setting_BallType;
import com.torbera.m.fragment.Fragment_More_Screen_Setting_DistanceUnit;
import com.torbera.m.fragment.Fragment_More_Screen_Setting_Iron7Distance;
import com.torbera.m.fragment.Fragment_More_Screen_Setting_THeight;
import com.torbera.m.fragment.Fragment_More_Screen_Setting_TBox;
import com.torbera.m.fragment.Fragment_More_Screen_Setting_Title;
import com.torbera.m.view.ToolbarCustomTitleLayout;

/**
 * One screen setting, picked by its title string id; the fragment finishes this after saving.
 */
public class Activity_More_Screen_Detail extends Activity_Fragment_Host {
	@Override
	protected Fragment createFragment() {
		// This is 0 when the extra is missing, and 0 reaches the fallback below.
		int titleResId = getIntent().getIntExtra(ToolbarCustomTitleLayout.STRING_RESOURCE_ID, 0);
		if (titleResId == R.string.string__more__screen_t_box) return Fragment_More_Screen_Setting_TBox.newInstance();
		if (titleResId == R.string.string__more__screen_t_height) return Fragment_More_Screen_Setting_THeight.newInstance();
		if (titleResId == R.string.string__more__screen_iron_7_distance) return Fragment_More_Screen_Setting_Iron7Distance.newInstance();
		if (titleResId == R.string.string__more__screen_title) return Fragment_More_Screen_Setting_Title.newInstance();
		if (titleResId == R.string.string__more__screen_distance_unit) return Fragment_More_Screen_Setting_DistanceUnit.newInstance();
		// Ball type is the fallback, so both its own title and any id not matched above, including
		// 0, open it.
		return Fragment_More_Screen_Setting_BallType.newInstance();
	}
}
