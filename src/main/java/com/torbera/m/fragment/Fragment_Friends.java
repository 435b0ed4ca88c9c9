/*
 * Hosts three friend tabs in a ViewPager under a SlidingTabsLayout, creating each page fragment on
 * demand and passing it the "string uri" argument this fragment was given. The path of that
 * argument also selects the initial tab. The content view stays hidden until refreshViews sees a
 * logged-in user, which happens on resume and whenever the credential content URI changes; an
 * observer watches that URI for as long as the view exists. Activity results with RESULT_OK are
 * forwarded to the current page when that page is the ranks fragment.
 */
package com.torbera.m.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torbera.m.R;
import com.torbera.m.utils.Pref_User_Credential;
import com.torbera.m.view.SlidingTabsLayout;

public class Fragment_Friends extends Fragment
{
    private static final String LOG_TAG = Fragment_Friends.class.getSimpleName();
    public static final String PATH_SEGMENT = "friends";

    private static final int IDX_FRIENDS_RANKS = 0;
    private static final int IDX_FRIENDS_REQUESTS = 1;
    private static final int IDX_FRIENDS_INVITES = 2;

    /**
     * A Handler created with no Looper runs userObserver's callbacks on the thread that constructs
     * the fragment.
     */
    Handler handler = new Handler();
    ContentObserver userObserver = new ContentObserver(handler)
    {
        @Override
        public void onChange(boolean selfChange)
        {
            super.onChange(selfChange);
            onChangeUserCredential();
        }
    };

    public static Fragment_Friends newInstance()
    {
        return new Fragment_Friends();
    }

    protected void onChangeUserCredential()
    {
        refreshViews();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.fragment__friends, container, false);

        SlidingTabsLayout slidingTabsLayout = (SlidingTabsLayout) view.findViewById(R.id.sliding_tabs_layout);
        slidingTabInit(slidingTabsLayout);

        ViewPager viewPager = (ViewPager) view.findViewById(R.id.pager);
        viewPager.setAdapter(new TabsAdapter(getChildFragmentManager(), view));
        slidingTabsLayout.setViewPager(viewPager);

        // The tab is chosen by substring tests in this order. A path containing both "ranks" and
        // "requests" opens ranks, and a path that matches none also falls back to ranks.
        if (getArguments() != null)
        {
            String strUri = getArguments().getString("string uri");
            if (strUri != null)
            {
                Uri uri = Uri.parse(strUri);
                String path = uri.getPath();

                int index;
                if (path.contains("ranks"))
                {
                    index = IDX_FRIENDS_RANKS;
                }
                else if (path.contains("requests"))
                {
                    index = IDX_FRIENDS_REQUESTS;
                }
                else if (path.contains("invites"))
                {
                    index = IDX_FRIENDS_INVITES;
                }
                else
                {
                    index = IDX_FRIENDS_RANKS;
                }
                slidingTabsLayout.transferTab(index);
            }
        }

        // Hidden until refreshViews in onResume confirms a login.
        view.findViewById(R.id.content_view).setVisibility(View.GONE);

        if (!Pref_User_Credential.isUserLoggedIn())
            Pref_User_Credential.requestLogin();

        // Registered on every onCreateView and removed in onDestroyView, so it follows the view's
        // lifetime rather than the fragment's.
        getContext().getContentResolver().registerContentObserver(Pref_User_Credential.CONTENT_URI, false, userObserver);
        return view;
    }

    @Override
    public void onDestroyView()
    {
        getContext().getContentResolver().unregisterContentObserver(userObserver);
        super.onDestroyView();
    }

    private void slidingTabInit(SlidingTabsLayout slidingTabsLayout)
    {
        // View IDs and titles are paired by index, and getItem's positions 0 to 2 follow the same
        // order.
        final int[] VIEW_IDS = new int[]{R.id.sliding_tab1, R.id.sliding_tab2, R.id.sliding_tab3};
        final int[] TAB_TITLES = new int[]
                {
                        R.string.string__friend__sliding_tab_label__ranks,
                        R.string.string__friend__sliding_tab_label__request,
                        R.string.string__friend__sliding_tab_label__search
                };
        slidingTabsLayout.initTabs(VIEW_IDS, TAB_TITLES);
    }

    private class TabsAdapter extends FragmentPagerAdapter
    {
        View rootView;

        public TabsAdapter(FragmentManager fm, View rootView)
        {
            super(fm);
            this.rootView = rootView;
        }

        @Override
        public Fragment getItem(int position)
        {
            Bundle bundle = new Bundle();

            Fragment f = null;
            // Every page receives a copy of the parent's "string uri" argument when arguments
            // exist; the ranks page also gets a "rank type" entry.
            if (getArguments() != null)
                bundle.putString("string uri", getArguments().getString("string uri"));
            switch (position)
            {
                case IDX_FRIENDS_RANKS:
                    f = Fragment_Friends_Ranks.newInstance();
                    bundle.putString("rank type", "rank type : record");
                    f.setArguments(bundle);
                    break;
                case IDX_FRIENDS_REQUESTS:
                    f = Fragment_Friends_Requests.newInstance();
                    f.setArguments(bundle);
                    break;
                case IDX_FRIENDS_INVITES:
                    f = Fragment_Friends_Invite.newInstance();
                    f.setArguments(bundle);
                    break;
                // Any other position only logs and returns null.
                default:
                    Log.d(LOG_TAG, "Un-supported showing game status.");
            }
            return f;
        }

        @Override
        public int getCount()
        {
            // The page count follows the tab count of the sliding tabs layout, so an added tab
            // there needs a matching case in getItem.
            return ((SlidingTabsLayout) rootView.findViewById(R.id.sliding_tabs_layout)).getTabsCount();
        }
    }

    public void onResume()
    {
        super.onResume();
        refreshViews();
    }

    private void refreshViews()
    {
        // Uses getView() without a null check, so it needs a created view.
        if (!Pref_User_Credential.isUserLoggedIn())
            getView().findViewById(R.id.content_view).setVisibility(View.GONE);
        else
            getView().findViewById(R.id.content_view).setVisibility(View.VISIBLE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK)
        {
            if (requestCode == 1000)
            {
                ViewPager pager = (ViewPager) getView().findViewById(R.id.pager);
                // On a FragmentPagerAdapter, instantiateItem returns the page already added at
                // that position when one exists, so the result reaches the visible ranks page
                // rather than a new one; other pages do not receive it.
                Fragment fragment = (Fragment) ((TabsAdapter) pager.getAdapter()).instantiateItem(pager, pager.getCurrentItem());
                if (fragment instanceof Fragment_Friends_Ranks)
                {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
            else if ((requestCode & 0x400) > 0)
            {
                // Any code with bit 0x400 set takes this path. For example, 1025 & 0x400 is 0x400,
                // while 1000 & 0x400 is 0, so 1000 needs its own branch above.
                ViewPager pager = (ViewPager) getView().findViewById(R.id.pager);
                Fragment fragment = (Fragment) ((TabsAdapter) pager.getAdapter()).instantiateItem(pager, pager.getCurrentItem());
                if (fragment instanceof Fragment_Friends_Ranks)
                {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }
}
