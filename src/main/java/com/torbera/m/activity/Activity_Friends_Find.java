/*
 * Shows the friend search fragment, with the toolbar and Back handling of Activity_Fragment_Host.
 */
package com.torbera.m.activity;

import androidx.fragment.app.Fragment;

import com.torbera.m.fragment.Fragment_Friends_Find;

/**
 * Friend search screen.
 */
public class Activity_Friends_Find extends Activity_Fragment_Host {
	@Override
	protected Fragment createFragment() {
		return Fragment_Friends_Find.newInstance();
	}
}
