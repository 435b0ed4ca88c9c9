/*
 * Builds the main screen in onCreate: the logo title, the drawer with its navigation fragment, and
 * five button tabs whose changes all go to showTab. showTab puts the chosen tab's fragment into
 * main_fragment_holder, except for the league tab, which starts a web view activity and leaves the
 * current fragment in place. Incoming links reach openUri on a fresh launch and again through
 * onNewIntent. openUri either forwards the link to another activity, selects a tab, or selects the
 * More tab and opens a More screen over it. friendsUri is the one piece of state that openUri
 * hands to showTab.
 */
package com.torbera.m.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.torbera.m.R;
import com.torbera.m.fragment.Fragment_Feeds;
import com.torbera.m.fragment.Fragment_Friends;
import com.torbera.m.fragment.Fragment_More;
import com.torbera.m.fragment.Fragment_Profile;
import com.torbera.m.nav.Fragment_NavigationDrawer;
import com.torbera.m.utils.CustomURIManager;
import com.torbera.m.utils.Pref_User_Credential;
import com.torbera.m.utils.Utils_BackPressCloseHandler;
import com.torbera.m.utils.Utils_UrlResolver;
import com.torbera.m.view.ButtonTabsLayout;
import com.torbera.m.view.ToolbarCustomTitleLayout;

import java.util.List;

/**
 * Main screen: bottom tabs (feeds, friends, league, profile, more), the navigation drawer and the
 * deep links that Activity_Intro hands on.
 */
public class Activity_Main extends Activity_Base {
	/**
	 * The tab indexes follow the order of the three arrays given to initTabs, so a new tab must be
	 * added at the same position in every array and in showTab.
	 */
	public static final int TAB_FEEDS = 0;
	public static final int TAB_FRIENDS = 1;
	public static final int TAB_LEAGUE = 2;
	public static final int TAB_PROFILE = 3;
	public static final int TAB_MORE = 4;

	private ButtonTabsLayout buttonTabsLayout;
	private DrawerLayout drawerLayout;
	private Utils_BackPressCloseHandler backPressCloseHandler;
	/**
	 * The friends link that openUri saves for the next friends tab. showTab passes it to
	 * Fragment_Friends once and then clears it; it is null when no link is waiting.
	 */
	private String friendsUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity__main);
		backPressCloseHandler = new Utils_BackPressCloseHandler(this);

		((ToolbarCustomTitleLayout) findViewById(R.id.toolbar_custom_title_layout)).setTitleArea(R.drawable.torbera_logo_white, 0);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle("");

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		final Fragment_NavigationDrawer navigationDrawer = new Fragment_NavigationDrawer();
		// The drawer's fragment is replaced on every onCreate, and the toggle keeps a reference to
		// this instance so it can refresh it.
		getSupportFragmentManager().beginTransaction().replace(R.id.navigation_drawer_holder, navigationDrawer).commit();
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name) {
			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				// Refreshes the profile each time the drawer opens, so the drawer shows current
				// data rather than the data from its creation.
				navigationDrawer.refreshProfile();
			}
		};
		drawerLayout.addDrawerListener(toggle);
		// Sets the hamburger icon to match the drawer's current open or closed state.
		toggle.syncState();

		buttonTabsLayout = (ButtonTabsLayout) findViewById(R.id.button_tabs_layout);
		buttonTabsLayout.initTabs(
				new int[]{R.id.btn_tab1, R.id.btn_tab2, R.id.btn_tab3, R.id.btn_tab4, R.id.btn_tab5},
				new int[]{R.drawable.main_tab_icon_feeds, R.drawable.main_tab_icon_friends, R.drawable.main_tab_icon_league, R.drawable.main_tab_icon_profile, R.drawable.main_tab_icon_more},
				new int[]{R.string.string__main_btn_tab_label__feeds, R.string.string__main_btn_tab_label__friends, R.string.string__main_btn_tab_label__league, R.string.string__main_btn_tab_label__my_score_history, R.string.string__main_btn_tab_label__more});
		buttonTabsLayout.setOnButtonTabChangedListener(new ButtonTabsLayout.Callback() {
			@Override
			public void OnButtonTabChanged(int index) {
				showTab(index);
			}
		});

		// On a re-creation the saved fragments are restored, so the launch link is opened only on
		// a fresh start and is not repeated after a rotation.
		if (savedInstanceState == null) {
			openUri(getIntent().getData());
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so that openUri's getIntent() reads the new intent's title extra,
		// not the one from the first launch.
		setIntent(intent);
		openUri(intent.getData());
	}

	private void showTab(int index) {
		Fragment fragment;
		switch (index) {
			case TAB_LEAGUE:
				// The league tab opens the tournament page in Activity_WebView_Common and returns,
				// so main_fragment_holder keeps whatever it showed before.
				String uri = CustomURIManager.getCustomURI(CustomURIManager.getTournamentUri(), Utils_UrlResolver.WebViewUrls.getTournamentInitialUrl());
				startActivity(new Intent(this, Activity_WebView_Common.class).setData(Uri.parse(uri)));
				return;
			case TAB_FRIENDS:
				fragment = Fragment_Friends.newInstance();
				Bundle args = new Bundle();
				args.putString(CustomURIManager.KEY_STRING_URI, friendsUri);
				fragment.setArguments(args);
				// Clearing the link after one use means a later tap on the friends tab opens the
				// plain list, with a null argument.
				friendsUri = null;
				break;
			case TAB_PROFILE:
				fragment = Fragment_Profile.newInstance();
				break;
			case TAB_MORE:
				fragment = Fragment_More.newInstance();
				break;
			default:
				fragment = Fragment_Feeds.newInstance();
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment_holder, fragment).commit();
	}

	/**
	 * A link whose CustomURIManager class is another screen goes on to it; the others pick a tab by
	 * their first path segment, and More's screens open over the More tab.
	 */
	private void openUri(Uri uri) {
		// A null link or a link with no path segments, as on a normal launch, shows the feeds tab.
		List<String> path = uri == null ? null : uri.getPathSegments();
		if (path == null || path.isEmpty()) {
			buttonTabsLayout.setCurrentItem(TAB_FEEDS);
			return;
		}
		Class<?> target = CustomURIManager.getActivityClass(uri);
		// Links that CustomURIManager maps to another activity are passed on unchanged, and this
		// screen's title extra goes with them (0 when the extra is absent).
		if (target != Activity_Main.class) {
			Intent intent = new Intent(this, target).setData(uri);
			intent.putExtra(ToolbarCustomTitleLayout.STRING_RESOURCE_ID, getIntent().getIntExtra(ToolbarCustomTitleLayout.STRING_RESOURCE_ID, 0));
			startActivity(intent);
			return;
		}
		String first = path.get(0);
		int moreTitle = 0;
		int screenTitle = 0;
		String termsUrl = null;
		// Cases that return pick a tab directly. Cases that break set at most one of moreTitle or
		// screenTitle, plus termsUrl for the policies, and then continue to the More handling
		// below. An unknown segment falls back to the feeds tab.
		switch (first) {
			case "friends":
				friendsUri = uri.toString();
				buttonTabsLayout.setCurrentItem(TAB_FRIENDS);
				return;
			case "profile":
				buttonTabsLayout.setCurrentItem(TAB_PROFILE);
				return;
			case "login":
				buttonTabsLayout.setCurrentItem(TAB_FEEDS);
				Pref_User_Credential.requestLogin();
				return;
			case "search_friends":
				buttonTabsLayout.setCurrentItem(TAB_FRIENDS);
				startActivity(new Intent(this, Activity_Friends_Find.class));
				return;
			// Sets no title, so the More tab is selected and no screen opens over it.
			case "member_infos":
				break;
			case "alarm_settings":
				moreTitle = R.string.string__more__noti_setting;
				break;
			case "profile_open_settings":
				moreTitle = R.string.string__more__profile_open;
				break;
			case "version_info":
				moreTitle = R.string.string__more__version_information;
				break;
			case "screen_settings":
				moreTitle = R.string.string__more__screen_setting;
				break;
			case "hidden_friends":
				moreTitle = R.string.string__more__hidden_friend_management;
				break;
			case "terms":
				moreTitle = R.string.string__more__terms;
				break;
			// Each policy opens the page that its row in Fragment_More_Terms opens.
			case "terms_service":
				moreTitle = R.string.string__more__terms_user_agreements;
				termsUrl = Utils_UrlResolver.WebViewUrls.getTermsServiceUrl();
				break;
			case "terms_tournament":
				moreTitle = R.string.string__more__terms_contest_rule;
				termsUrl = Utils_UrlResolver.WebViewUrls.getTermsTournamentUrl();
				break;
			case "terms_privacy":
				moreTitle = R.string.string__more__terms_private_treat_policy;
				termsUrl = Utils_UrlResolver.WebViewUrls.getTermsPrivacyUrl();
				break;
			case "terms_juvenile":
				moreTitle = R.string.string__more__terms_youth_protection_policy;
				termsUrl = Utils_UrlResolver.WebViewUrls.getTermsJuvenileUrl();
				break;
			case "screen_settings_ball_type":
				screenTitle = R.string.string__more__screen_ball;
				break;
			case "screen_settings_tee_box":
				screenTitle = R.string.string__more__screen_t_box;
				break;
			case "screen_settings_alias":
				screenTitle = R.string.string__more__screen_title;
				break;
			case "screen_settings_distance_unit":
				screenTitle = R.string.string__more__screen_distance_unit;
				break;
			case "screen_settings_tee_height":
				screenTitle = R.string.string__more__screen_t_height;
				break;
			case "screen_settings_7_iron_distance":
				screenTitle = R.string.string__more__screen_iron_7_distance;
				break;
			default:
				buttonTabsLayout.setCurrentItem(TAB_FEEDS);
				return;
		}
		// For example, "alarm_settings" sets moreTitle to the notification setting string, leaves
		// termsUrl null, selects More and starts Activity_More_Detail, which maps that title to
		// Fragment_More_Noti_Setting.
		buttonTabsLayout.setCurrentItem(TAB_MORE);
		// The policy page check comes first because these cases also set moreTitle; if the order
		// changed, they would open Activity_More_Detail on the terms list instead of the page.
		if (termsUrl != null) {
			Activity_CustomSchemeProxy.openActivity(this, CustomURIManager.getCustomURI(CustomURIManager.getWebView(), termsUrl), moreTitle);
		} else if (moreTitle != 0) {
			startActivity(new Intent(this, Activity_More_Detail.class).putExtra(ToolbarCustomTitleLayout.STRING_RESOURCE_ID, moreTitle));
		} else if (screenTitle != 0) {
			startActivity(new Intent(this, Activity_More_Screen_Detail.class).putExtra(ToolbarCustomTitleLayout.STRING_RESOURCE_ID, screenTitle));
		}
	}

	@Override
	public void onBackPressed() {
		if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
			drawerLayout.closeDrawer(GravityCompat.START);
			return;
		}
		// When the drawer is closed, Back goes to the close handler and not to the default finish.
		backPressCloseHandler.onBackPressed();
	}
}
