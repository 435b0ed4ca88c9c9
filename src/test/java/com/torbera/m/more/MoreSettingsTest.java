/*
 * Robolectric tests open the More tab of Activity_Main and the settings screens of
 * Activity_More_Detail and Activity_More_Screen_Detail. They check each change both on the server,
 * by a direct API call in serverMember, and in the cached member JSON, through cachedMember. Every
 * activity is built through track, which records its controller so closeActivities can destroy it
 * after the test. Most tests call login() first, because the settings belong to the logged-in
 * member 101. The rollback tests stop StubServer to make a save fail and restart it in finally,
 * and lists are read only after a wait shows the stored choice, since they fill in asynchronously.
 */
package com.torbera.m.more;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.TimePickerDialog;
import com.torbera.m.R;
import com.torbera.m.TestSupport;
import com.torbera.m.activity.Activity_Login;
import com.torbera.m.activity.Activity_Main;
import com.torbera.m.activity.Activity_More_Detail;
import com.torbera.m.activity.Activity_More_Screen_Detail;
import com.torbera.m.data.DTO_Member;
import com.torbera.m.data.dto.GameRoundSettings;
import com.torbera.m.data.dto.Member;
import com.torbera.m.data.VO_More;
import com.torbera.m.fragment.Fragment_More_Dummy_Setting;
import com.torbera.m.fragment.Fragment_More_Screen_Setting;
import com.torbera.m.provider.vo.DAO_Member;
import com.torbera.m.restapi_retrofit_v2.adapter.RestAdapter_TorberaApi;
import com.torbera.m.restapi_retrofit_v2.cookie.PersistentCookieStore;
import com.torbera.m.service.Service_FcmTokenSender;
import com.torbera.m.utils.Pref_Contacts;
import com.torbera.m.utils.Pref_User_Credential;
import com.torbera.m.utils.Utils_Contacts;
import com.torbera.m.web.DeviceEventsTest;
import com.torbera.m.utils.Utils_Json_Converter;
import com.torbera.m.view.ButtonTabsLayout;
import com.torbera.m.view.ToolbarCustomTitleLayout;
import com.torbera.stub.StubServer;

import okio.ByteString;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The More tab and its settings screens against the stand-in server, logged in as golfer1 (101).
 */
@RunWith(RobolectricTestRunner.class)
public class MoreSettingsTest {

    /** Activities are closed after each test, so their fragments leave the shared bus. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeActivities() {
        // JUnit creates a new test instance for each method, so this list starts empty every time
        // and needs no clearing.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void login() throws Exception {
        TestSupport.server();
        TestSupport.login("golfer1", "pass1234");
    }

    private Activity_Main moreTab() {
        Activity_Main main = track(Robolectric.buildActivity(Activity_Main.class));
        ((ButtonTabsLayout) main.findViewById(R.id.button_tabs_layout)).setCurrentItem(4);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main;
    }

    private static List<Integer> titles(ListView list) {
        List<Integer> ids = new ArrayList<>();
        // Row titles as resource ids, in adapter order.
        for (int i = 0; i < list.getAdapter().getCount(); i++) ids.add(((VO_More) list.getAdapter().getItem(i)).titleResId);
        return ids;
    }

    private static void click(ListView list, int position) {
        // Builds the row view from the adapter and passes the position as both position and id, so
        // the item click listener runs as for a tap.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private <T extends android.app.Activity> T track(ActivityController<T> controller) {
        opened.add(controller);
        // The controller is recorded before setup, then created, started and resumed.
        return controller.setup().get();
    }

    private <T extends android.app.Activity> T open(Class<T> type, int titleResId) {
        // The title resource id extra decides which settings screen the activity shows, as the
        // tests with different titles rely on.
        return track(Robolectric.buildActivity(type, new Intent(app(), type).putExtra(ToolbarCustomTitleLayout.STRING_RESOURCE_ID, titleResId)));
    }

    private static Member serverMember() throws Exception {
        // A synchronous execute() reads the server's stored profile of member 101 instead of the
        // app's cache.
        return RestAdapter_TorberaApi.getInstance().requestMemberProfile(101).execute().body().getMembers().get(0);
    }

    private static Member cachedMember() {
        return Utils_Json_Converter.fromProfileJson(DAO_Member.getInstance(DAO_Member.PROVIDER_TYPE_MEMBER).data).getMembers().get(0);
    }

    /** A radio screen of the screen settings, once its list shows the stored choice. */
    private static ListView radioList(Activity_More_Screen_Detail screen, int checked) {
        ListView list = screen.findViewById(R.id.more__radio_list);
        // The wait also makes sure the checked row is the stored value before the test clicks.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getCheckedItemPosition() == checked);
        return list;
    }

    @Test
    public void menuFollowsLoginAndOpensRowScreen() throws Exception {
        TestSupport.server();
        Activity_Main main = moreTab();
        ListView list = main.findViewById(R.id.list);
        // Logged out, the menu has three rows: terms, version and login.
        assertEquals(List.of(R.string.string__more__terms, R.string.string__more__version_information,
                R.string.string__login__credential__btn_login_label), titles(list));
        click(list, 2);
        // The login row starts Activity_Login through the application context, so the start is
        // read from the application's shadow.
        assertEquals(Activity_Login.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        TestSupport.login("golfer1", "pass1234");
        // After login the same list refreshes to eight rows, headed by the profile-open row.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 8);
        assertEquals(R.string.string__more__profile_open, (int) titles(list).get(0));
        click(list, 3);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_More_Detail.class.getName(), next.getComponent().getClassName());
        Activity_More_Detail detail = track(Robolectric.buildActivity(Activity_More_Detail.class, next));
        assertTrue(detail.getSupportFragmentManager().findFragmentById(R.id.fragment_holder) instanceof Fragment_More_Screen_Setting);
    }

    /**
     * sw600dp gives the tablet width, where the More tab shows details beside its list.
     */
    @Test
    @Config(qualifiers = "sw600dp")
    public void twoPaneLogoutRowShowsDummySettingAndKeepsLogin() throws Exception {
        login();
        Activity_Main main = moreTab();
        ListView list = main.findViewById(R.id.list);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 8);
        // Row 7 is the logout row; in two panes it only puts Fragment_More_Dummy_Setting in the
        // More fragment's child holder, and the user stays logged in.
        click(list, 7);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment more = main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_holder);
        assertTrue(more.getChildFragmentManager().findFragmentById(R.id.fragment_holder) instanceof Fragment_More_Dummy_Setting);
        assertTrue(Pref_User_Credential.isUserLoggedIn());
    }

    @Test
    public void teeBoxIsSavedOnServerAndInCachedMember() throws Exception {
        login();
        Activity_More_Screen_Detail screen = open(Activity_More_Screen_Detail.class, R.string.string__more__screen_t_box);
        // The tee box starts at 2; choosing row 0 saves it and closes the screen.
        click(radioList(screen, 2), 0);
        TestSupport.waitFor(screen::isFinishing);
        assertEquals(0, (int) serverMember().getSettings().getGameRoundOptions().getTBox());
        assertEquals(0, (int) cachedMember().getSettings().getGameRoundOptions().getTBox());
    }

    @Test
    public void failedSaveRollsTheChoiceBack() throws Exception {
        login();
        Activity_More_Screen_Detail screen = open(Activity_More_Screen_Detail.class, R.string.string__more__screen_t_box);
        ListView list = radioList(screen, 2);
        StubServer.stop();
        try {
            click(list, 0);
            // Row 0 is checked at once, before any reply, then set back to 2 when the save fails,
            // and the screen stays open.
            assertEquals(0, list.getCheckedItemPosition());
            TestSupport.waitFor(() -> list.getCheckedItemPosition() == 2);
            assertFalse(screen.isFinishing());
        } finally {
            StubServer.start();
        }
        assertEquals(2, (int) serverMember().getSettings().getGameRoundOptions().getTBox());
    }

    @Test
    public void openProfileChoiceSavesAndEntryRollsBackOnFailure() throws Exception {
        login();
        // This screen first draws the cached member, which the main screen keeps after login.
        moreTab();
        // Waits for the cached member and its settings, since the profile-open screen draws that
        // first.
        TestSupport.waitFor(() -> DAO_Member.getInstance(DAO_Member.PROVIDER_TYPE_MEMBER).data != null && cachedMember().getSettings() != null);
        Activity_More_Detail screen = open(Activity_More_Detail.class, R.string.string__more__profile_open);
        ListView levels = screen.findViewById(R.id.more__profile_open__list_setting);
        ListView entries = screen.findViewById(R.id.more__profile_open__list_entry);
        // Entry row 5 starts checked, matching the trophy value 1 the server keeps below.
        TestSupport.waitFor(() -> levels.getAdapter() != null && entries.isItemChecked(5));
        click(levels, 2);
        TestSupport.waitFor(() -> cachedMember().getSettings().getPublicData().getIsOpenProfile() == 2);
        assertEquals(2, (int) serverMember().getSettings().getPublicData().getIsOpenProfile());

        ListView entryList = screen.findViewById(R.id.more__profile_open__list_entry);
        StubServer.stop();
        try {
            click(entryList, 5);
            // Unchecked at once, then checked again after the failed save.
            assertFalse(entryList.isItemChecked(5));
            TestSupport.waitFor(() -> entryList.isItemChecked(5));
        } finally {
            StubServer.start();
        }
        assertEquals(1, (int) serverMember().getSettings().getPublicData().getIsOpenTrophy());
    }

    @Test
    public void distanceUnitChangeRemapsIron7Distance() throws Exception {
        login();
        Activity_More_Screen_Detail screen = open(Activity_More_Screen_Detail.class, R.string.string__more__screen_distance_unit);
        // The unit starts at 0 and row 1 is chosen.
        click(radioList(screen, 0), 1);
        TestSupport.waitFor(screen::isFinishing);
        GameRoundSettings saved = serverMember().getSettings().getGameRoundOptions();
        // 130 m is item 15 of the meter list; item 15 of the yard list is 150.
        assertEquals(1, (int) saved.getDistanceUnit());
        assertEquals(150, (int) saved.getIron7Distance());

        // The user leaves before the reply comes: the saved choice is still kept in the cached member.
        ActivityController<Activity_More_Screen_Detail> left = Robolectric.buildActivity(Activity_More_Screen_Detail.class, new Intent(app(), Activity_More_Screen_Detail.class)
                .putExtra(ToolbarCustomTitleLayout.STRING_RESOURCE_ID, R.string.string__more__screen_distance_unit)).setup();
        // The screen is destroyed right after the click, before the reply can arrive.
        click(radioList(left.get(), 1), 0);
        left.pause().stop().destroy();
        TestSupport.waitFor(() -> cachedMember().getSettings().getGameRoundOptions().getDistanceUnit() == 0);
    }

    @Test
    public void noDisturbStartTimeIsSavedThroughTimePicker() throws Exception {
        login();
        Activity_More_Detail screen = open(Activity_More_Detail.class, R.string.string__more__noti_setting);
        TextView start = screen.findViewById(R.id.more__noti__prevent_disturb_start_time);
        TestSupport.waitFor(() -> start.getText().length() > 0);
        screen.findViewById(R.id.more__noti__btn_ban_start_time).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment picker = null;
        // The time picker is a DialogFragment found among the screen's fragments; the last match
        // is used.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) if (f instanceof DialogFragment) picker = (DialogFragment) f;
        TimePickerDialog dialog = (TimePickerDialog) picker.getDialog();
        dialog.hour(21).minute(30);
        dialog.findViewById(Dialog.ACTION_POSITIVE).performClick();
        TestSupport.waitFor(() -> "21:30".equals(cachedMember().getSettings().getNotifications().getBanSTime()));
        assertEquals("21:30", serverMember().getSettings().getNotifications().getBanSTime());
        // The label reads 09:30 while both cache and server hold 21:30.
        assertEquals("09:30", start.getText().toString());
    }

    @Test
    public void unhidingHiddenFriendSendsShowAndEmptiesList() throws Exception {
        login();
        Activity_More_Detail screen = open(Activity_More_Detail.class, R.string.string__more__hidden_friend_management);
        ListView list = screen.findViewById(R.id.list);
        // Member 101 starts with one hidden friend.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.more_hidden_friend_list_item_btn_revocation).performClick();
        // After the revocation, the list is empty and the empty view is visible.
        TestSupport.waitFor(() -> screen.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getCount());
        // The server's hidden list for 101 is read directly and must be empty too.
        DTO_Member hidden = RestAdapter_TorberaApi.getInstance().requestFriendsByState(101, "hidden").execute().body();
        assertTrue(hidden.getMembers().get(0).getFriends().isEmpty());
    }

    @Test
    public void manualContactSyncStoresHashedNumbersAndShowsTheDate() throws Exception {
        login();
        // Registers the address book provider from DeviceEventsTest under the contacts authority
        // and grants READ_CONTACTS so the sync can read it.
        Robolectric.setupContentProvider(DeviceEventsTest.AddressBook.class, ContactsContract.AUTHORITY);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        android.app.Activity detail = open(Activity_More_Detail.class, R.string.string__more__friend_management);
        detail.findViewById(R.id.contact_sync_icon).performClick();
        // getSyncMillis stays 0 until a sync has finished.
        TestSupport.waitFor(() -> Pref_Contacts.getSyncMillis() != 0);
        // Numbers are stored as the SHA-1 hex of the international form, so a lookup by that hash
        // finds the contact's name.
        assertEquals("김버디", Utils_Contacts.getNameInContact(ByteString.encodeUtf8("+821012345678").sha1().hex()));
        TestSupport.waitFor(() -> Utils_Contacts.getSavedDate().contentEquals(((TextView) detail.findViewById(R.id.contact_sync_date)).getText()));
    }

    @Test
    public void versionScreenOffersUpdateWhenServerIsNewer() throws Exception {
        // No login: the version screen works while logged out.
        TestSupport.server();
        Activity_More_Detail same = open(Activity_More_Detail.class, R.string.string__more__version_information);
        TextView recent = same.findViewById(R.id.more__version__recent);
        TestSupport.waitFor(() -> recent.getText().length() > 0);
        // With equal versions the update button stays hidden.
        assertEquals(View.GONE, same.findViewById(R.id.more__version__go_update).getVisibility());

        // The installed build is one versionCode behind the stand-in's.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionCode = 89;
        Activity_More_Detail older = open(Activity_More_Detail.class, R.string.string__more__version_information);
        View update = older.findViewById(R.id.more__version__go_update);
        TestSupport.waitFor(() -> update.getVisibility() == View.VISIBLE);
        // The recent label shows the server's version name.
        assertEquals("2.21.3", ((TextView) older.findViewById(R.id.more__version__recent)).getText().toString());
        update.performClick();
        Intent store = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The update button opens this package's store page through ACTION_VIEW.
        assertEquals("market://details?id=com.torbera.m", store.getDataString());
    }

    @Test
    public void logoutLeavesNothingStoredAndOpensLogin() throws Exception {
        login();
        // Account info and a session cookie are stored first so the logout has something to
        // remove.
        Pref_User_Credential.PutAccountInfo(app(), new JSONObject().put("id", "golfer1"));
        PersistentCookieStore cookies = new PersistentCookieStore(app());
        cookies.add(URI.create("https://member.golf-sim.example/"), new HttpCookie("session", "1"));
        Activity_Main main = moreTab();
        ListView list = main.findViewById(R.id.list);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 8);
        // On the phone layout, row 7 logs out at once, unlike the two-pane case.
        click(list, 7);

        assertFalse(Pref_User_Credential.isUserLoggedIn());
        // The pref preferences file is left with no entries.
        assertTrue(app().getSharedPreferences("pref", Context.MODE_PRIVATE).getAll().isEmpty());
        // Logout writes back only the remembered-id cookie, empty when the id isn't remembered.
        List<HttpCookie> left = new PersistentCookieStore(app()).getCookies();
        assertEquals(1, left.size());
        assertEquals("id", left.get(0).getName());
        assertEquals("", left.get(0).getValue());
        // The cached member row is gone, its rowId back to INVALID_ROW_ID.
        assertEquals(DAO_Member.INVALID_ROW_ID, DAO_Member.getInstance(DAO_Member.PROVIDER_TYPE_MEMBER).rowId);
        // Logout starts Service_FcmTokenSender and opens Activity_Login.
        assertEquals(Service_FcmTokenSender.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        assertEquals(Activity_Login.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }
}
