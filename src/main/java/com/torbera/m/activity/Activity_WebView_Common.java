/*
 * Hosts a shared web page fragment for a link carried in the launching intent's data URI. onCreate
 * sets up the toolbar, then reads the weblink query parameter and closes the screen when it is
 * empty. Otherwise, on first creation only, it puts a Fragment_WebView_Common built from that link
 * into the fragment holder. Back presses go to that fragment first when it implements
 * InterfaceCanGoBack, and leave the screen only when it reports it could not go back.
 */
package com.torbera.m.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.torbera.m.R;
import com.torbera.m.view.ToolbarCustomTitleLayout;
import com.torbera.m.webview.fragment.Fragment_WebView_Common;
import com.torbera.m.webview.fragment.InterfaceCanGoBack;

public class Activity_WebView_Common extends Activity_Base {

    private static final String LOG_TAG = Activity_WebView_Common.class.getSimpleName();


    /**
     * Public path segment names for other classes to use; none of them is read inside this class.
     */
    public static final String PATH_SEGMENT_NOTICE = "notice";
    public static final String PATH_SEGMENT_TOURNAMENT = "tournament";
    public static final String PATH_SEGMENT_OPEN_TOURNAMENT = "open_tournament";
    public static final String PATH_SEGMENT_COUPON = "coupon_detail";
    public static final String PATH_SEGMENT_STORE_NOTICE = "store_notice";
    public static final String PATH_SEGMENT_STORE_RECOMMEND = "store_recommend";
    public static final String PATH_SEGMENT_WELCOME = "welcome";
    public static final String PATH_SEGMENT_STORE = "store";
    public static final String PATH_SEGMENT_LESSON = "lesson";
    public static final String PATH_SEGMENT_EVENT = "event";
    public static final String PATH_SEGMENT_REPLY = "reply";
    public static final String PATH_SEGMENT_WEBVIEW = "webview";
    public static final String PATH_SEGMENT_SCORE_CARDS = "score_cards";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__webview_common);

        toolbarInit();

        // getData() has to be non-null, so the launching intent must carry a URI; for a URI ending
        // in ?weblink=x, path becomes x.
        Uri data = getIntent().getData();
        String path = data.getQueryParameter("weblink");

        // A missing or empty weblink closes the activity at once. On recreation the fragment
        // manager restores the existing fragment, so a new one is added only when
        // savedInstanceState is null, which avoids stacking a duplicate page.
        if (TextUtils.isEmpty(path)) {
            finish();
        } else if (savedInstanceState == null) {
            switchFragment(path);
        }
    }

    private void toolbarInit() {

        ToolbarCustomTitleLayout layout = (ToolbarCustomTitleLayout) findViewById(R.id.toolbar_custom_title_layout);

        if (layout != null) {

            Intent mIntent = getIntent();
            // Both extras default to 0. Only when neither is supplied does the title fall back to
            // the white logo with no text; otherwise the pair is passed through even if one of
            // them is 0.
            int drawableResId = mIntent.getIntExtra("toolbar title : drawable_res_id", 0);
            int stringResId = mIntent.getIntExtra("toolbar title : string_res_id", 0);

            if (drawableResId == 0 && stringResId == 0) {
                layout.setTitleArea(R.drawable.torbera_logo_white, 0);
            } else {
                layout.setTitleArea(drawableResId, stringResId);
            }
        }

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        // The toolbar becomes the support action bar so its default title can be blanked, leaving
        // only the custom title layout. The back arrow finishes the activity outright instead of
        // stepping back through the fragment.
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

    private void switchFragment(final String path) {
        Fragment_WebView_Common common = Fragment_WebView_Common.newInstance(path);
        // Because this is replace() and not add(), the holder keeps at most one fragment, which is
        // the one onBackPressed looks up.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_holder, common).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();

        refreshViews();
    }

    @Override
    public void onBackPressed() {
        // If goBack() returns true, the fragment has handled the press and the activity stays
        // open. If it returns false, or the fragment lacks the interface, the default behaviour
        // runs.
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
