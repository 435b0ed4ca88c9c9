/*
 * Exercises the app's web screens under Robolectric, with the stub server running. Each test
 * builds an activity, lets the main looper run through web(), and then reads the shadow WebView:
 * the last loaded URL, the extra headers sent with it, and the clients and JavaScript interfaces
 * the screen installed. Link handling, new windows and page bridges are driven by calling those
 * objects directly, as a page or the WebView would. Some tests follow a chain of started
 * activities, building each next screen from the intent the one before it started.
 */
package com.torbera.m.web;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.torbera.m.R;
import com.torbera.m.TestSupport;
import com.torbera.m.application.Application_Torbera;
import com.torbera.m.activity.Activity_CashWebView_Member;
import com.torbera.m.activity.Activity_CustomSchemeProxy;
import com.torbera.m.activity.Activity_GoodSwing;
import com.torbera.m.activity.Activity_Intro;
import com.torbera.m.activity.Activity_Main;
import com.torbera.m.activity.Activity_WebView_Common;
import com.torbera.m.activity.Activity_WebView_Member;
import com.torbera.m.data.DTO_Token;
import com.torbera.m.utils.Pref_Save_UserId;
import com.torbera.m.utils.Pref_User_Credential;
import com.torbera.m.utils.Utils_UrlResolver;
import com.torbera.m.webview.Activity_WebView_Navigation;
import com.torbera.m.webview.fragment.Fragment_WebView_Member;
import com.torbera.m.webview.webinterface.WebInterface_Common;
import com.torbera.m.webview.webinterface.WebInterface_Popup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Web screens: URLs with the app's headers, links, popups and the JS bridges. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Starts the stub server that login, token and profile requests go to.
        TestSupport.server();
        // A device's WebView allows CookieSyncManager.getInstance() (onResume calls it); Robolectric's doesn't.
        CookieSyncManager.createInstance(app);
    }

    private static ShadowWebView web(android.app.Activity activity) {
        // Idling first lets any loads the activity posted during setup run before the URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((WebView) activity.findViewById(R.id.webview_view));
    }

    /**
     * The type extra decides which page the navigation screen loads; setup() takes it through
     * create, start and resume.
     */
    private Activity_WebView_Navigation navigation(String type) {
        Intent intent = new Intent(app, Activity_WebView_Navigation.class)
                .putExtra(Activity_WebView_Navigation.KEY_WEBVIEW_URL_TYPE, type);
        return Robolectric.buildActivity(Activity_WebView_Navigation.class, intent).setup().get();
    }

    @Test
    public void courseScreenRefreshesAnExpiredTokenThenLoadsWithTheAuthHeader() {
        // Logs in to get real access and refresh tokens from the stub.
        TestSupport.login("golfer1", "pass1234");
        String old = Pref_User_Credential.getAccessToken();
        // Stores the same tokens again with expires_in 0, so the access token is already expired
        // when the screen starts.
        Pref_User_Credential.setUserCredential(new Gson().fromJson("{\"access_token\":\"" + old
                + "\",\"refresh_token\":\"" + Pref_User_Credential.getRefreshToken() + "\",\"expires_in\":0}", DTO_Token.class));

        ShadowWebView web = web(navigation(Activity_WebView_Navigation.VALUE_WEBVIEW_URL_TYPE__COURSE));
        // The page loads only after the refresh round trip, so the test polls until a load
        // happens.
        TestSupport.waitFor(() -> web.getLastLoadedUrl() != null);
        assertEquals(Utils_UrlResolver.WebViewUrls.getCourseUrl(), web.getLastLoadedUrl());
        String sent = web.getLastAdditionalHttpHeaders().get("X-Torbera-Auth-Secret");
        // The auth header carries the refreshed token, which must differ from the expired one.
        assertEquals(Pref_User_Credential.getAccessToken(), sent);
        assertNotEquals(old, sent);
        assertEquals("com.torbera.m", web.getLastAdditionalHttpHeaders().get("X-Torbera-App-Package-Name"));
    }

    @Test
    public void telAndIntentLinksLeaveTheWebView() {
        Activity_WebView_Navigation screen = navigation(Activity_WebView_Navigation.VALUE_WEBVIEW_URL_TYPE__FIND_SHOP);
        ShadowWebView web = web(screen);
        // The screen's client is called directly; a true result means the screen handled the URL
        // and the WebView does not load it.
        WebViewClient client = web.getWebViewClient();
        WebView view = (WebView) screen.findViewById(R.id.webview_view);

        assertTrue(client.shouldOverrideUrlLoading(view, "tel:0212345678"));
        // A tel link opens the dialer with the number as data; no call is placed.
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0212345678", dial.getDataString());

        // The package com.example.scanner does not resolve here, so the intent link goes to the
        // market details URL for that id.
        assertTrue(client.shouldOverrideUrlLoading(view, "intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end"));
        assertEquals("market://details?id=com.example.scanner", shadowOf(screen).getNextStartedActivity().getDataString());

        // An ordinary https link returns false, so the WebView loads it in place.
        assertFalse(client.shouldOverrideUrlLoading(view, "https://m.mobile-golf.example/Shop/1"));
    }

    /** Opens a window as a page's window.open would, checks where it sits, then closes it through its bridge. */
    private static void openAndClosePopup(WebView main, ViewGroup expectedParent) {
        // Follows the onCreateWindow contract: the message's obj is a WebViewTransport, which the
        // client fills with the new WebView.
        Message message = Message.obtain(new android.os.Handler(Looper.getMainLooper()));
        message.obj = main.new WebViewTransport();
        // The arguments are isDialog false and isUserGesture true; true means a window was
        // created.
        assertTrue(shadowOf(main).getWebChromeClient().onCreateWindow(main, false, true, message));
        WebView popup = ((WebView.WebViewTransport) message.obj).getWebView();
        // Where the popup is attached differs by screen, so the caller passes the expected parent.
        assertEquals(expectedParent, popup.getParent());

        WebInterface_Popup bridge = (WebInterface_Popup) shadowOf(popup).getJavascriptInterface("Popup");
        popup.loadUrl(main.getUrl());
        // The popup's bridge runs the script in the page that opened it; after idling, it shows up
        // as the main WebView's last loaded URL.
        bridge.runJsAtOpener("javascript:refresh()");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:refresh()", shadowOf(main).getLastLoadedUrl());
        bridge.closePopup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, popup.getParent());
    }

    @Test
    public void popupWindowsOpenOverThePageAndThePopupBridgeClosesThem() {
        Activity_WebView_Navigation screen = navigation(Activity_WebView_Navigation.VALUE_WEBVIEW_URL_TYPE__FIND_SHOP);
        WebView main = (WebView) screen.findViewById(R.id.webview_view);
        // On the navigation screen the popup is added inside the page's own WebView.
        openAndClosePopup(main, main);

        // The good-swing page's chrome client puts its windows beside the page, in the container.
        Activity_GoodSwing goodSwing = Robolectric.buildActivity(Activity_GoodSwing.class).setup().get();
        WebView page = (WebView) goodSwing.findViewById(R.id.webview_view);
        openAndClosePopup(page, (ViewGroup) goodSwing.findViewById(R.id.webview_container));

        // The page's own bridge holds the page itself: its closePopup() leaves the page in place.
        ((WebInterface_Popup) shadowOf(main).getJavascriptInterface("Popup")).closePopup();
        // The main WebView must stay in its container after its own bridge's closePopup.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.findViewById(R.id.webview_container), main.getParent());
    }

    @Test
    public void deepLinkScreenOpensItsWeblinkAndFinishesWithoutOne() {
        // weblink is passed through Uri.encode and decoded once when read, so the page URL comes
        // back exactly.
        String page = "https://m.mobile-golf.example/Event/Detail?no=3";
        Intent with = new Intent(app, Activity_WebView_Common.class)
                .setData(Uri.parse("torbera://m.community/event?userId=0&weblink=" + Uri.encode(page)));
        assertEquals(page, web(Robolectric.buildActivity(Activity_WebView_Common.class, with).setup().get()).getLastLoadedUrl());
        // A link whose own query carries an escaped address reaches the page as it was given.
        String back = "https://m.mobile-golf.example/Login?returnUrl=%2FEvent%2FDetail%3Fno%3D3";
        // Uri.encode turns each % in %2F into %25, and the single decode restores %2F, so the page
        // still receives returnUrl escaped.
        with.setData(Uri.parse("torbera://m.community/event?userId=0&weblink=" + Uri.encode(back)));
        assertEquals(back, web(Robolectric.buildActivity(Activity_WebView_Common.class, with).setup().get()).getLastLoadedUrl());

        // Without a weblink the screen has nothing to show and finishes during setup.
        Intent without = new Intent(app, Activity_WebView_Common.class).setData(Uri.parse("torbera://m.community/event?userId=0"));
        assertTrue(Robolectric.buildActivity(Activity_WebView_Common.class, without).setup().get().isFinishing());
    }

    @Test
    public void schemeLinkReachesItsWebScreenThroughTheSplash() {
        // Stores permission value 1 before the splash runs; the chain below depends on the splash
        // going on to the main screen.
        Pref_User_Credential.PutPermission(app, 1);
        String page = "https://m.mobile-golf.example/Event/Detail?no=3";
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("torbera://m.community/event?from=push"))
                .putExtra("link_webview", page);
        // The manifest must route this link to the proxy activity.
        assertEquals(Activity_CustomSchemeProxy.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        Activity_CustomSchemeProxy proxy = Robolectric.buildActivity(Activity_CustomSchemeProxy.class, link).setup().get();
        // The proxy only forwards: it finishes itself, records an Execute hit and starts the
        // splash.
        assertTrue(proxy.isFinishing());
        List<Map<String, String>> hits = ((Application_Torbera) app).getDefaultTracker().getSentHits();
        assertEquals("Execute", hits.get(hits.size() - 1).get("action"));
        Intent toSplash = shadowOf(proxy).getNextStartedActivity();
        assertEquals(Activity_Intro.class.getName(), toSplash.getComponent().getClassName());

        Activity_Intro intro = Robolectric.buildActivity(Activity_Intro.class, toSplash).setup().get();
        // Advances the main looper 2.1 seconds so the splash's delayed move to the main screen
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        Intent toMain = shadowOf(intro).getNextStartedActivity();
        assertEquals(Activity_Main.class.getName(), toMain.getComponent().getClassName());
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class, toMain).setup().get();
        // The main screen passes the link on to the common web screen, which loads the page from
        // the link_webview extra carried along the chain.
        Intent toScreen = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_WebView_Common.class.getName(), toScreen.getComponent().getClassName());
        assertEquals(page, web(Robolectric.buildActivity(Activity_WebView_Common.class, toScreen).setup().get()).getLastLoadedUrl());
    }

    @Test
    public void memberPagesLoadAndTheSignUpPageBridgeReturnsToTheSplash() throws Exception {
        Intent findId = new Intent(app, Activity_WebView_Member.class)
                .putExtra(Fragment_WebView_Member.KEY_WEBVIEW_TYPE, Fragment_WebView_Member.VALUE_WEBVIEW_FIND_ID);
        assertEquals(Utils_UrlResolver.WebViewUrls.getFindIdUrl(),
                web(Robolectric.buildActivity(Activity_WebView_Member.class, findId).setup().get()).getLastLoadedUrl());

        Activity_CashWebView_Member cash = Robolectric.buildActivity(Activity_CashWebView_Member.class).setup().get();
        ShadowWebView web = web(cash);
        // The cash member screen loads its join-complete URL from resources, with no extra needed.
        assertEquals(cash.getString(R.string.joinCompleteUrl), web.getLastLoadedUrl());
        // The bridge is looked up by the name the page uses, app, and called by reflection, since
        // its class is not referenced here.
        Object bridge = web.getJavascriptInterface("app");
        java.lang.reflect.Method call = bridge.getClass().getMethod("webviewCall", String.class);
        call.setAccessible(true);  // as the WebView does for a page's app.webviewCall(...)
        // The complete call sends the user back to the splash and finishes this screen.
        call.invoke(bridge, "complete");
        assertEquals(Activity_Intro.class.getName(), shadowOf(cash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(cash.isFinishing());
    }

    @Test
    public void goodSwingOpensTheDetailAndItsCommonBridgeLogsIn() {
        // Logs in only to get a valid token pair, writes it out as JSON with expires_in 3600, then
        // logs out so the bridge's login starts from a logged-out state.
        TestSupport.login("golfer1", "pass1234");
        String token = "{\"access_token\":\"" + Pref_User_Credential.getAccessToken() + "\",\"refresh_token\":\""
                + Pref_User_Credential.getRefreshToken() + "\",\"expires_in\":3600}";
        Pref_User_Credential.logout();

        // The deep link's GoodSwing_Number and Round_Number are appended, in that order, as the
        // query of the detail URL.
        Intent intent = new Intent(app, Activity_GoodSwing.class)
                .setData(Uri.parse("torbera://m.community/good_swings?GoodSwing_Number=7&Round_Number=2"));
        Activity_GoodSwing screen = Robolectric.buildActivity(Activity_GoodSwing.class, intent).setup().get();
        ShadowWebView web = web(screen);
        assertEquals(Utils_UrlResolver.WebViewUrls.getMyGoodSwingDetailUrl() + "?GoodSwing_Number=7&Round_Number=2",
                web.getLastLoadedUrl());

        WebInterface_Common common = (WebInterface_Common) web.getJavascriptInterface("Common");
        // saveUserId keeps the id in its own pref, separate from the credential that login stores.
        common.saveUserId("golfer1");
        common.login(token);
        // Login finishes asynchronously; the test waits until the user index becomes 101, the
        // stub's member.
        TestSupport.waitFor(() -> Pref_User_Credential.getUserIdx() == 101);
        assertTrue(Pref_User_Credential.isUserLoggedIn());
        assertEquals("golfer1", Pref_User_Credential.getUserId());
        assertEquals("golfer1", Pref_Save_UserId.getSaveUserId());

        // The bridge's logout clears the credential and finishes the screen.
        common.logout();
        assertTrue(screen.isFinishing());
        assertFalse(Pref_User_Credential.isUserLoggedIn());
    }
}
