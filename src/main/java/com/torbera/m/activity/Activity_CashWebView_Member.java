/*
 * Hosts Fragment_CashWebView_Member under a toolbar and sends the user to Activity_Intro when they
 * leave. onCreate sets the layout and toolbar, then adds the fragment into fragment_holder only on
 * a fresh start. Both the toolbar arrow and the system back key end by opening Activity_Intro and
 * finishing this activity. The back key first gives the fragment a chance to handle the press
 * through InterfaceCanGoBack.
 */
package com.torbera.m.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.torbera.m.R;
import com.torbera.m.view.ToolbarCustomTitleLayout;
import com.torbera.m.webview.fragment.Fragment_CashWebView_Member;
import com.torbera.m.webview.fragment.InterfaceCanGoBack;

public class Activity_CashWebView_Member
        extends Activity_Base {

    private static final String LOG_TAG = Activity_CashWebView_Member.class.getSimpleName();

    public static final String PATH_SEGMENT = "common_webview";

    /**
     * Both title extras default to 0; when both are 0 the logo is shown. For example, a caller
     * passing only string_res_id 0 gets the logo, while any non-zero value is passed through to
     * setTitleArea.
     */
    private void toolbarInit() {
        ToolbarCustomTitleLayout mToolbarCustomTitleLayout = (ToolbarCustomTitleLayout) findViewById(R.id.toolbar_custom_title_layout);
        if (mToolbarCustomTitleLayout != null) {
            // retrieve title string resource from intent
            int _drawable_id = getIntent().getIntExtra("toolbar title : drawable_res_id", 0);
            int _string_res_id = getIntent().getIntExtra("toolbar title : string_res_id", 0);

            // set toolbar title content
            if (_drawable_id == 0 && _string_res_id == 0) {
                mToolbarCustomTitleLayout.setTitleArea(R.drawable.torbera_logo_white, 0);
            } else {
                mToolbarCustomTitleLayout.setTitleArea(_drawable_id, _string_res_id);
            }

        }

        // Toolbar attach to context(activity)
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.icon_arrow_back);
        getSupportActionBar().setTitle("");
        // The arrow skips the fragment's own back handling and always goes to the intro screen
        // with title resource 0.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Activity_CashWebView_Member.this, Activity_Intro.class);
                intent.putExtra("toolbar title : string_res_id", 0);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__webview_common);

        toolbarInit();
        // Called after toolbarInit so the toolbar is set up first. On recreation the restored
        // fragment is kept, so the fragment is only added on a fresh start.
        if (savedInstanceState == null) {
            switchFragment();
        }
    }

    /**
     * Add Fragment
     */
    private void switchFragment() {

        Fragment fragment = null;

        fragment = Fragment_CashWebView_Member.newInstance();

        // replace swaps out any fragment already in the holder, so the holder contains only this
        // one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_holder, fragment)
                .commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshViews();
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
        // The intro screen opens when the fragment does not implement InterfaceCanGoBack or its
        // goBack() returns false. When goBack() returns true, the press counts as handled and the
        // activity stays.
        if (!(fragment instanceof InterfaceCanGoBack) || !((InterfaceCanGoBack) fragment).goBack()) {
            Intent intent = new Intent(this, Activity_Intro.class);
            intent.putExtra("toolbar title : string_res_id", 0);
            startActivity(intent);
            finish();
        }
    }

    /**
     * onResume()메소드 안에서 호출한다.
     */
    private void refreshViews() {

    }


}
