/*
 * Hosts the good-swing web-view fragment under a back-arrow toolbar. It also gives that fragment
 * the first chance to handle Back. The fragment is created only on a fresh start, and
 * onBackPressed asks whatever fragment is in the holder, including a restored one.
 */
package com.torbera.m.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torbera.m.R;
import com.torbera.m.view.ToolbarCustomTitleLayout;
import com.torbera.m.webview.fragment.Fragment_WebView_GoodSwing;
import com.torbera.m.webview.fragment.InterfaceCanGoBack;

public class Activity_GoodSwing extends Activity_Base {
	private static final String LOG_TAG = Activity_GoodSwing.class.getSimpleName();
	public static final String PATH_SEGMENT = "good_swings";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity__webview_common);
		toolbarInit();
		Intent intent = getIntent();
		if (savedInstanceState == null) {
			switchFragment();
		}
	}

	private void toolbarInit() {
		ToolbarCustomTitleLayout cutsomTitleArea = (ToolbarCustomTitleLayout) findViewById(R.id.toolbar_custom_title_layout);
		if (cutsomTitleArea != null) {
			Intent intent = getIntent();
			int drawableId = intent.getIntExtra("toolbar title : drawable_res_id", 0);
			int stringId = intent.getIntExtra("toolbar title : string_res_id", 0);
			// Both extras absent (default 0) means the white logo is shown with no title text.
			if ((drawableId == 0) && (stringId == 0)) {
				cutsomTitleArea.setTitleArea(R.drawable.torbera_logo_white, 0);
			} else {
				cutsomTitleArea.setTitleArea(drawableId, stringId);
			}
		}
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.icon_arrow_back);
		// The system title is cleared so only the custom title layout shows text.
		getSupportActionBar().setTitle("");
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void switchFragment() {
		Fragment fragment = null;
		fragment = Fragment_WebView_GoodSwing.newInstance();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Only a fresh start puts an instance in the holder; a recreated activity keeps the restored one.
		ft.replace(R.id.fragment_holder, fragment);
		ft.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshViews();
	}

	@Override
	public void onBackPressed() {
		FragmentManager fm = getSupportFragmentManager();
		// The fragment is looked up by container id, so this also finds the instance restored
		// after recreation.
		Fragment fm_currentFragment = fm.findFragmentById(R.id.fragment_holder);
		if (fm_currentFragment instanceof InterfaceCanGoBack) {
			// A true result means the fragment consumed the press and the activity stays. A false
			// result, or a fragment without InterfaceCanGoBack, falls through to the default Back
			// handling.
			if (((InterfaceCanGoBack) fm_currentFragment).goBack() == true) {
				return;
			}
		}
		super.onBackPressed();
	}

	/**
	 * Empty hook, called on every resume.
	 */
	private void refreshViews() {
	}
}
