package com.torbera.m.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.torbera.m.R;
import com.torbera.m.fragment.Fragment_Trophy;

/**
 * Trophy list. Fragment_Trophy keeps its data in its arguments, so it always gets a Bundle, with
 * the filter from the extra or "all". Its filter picker answers to its target fragment, a
 * FilterTarget, which hands the picked label on to it (a fragment can't be its own target).
 */
public class Activity_Trophy extends Activity_Fragment_Host {
	@Override
	protected Fragment createFragment() {
		String filter = getIntent().getStringExtra(Fragment_Trophy.VALUE_TROPHY_FILTER);
		Bundle args = new Bundle();
		args.putString(Fragment_Trophy.VALUE_TROPHY_FILTER, filter != null ? filter : getString(R.string.string_common__filter_all));
		Fragment fragment = Fragment_Trophy.newInstance();
		fragment.setArguments(args);
		Fragment target = new FilterTarget();
		getSupportFragmentManager().beginTransaction().add(target, null).commit();
		fragment.setTargetFragment(target, 0);
		return fragment;
	}

	public static class FilterTarget extends Fragment {
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			getParentFragmentManager().findFragmentById(R.id.fragment_holder).onActivityResult(requestCode, resultCode, data);
		}
	}
}
