/*
 * Shows the member web page fragment under a toolbar whose title comes from two integer intent
 * extras, falling back to the logo when neither is given. The fragment is created only on first
 * launch, and back presses go to it first when it implements InterfaceCanGoBack.
 */
package com.torbera.m.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.torbera.m.R;
import com.torbera.m.view.ToolbarCustomTitleLayout;
import com.torbera.m.webview.fragment.Fragment_WebView_Member;
import com.torbera.m.webview.fragment.InterfaceCanGoBack;

public class Activity_WebView_Member extends Activity_Base {

    private static final String LOG_TAG = Activity_WebView_Member.class.getSimpleName();


    public static final String PATH_SEGMENT  = "common_webview";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__webview_common);

        toolbarInit();

        // Skipped on recreation because the fragment manager restores the fragment already in the
        // holder; adding another would duplicate it.
        if (savedInstanceState == null) {
            switchFragment();
        }
    }

    private void toolbarInit() {

        ToolbarCustomTitleLayout layout = (ToolbarCustomTitleLayout) findViewById(R.id.toolbar_custom_title_layout);

        if (layout != null) {

            Intent mIntent = getIntent();
            // Both extras default to 0; the white logo is used only when both are 0.
            int drawableResId = mIntent.getIntExtra("toolbar title : drawable_res_id", 0);
            int stringResId = mIntent.getIntExtra("toolbar title : string_res_id", 0);

            if (drawableResId == 0 && stringResId == 0) {
                layout.setTitleArea(R.drawable.torbera_logo_white, 0);
            } else {
                layout.setTitleArea(drawableResId, stringResId);
            }
        }

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.icon_arrow_back);
        getSupportActionBar().setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void switchFragment() {
        Fragment_WebView_Member member = Fragment_WebView_Member.newInstance();
        // replace() keeps a single fragment in the holder, the one onBackPressed finds by id.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_holder, member).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();

        refreshViews();
    }

    @Override
    public void onBackPressed() {
        // A true result from goBack() consumes the press; false, or a fragment without the
        // interface, lets the default back handling run.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
        if ( fragment instanceof InterfaceCanGoBack ) {
            if ( !((InterfaceCanGoBack)fragment).goBack() ) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    private void refreshViews() {

    }

}
