package com.torbera.m.activity;

import androidx.fragment.app.Fragment;

import com.torbera.m.fragment.Fragment_StampBook;

/**
 * Stamp book list, opened by stamp_cards links.
 */
public class Activity_StampBook extends Activity_Fragment_Host {
	@Override
	protected Fragment createFragment() {
		return Fragment_StampBook.newInstance();
	}
}
