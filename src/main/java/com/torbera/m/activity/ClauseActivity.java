/*
 * Displays one terms document in a WebView, chosen by the clauseTitle intent extra. onCreate reads
 * that extra before toolbarInit, because toolbarInit compares it against five clause title string
 * resources to pick the custom title area. Matching comparisons in onCreate then pick the page to
 * load. Caching is off while loading and the cache is cleared on destroy, so each visit fetches
 * the page again; a title matching none of the five loads nothing.
 */
package com.torbera.m.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.torbera.m.R;
import com.torbera.m.view.ToolbarCustomTitleLayout;

public class ClauseActivity extends Activity_Base {
    /**
     * Held as a field so onDestroy can clear its cache.
     */
    private WebView webview;

    /**
     * Set from the clauseTitle extra before toolbarInit runs. Both the title area and the page are
     * chosen by calling equals on it, so the extra must be present.
     */
    private String clauseTitleValue = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_clause);

        // 인텐트
        clauseTitleValue = getIntent().getExtras().getString("clauseTitle");

        // Toolbar
        toolbarInit();

        webview = (WebView) findViewById(R.id.webview);
        // LOAD_NO_CACHE makes loads go to the network instead of a stored copy, so a changed terms
        // page is fetched afresh.
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.getSettings().setJavaScriptEnabled(true);
        // Matching is exact string equality with localized resources, so the caller must pass the
        // text of one of these same resources; the first match wins. clause_title2 and
        // clause_title7 load different pages even though they share a title area.
        if(clauseTitleValue.equals(getResources().getString(R.string.clause_title))){ // 약관
            webview.loadUrl("http://terms-host.example/app/agreement");
        }else if(clauseTitleValue.equals(getResources().getString(R.string.clause_title2))){ // 개인정보
            webview.loadUrl("http://terms-host.example/app/collection");
        }else if(clauseTitleValue.equals(getResources().getString(R.string.clause_title7))){ // 위치정보
            webview.loadUrl("http://terms-host.example/app/location");
        }else if(clauseTitleValue.equals(getResources().getString(R.string.clause_title4_2))){
            webview.loadUrl("http://terms-host.example/app/provide");
        }else if(clauseTitleValue.equals(getResources().getString(R.string.clause_title5))){ // 혜택
            webview.loadUrl("http://terms-host.example/app/marketing");
        }
        // With a WebViewClient set, links tapped in the page open inside this WebView instead of
        // being handed to an external browser.
        webview.setWebViewClient(new WebViewClientClass());
    }

    private class WebViewClientClass extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // WebView 내에서 표시
            return super.shouldOverrideUrlLoading(view, url);
        }

    }

    private void toolbarInit() {

        ToolbarCustomTitleLayout layout = (ToolbarCustomTitleLayout) findViewById(R.id.toolbar_custom_title_layout);

        if (layout != null) {

            Intent mIntent = getIntent();

            int drawableResId = mIntent.getIntExtra("toolbar title : drawable_res_id", 0);
            int stringResId = mIntent.getIntExtra("toolbar title : string_res_id", 0);

            // Whether or not the extras are set, the matching clause title selects one of four
            // title areas, with clause_title2 and clause_title7 sharing the second. The extras, 0
            // when absent, are passed through unchanged.
            if (drawableResId == 0 && stringResId == 0) {
                if(clauseTitleValue.equals(getResources().getString(R.string.clause_title))){
                    layout.setTitleClause1Area(drawableResId, stringResId);
                }else if(clauseTitleValue.equals(getResources().getString(R.string.clause_title2))){
                    layout.setTitleClause2Area(drawableResId, stringResId);
                }else if(clauseTitleValue.equals(getResources().getString(R.string.clause_title7))){
                    layout.setTitleClause2Area(drawableResId, stringResId);
                }else if(clauseTitleValue.equals(getResources().getString(R.string.clause_title4_2))){
                    layout.setTitleClause3Area(drawableResId, stringResId);
                }else if(clauseTitleValue.equals(getResources().getString(R.string.clause_title5))){
                    layout.setTitleClause4Area(drawableResId, stringResId);
                }

            } else {

                if(clauseTitleValue.equals(getResources().getString(R.string.clause_title))){
                    layout.setTitleClause1Area(drawableResId, stringResId);
                }else if(clauseTitleValue.equals(getResources().getString(R.string.clause_title2))){
                    layout.setTitleClause2Area(drawableResId, stringResId);
                }else if(clauseTitleValue.equals(getResources().getString(R.string.clause_title7))){
                    layout.setTitleClause2Area(drawableResId, stringResId);
                }else if(clauseTitleValue.equals(getResources().getString(R.string.clause_title4_2))){
                    layout.setTitleClause3Area(drawableResId, stringResId);
                }else if(clauseTitleValue.equals(getResources().getString(R.string.clause_title5))){
                    layout.setTitleClause4Area(drawableResId, stringResId);
                }
            }
        }

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);

        // The toolbar is hidden but still made the action bar; its back arrow would finish the
        // activity if it were shown.
        toolbar.setVisibility(View.GONE);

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

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Passing true also deletes cached files on disk, not just the memory cache. It runs
        // before super.onDestroy, while the view still exists.
        webview.clearCache(true);
        super.onDestroy();
    }

}
