/*
 * Shows one web page inside a fragment, chosen by a string extra, under a toolbar whose title
 * comes from other extras. onCreate sets the layout, runs toolbarInit, then runs switchFragment,
 * which puts a Fragment_WebView_Common for the chosen URL into R.id.fragment_holder. Both the
 * toolbar's back arrow and the system back key first ask the current fragment, if it implements
 * InterfaceCanGoBack, to step back in its own history. Only when it does not step back does the
 * activity finish or fall back to the default back behaviour. For the course page the activity
 * also receives page titles and shows them in the toolbar.
 */
package com.torbera.m.webview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.torbera.m.R;
import com.torbera.m.activity.Activity_Base;
import com.torbera.m.utils.Utils_UrlResolver;
import com.torbera.m.view.ToolbarCustomTitleLayout;
import com.torbera.m.webview.fragment.Fragment_WebView_Common;
import com.torbera.m.webview.fragment.InterfaceCanGoBack;

public class Activity_WebView_Navigation extends Activity_Base
        implements Fragment_WebView_Common.onWebviewChangeTitle
{
    private static final String LOG_TAG = Activity_WebView_Navigation.class.getSimpleName();


    /**
     * Extra key for the page choice; each VALUE_ constant below is this key plus a suffix, e.g.
     * "webview url type : news". The concatenations are compile-time constants, which is why
     * switchFragment can use them as case labels.
     */
    public static final String KEY_WEBVIEW_URL_TYPE = "webview url type";
    public static final String VALUE_WEBVIEW_URL_TYPE__RECORD = KEY_WEBVIEW_URL_TYPE + " : record";
    public static final String VALUE_WEBVIEW_URL_TYPE__FIND_SHOP = KEY_WEBVIEW_URL_TYPE + " : find shop";
    public static final String VALUE_WEBVIEW_URL_TYPE__FAVORITE_SHOP = KEY_WEBVIEW_URL_TYPE + " : favorite shop";
    public static final String VALUE_WEBVIEW_URL_TYPE__GOODSWING = KEY_WEBVIEW_URL_TYPE + " : goodswing";
    public static final String VALUE_WEBVIEW_URL_TYPE__NEWS = KEY_WEBVIEW_URL_TYPE + " : news";
    public static final String VALUE_WEBVIEW_URL_TYPE__EVENT = KEY_WEBVIEW_URL_TYPE + " : event";
    public static final String VALUE_WEBVIEW_URL_TYPE__HELP = KEY_WEBVIEW_URL_TYPE + " : help";

    public static final String VALUE_WEBVIEW_URL_TYPE__LESSON = KEY_WEBVIEW_URL_TYPE + " : lesson";
    public static final String VALUE_WEBVIEW_URL_TYPE__BIZ = KEY_WEBVIEW_URL_TYPE + " : biz";
    public static final String VALUE_WEBVIEW_URL_TYPE__MEMBER = KEY_WEBVIEW_URL_TYPE + " : member";
    public static final String VALUE_WEBVIEW_URL_TYPE__COURSE = KEY_WEBVIEW_URL_TYPE + " : course";

    /**
     * Extra key for a string resource id shown as the toolbar title; it is read as an int, and 0
     * or less means no title was given.
     */
    public static final String KEY_WEBVIEW_TITLE = "KEY_TITLE";

    /**
     * Set in toolbarInit and used later by onWebviewCommonTitle, so the title callback relies on
     * onCreate having already run toolbarInit.
     */
    private ToolbarCustomTitleLayout toolbarCustomTitleLayout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity__webview_common);

        Intent intent = getIntent();

        // A missing extra gives 0, which makes toolbarInit fall back to the two other title
        // extras.
        int intExtraTitle = intent.getIntExtra(KEY_WEBVIEW_TITLE, 0);
        String stringExtraWebviewUrlType = intent.getStringExtra(KEY_WEBVIEW_URL_TYPE);


        // The toolbar is set up before the fragment is added, so toolbarCustomTitleLayout already
        // exists when a fragment reports a title.
        toolbarInit(intExtraTitle);

        switchFragment(stringExtraWebviewUrlType);
    }

    private void toolbarInit(int intExtraTitle)
    {
        toolbarCustomTitleLayout =
                (ToolbarCustomTitleLayout) findViewById(R.id.toolbar_custom_title_layout);

        if(toolbarCustomTitleLayout != null)
        {
            // A positive title id wins and is shown as text with no drawable, since 0 is passed
            // for the drawable.
            if(intExtraTitle > 0)
            {
                toolbarCustomTitleLayout.setTitleArea(0,intExtraTitle);
            }
            else
            {
                Intent intent = getIntent();

                int drawable_res_id = intent.getIntExtra("toolbar title : drawable_res_id",0);
                int string_res_id = intent.getIntExtra("toolbar title : string_res_id",0);

                // With neither resource id given, the white logo drawable is shown; if only one is
                // given, the other goes through as 0.
                if(drawable_res_id == 0 && string_res_id == 0)
                {
                    toolbarCustomTitleLayout
                            .setTitleArea(R.drawable.torbera_logo_white,0);
                }
                else
                {
                    toolbarCustomTitleLayout
                            .setTitleArea(drawable_res_id,string_res_id);
                }
            }
        }

        // 상단 바 설정
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);

        myToolbar.setNavigationIcon(R.drawable.icon_arrow_back);
        // Clears the action bar's own title so that only the custom title layout shows text.
        getSupportActionBar().setTitle("");

        myToolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Fragment fragment = getSupportFragmentManager()
                        .findFragmentById(R.id.fragment_holder);

                // Finish by default; when the fragment implements InterfaceCanGoBack, finish only
                // if its goBack() returns false.
                boolean isFinishActivity = true;

                if(fragment instanceof InterfaceCanGoBack)
                {
                    boolean isGoBackWebViewFragment = ((InterfaceCanGoBack)fragment).goBack();

                    isFinishActivity = !isGoBackWebViewFragment;
                }

                if(isFinishActivity)
                {
                    finish();
                }
            }
        });

    }

    /**
     * urlType must not be null, because switching on a null String throws NullPointerException; an
     * unknown value takes the default case and keeps the record page set just below.
     */
    private void switchFragment(String urlType)
    {
        Fragment_WebView_Common fragment_webView_common;

        // 기본 Fragment 는 내 시타 페이지로 한다.
        fragment_webView_common
                = Fragment_WebView_Common.newInstance(Utils_UrlResolver.WebViewUrls.getRecordInitialUrl());

        switch (urlType)
        {
            case VALUE_WEBVIEW_URL_TYPE__MEMBER:

                fragment_webView_common
                        = Fragment_WebView_Common.newInstance(Utils_UrlResolver.WebViewUrls.getMemberUrl());

                break;

            case VALUE_WEBVIEW_URL_TYPE__BIZ:

                fragment_webView_common
                        = Fragment_WebView_Common.newInstance(Utils_UrlResolver.WebViewUrls.getBizInitialUrl());

                break;

            case VALUE_WEBVIEW_URL_TYPE__EVENT:

                fragment_webView_common
                        = Fragment_WebView_Common.newInstance(Utils_UrlResolver.WebViewUrls.getEventInitialUrl());

                break;

            case VALUE_WEBVIEW_URL_TYPE__HELP:

                fragment_webView_common
                        = Fragment_WebView_Common.newInstance(Utils_UrlResolver.WebViewUrls.getHelpInitialUrl());

                break;

            case VALUE_WEBVIEW_URL_TYPE__NEWS:

                fragment_webView_common
                        = Fragment_WebView_Common.newInstance(Utils_UrlResolver.WebViewUrls.getNewsInitialUrl());

                break;

            case VALUE_WEBVIEW_URL_TYPE__GOODSWING:

                fragment_webView_common
                        = Fragment_WebView_Common.newInstance(Utils_UrlResolver.WebViewUrls.getGoodSwingInitialUrl());

                break;

            case VALUE_WEBVIEW_URL_TYPE__RECORD:

                fragment_webView_common
                        = Fragment_WebView_Common.newInstance(Utils_UrlResolver.WebViewUrls.getRecordInitialUrl());

                break;

            case VALUE_WEBVIEW_URL_TYPE__FAVORITE_SHOP:

                fragment_webView_common
                        = Fragment_WebView_Common.newInstance(Utils_UrlResolver.WebViewUrls.getFavoriteShopInitialUrl());

                break;

            case VALUE_WEBVIEW_URL_TYPE__COURSE:

                fragment_webView_common
                        = Fragment_WebView_Common.newInstance(Utils_UrlResolver.WebViewUrls.getCourseUrl());

                // Only the course page gets this activity as its title listener, so within this
                // class onWebviewCommonTitle is wired up for that page only.
                fragment_webView_common.setiChangeTitleListener(this);

                break;

            case VALUE_WEBVIEW_URL_TYPE__FIND_SHOP:

                fragment_webView_common
                        = Fragment_WebView_Common.newInstance(Utils_UrlResolver.WebViewUrls.getFindShopInitialUrl());

                break;

            case VALUE_WEBVIEW_URL_TYPE__LESSON:

                fragment_webView_common
                        = Fragment_WebView_Common.newInstance(Utils_UrlResolver.WebViewUrls.getLessonInitialUrl());

                break;


            default:
                break;

        }

        // replace() removes any fragment already in the holder, so the holder shows just the new
        // page.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_holder, fragment_webView_common)
                .commit();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }


    /**
     * Follows the same rule as the toolbar arrow. If the fragment steps back in its history, the
     * key press is consumed. Otherwise, or if the lookup throws, the default back behaviour runs.
     */
    @Override
    public void onBackPressed()
    {
        try
        {
            if(getSupportFragmentManager() != null)
            {
                Fragment fragment = getSupportFragmentManager()
                        .findFragmentById(R.id.fragment_holder);

                if(fragment instanceof InterfaceCanGoBack)
                {
                    boolean isCanGoBack = ((InterfaceCanGoBack)fragment).goBack();

                    if(isCanGoBack)
                    {
                        return;
                    }
                }

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        super.onBackPressed();
    }

    /**
     * Called by the course fragment with its page title, which is passed on to the custom title
     * layout.
     */
    @Override
    public void onWebviewCommonTitle(String webViewTitle)
    {
        toolbarCustomTitleLayout.setTitle(webViewTitle);
    }
}
