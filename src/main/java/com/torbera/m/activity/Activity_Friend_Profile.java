package com.torbera.m.activity;

import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.torbera.m.fragment.Fragment_Profile;

/**
 * Another member's profile. The member comes from the "user_id" extra, or else from the userId
 * query of a friend_profile link.
 */
public class Activity_Friend_Profile extends Activity_Fragment_Host {
	@Override
	protected Fragment createFragment() {
		int userId = getIntent().getIntExtra(Fragment_Profile.KEY_USER_ID, 0);
		Uri data = getIntent().getData();
		if (userId == 0 && data != null && data.getQueryParameter("userId") != null) {
			userId = Integer.parseInt(data.getQueryParameter("userId"));
		}
		Fragment fragment = Fragment_Profile.newInstance();
		Bundle args = new Bundle();
		args.putInt(Fragment_Profile.KEY_USER_ID, userId);
		fragment.setArguments(args);
		return fragment;
	}
}
