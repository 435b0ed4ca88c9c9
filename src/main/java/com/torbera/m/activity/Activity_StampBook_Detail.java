package com.torbera.m.activity;

import androidx.fragment.app.Fragment;

import com.torbera.m.fragment.Fragment_StampBook_Detail;

/**
 * One stamp book; the fragment reads "key_stamp_item" from this intent.
 */
public class Activity_StampBook_Detail extends Activity_Fragment_Host {
	@Override
	protected Fragment createFragment() {
		return Fragment_StampBook_Detail.newInstance();
	}
}
