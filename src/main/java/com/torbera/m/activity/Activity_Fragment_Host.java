package com.torbera.m.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.torbera.m.R;
import com.torbera.m.view.ToolbarCustomTitleLayout;
import com.torbera.m.webview.fragment.InterfaceCanGoBack;

/**
 * Hosts one fragment under the toolbar, as Activity_GoodSwing does: the title comes from the
 * "toolbar title : *" extras (logo when neither is set), the back arrow finishes, and Back goes
 * through the fragment first when it is an InterfaceCanGoBack.
 */
public abstract class Activity_Fragment_Host extends Activity_Base {

	protected abstract Fragment createFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity__webview_common);
		toolbarInit();
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment_holder, createFragment()).commit();
		}
	}

	private void toolbarInit() {
		ToolbarCustomTitleLayout customTitleArea = (ToolbarCustomTitleLayout) findViewById(R.id.toolbar_custom_title_layout);
		int drawableId = getIntent().getIntExtra(ToolbarCustomTitleLayout.DRAWABLE_RESOURCE_ID, 0);
		int stringId = getIntent().getIntExtra(ToolbarCustomTitleLayout.STRING_RESOURCE_ID, 0);
		if ((drawableId == 0) && (stringId == 0)) {
			customTitleArea.setTitleArea(R.drawable.torbera_logo_white, 0);
		} else {
			customTitleArea.setTitleArea(drawableId, stringId);
		}
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.icon_arrow_back);
		getSupportActionBar().setTitle("");
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		Fragment current = getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
		if (current instanceof InterfaceCanGoBack && ((InterfaceCanGoBack) current).goBack()) {
			return;
		}
		super.onBackPressed();
	}
}
