package com.torbera.m.activity;

import androidx.fragment.app.Fragment;

import com.torbera.m.fragment.Fragment_Profile_Picture;

/**
 * Full-screen profile picture; the fragment reads "key_profile_picture_url" from this intent.
 */
public class Activity_Profile_Picture extends Activity_Fragment_Host {
	@Override
	protected Fragment createFragment() {
		return Fragment_Profile_Picture.newInstance();
	}
}
