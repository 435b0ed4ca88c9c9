/*
 * Robolectric tests of the app's start. They run the splash with the main looper's clock pushed
 * forward and read which activity it started. They also open Activity_Main directly, with or
 * without a deep link URI, and check the tab shown and the screen started next. The static helpers
 * runSplash, grantPermissions, openMain and clickDrawerMenu build that state. They share stored
 * preferences and the StubServer set up through TestSupport before each test.
 */
package com.torbera.m;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;
import android.content.Context;
import android.location.LocationManager;

import androidx.fragment.app.Fragment;

import com.torbera.m.activity.Activity_Friends_Find;
import com.torbera.m.activity.Activity_Intro;
import com.torbera.m.activity.Activity_Login;
import com.torbera.m.activity.Activity_Main;
import com.torbera.m.activity.Activity_WebView_Common;
import com.torbera.m.activity.PermissionActivity;
import com.torbera.m.fragment.Fragment_Feeds;
import com.torbera.m.fragment.Fragment_Friends;
import com.torbera.m.utils.Pref_User_Credential;
import com.torbera.m.utils.Utils_UrlResolver;
import com.torbera.m.webview.Activity_WebView_Navigation;
import com.torbera.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: splash, permission screen, main screen, deep links and back press.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    static Intent runSplash() {
        Activity_Intro intro = Robolectric.buildActivity(Activity_Intro.class).setup().get();
        // Runs every main-looper task due within the next 2100 ms, so the splash's delayed step
        // has run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // getNextStartedActivity consumes the intent; it returns null when the splash started
        // nothing.
        return shadowOf(intro).getNextStartedActivity();
    }

    static void grantPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // With the permissions granted and this flag stored, the splash leads to Activity_Main.
        // Without them it leads to PermissionActivity, as the first test shows.
        Pref_User_Credential.PutPermission(app, 1);
    }

    static Activity_Main openMain(String uri) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Main.class);
        // A null uri opens the plain main screen; any other value arrives as the intent's data,
        // like a deep link.
        if (uri != null) intent.setData(Uri.parse(uri));
        return Robolectric.buildActivity(Activity_Main.class, intent).setup().get();
    }

    @Test
    public void startWithoutPermissionReachesPermissionScreen() {
        assertEquals(PermissionActivity.class.getName(), runSplash().getComponent().getClassName());
    }

    @Test
    public void startWithPermissionAndNoTokenReachesMainOnFeeds() {
        grantPermissions();
        Intent next = runSplash();
        assertEquals(Activity_Main.class.getName(), next.getComponent().getClassName());
        // Builds the main screen from the exact intent the splash produced, so any extras it set
        // are used.
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class, next).setup().get();
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_holder);
        assertTrue(tab instanceof Fragment_Feeds);
    }

    @Test
    public void drawerHeaderShowsTheLoggedInMember() throws Exception {
        TestSupport.loginOnScreen("golfer1", "pass1234");
        Activity_Main main = openMain(null);
        TextView nickname = main.findViewById(R.id.nav__profile_header__nickname);
        // The profile arrives asynchronously, so the test polls until the drawer shows the
        // nickname of the member the stub returns for this login.
        TestSupport.waitFor(() -> "버디김".contentEquals(nickname.getText()));
        assertEquals(View.GONE, main.findViewById(R.id.nav__header__need_login).getVisibility());
    }

    @Test
    public void storedTokenLogsInAtStartAndReachesMain() throws Exception {
        grantPermissions();
        TestSupport.loginOnScreen("golfer1", "pass1234");

        Activity_Intro intro = Robolectric.buildActivity(Activity_Intro.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // peekNextStartedActivity does not consume the intent, so the next line can still read it
        // once the asynchronous login at start has finished.
        TestSupport.waitFor(() -> shadowOf(intro).peekNextStartedActivity() != null);
        assertEquals(Activity_Main.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        // Only a successful tv2_tokenlogin stores this login mode (the password login stored "torbera").
        assertEquals("kakao", Pref_User_Credential.GetLoginMode(intro));
    }

    @Test
    public void startWhileTheServerIsDownKeepsTheStoredLogin() throws Exception {
        grantPermissions();
        TestSupport.loginOnScreen("golfer1", "pass1234");
        // With the server down, the stored login must survive the failed login at start. The
        // finally block restarts the server so later tests have it.
        StubServer.stop();
        try {
            Robolectric.buildActivity(Activity_Intro.class).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
            // The failure is shown as a toast, so the test waits for a toast text with this
            // prefix.
            TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("로그인 실패"));
            assertTrue(Pref_User_Credential.isUserLoggedIn());
        } finally {
            StubServer.start();
        }
    }

    @Test
    public void loginSearchAndPolicyLinksOpenOverATab() {
        Activity_Main main = openMain("torbera://m.community/login");
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_holder) instanceof Fragment_Feeds);
        // The login link starts Activity_Login through the application, so it is read from the
        // application's shadow rather than the activity's.
        assertEquals(Activity_Login.class.getName(), shadowOf(main.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // Logs in first, so the friend search link opens the Friends tab and starts
        // Activity_Friends_Find.
        TestSupport.login("golfer1", "pass1234");
        main = openMain("torbera://m.community/search_friends");
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_holder) instanceof Fragment_Friends);
        assertEquals(Activity_Friends_Find.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main = openMain("torbera://m.community/terms_privacy");
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_WebView_Common.class.getName(), page.getComponent().getClassName());
        // The policy page gets its URL as the weblink query parameter of the intent data, and its
        // toolbar title as a string resource id in an int extra.
        assertEquals(Utils_UrlResolver.WebViewUrls.getTermsPrivacyUrl(), page.getData().getQueryParameter("weblink"));
        assertEquals(R.string.string__more__terms_private_treat_policy, page.getIntExtra("toolbar title : string_res_id", 0));
    }

    static Intent clickDrawerMenu(Activity_Main main, int position) {
        ListView menu = main.findViewById(R.id.nav__body__menu_list);
        // Builds the row view through the adapter, so the click goes through the same item click
        // listener a tap would use.
        View row = menu.getAdapter().getView(position, null, menu);
        menu.performItemClick(row, position, position);
        // Runs the work the click posted to the main looper before the started activity is read.
        // The result is null when the click started nothing.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void drawerMenuOpensWebScreensAndBusinessSite() {
        Activity_Main main = openMain(null);
        // Drawer positions used here: 0 opens the record web screen, 4 finds a shop, 6 opens the
        // business site.
        Intent record = clickDrawerMenu(main, 0);
        assertEquals(Activity_WebView_Navigation.class.getName(), record.getComponent().getClassName());
        assertEquals(Activity_WebView_Navigation.VALUE_WEBVIEW_URL_TYPE__RECORD, record.getStringExtra(Activity_WebView_Navigation.KEY_WEBVIEW_URL_TYPE));
        Intent biz = clickDrawerMenu(main, 6);
        // The business site opens outside the app through ACTION_VIEW on the business URL.
        assertEquals(Intent.ACTION_VIEW, biz.getAction());
        assertEquals(Utils_UrlResolver.WebViewUrls.getBizInitialUrl(), biz.getDataString());
    }

    @Test
    public void findShopWaitsForLocationPermissionAndGps() {
        Activity_Main main = openMain(null);
        // Without location permission the click starts nothing.
        assertNull("no permission, no screen", clickDrawerMenu(main, 4));
        grantPermissions();
        LocationManager location = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // With the permission but GPS off, no screen starts and an alert dialog is shown instead.
        assertNull("GPS off asks for the settings", clickDrawerMenu(main, 4));
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Only with the permission granted and GPS on does the click open the find-shop web
        // screen.
        Intent shop = clickDrawerMenu(main, 4);
        assertEquals(Activity_WebView_Navigation.VALUE_WEBVIEW_URL_TYPE__FIND_SHOP, shop.getStringExtra(Activity_WebView_Navigation.KEY_WEBVIEW_URL_TYPE));
    }

    @Test
    public void backPressedTwiceFinishes() {
        Activity_Main main = openMain(null);
        // The first back press leaves the screen open and the second one finishes it.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
