package com.torbera.m.activity;

import androidx.fragment.app.Fragment;

import com.torbera.m.fragment.Fragment_Login;

/**
 * Login screen, started by Pref_User_Credential.requestLogin(). Fragment_Login does the work and
 * finishes this activity when the login succeeds.
 */
public class Activity_Login extends Activity_Fragment_Host {
	@Override
	protected Fragment createFragment() {
		return Fragment_Login.newInstance();
	}
}
