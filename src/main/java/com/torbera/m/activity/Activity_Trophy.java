package com.torbera.m.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.torbera.m.R;
import com.torbera.m.fragment.Fragment_Trophy;

/**
 * Trophy list. Fragment_Trophy keeps its data in its arguments, so it always gets a Bundle, with
 * the filter from the extra or "all".
 */
public class Activity_Trophy extends Activity_Fragment_Host {
	public static final String PATH_SEGMENT = "trophies";

	@Override
	protected Fragment createFragment() {
		String filter = getIntent().getStringExtra(Fragment_Trophy.VALUE_TROPHY_FILTER);
		Bundle args = new Bundle();
		args.putString(Fragment_Trophy.VALUE_TROPHY_FILTER, filter != null ? filter : getString(R.string.string_common__filter_all));
		Fragment fragment = Fragment_Trophy.newInstance();
		fragment.setArguments(args);
		return fragment;
	}
}
