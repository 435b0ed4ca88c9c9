/*
 * Runs under Robolectric against the stub server and checks three paths on the device side. The
 * crash test wraps a new TorberaUncaughtHandler around a recording handler, then follows the alarm
 * it schedules to Service_UnhandledExceptionSender and reads the report the stub received. The
 * contacts test installs AddressBook under the contacts authority, lets the splash run its sync,
 * and checks the hashed keys and names it stored. The overlay test finds the views Activity_Base
 * adds to a web screen through the overlay helper, then drives them with a connectivity broadcast
 * and a content-change notice.
 */
package com.torbera.m.web;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;

import com.torbera.m.R;
import com.torbera.m.TestSupport;
import com.torbera.m.activity.Activity_Base;
import com.torbera.m.activity.Activity_Intro;
import com.torbera.m.provider.vo.DAO_Contact;
import com.torbera.m.service.Service_UnhandledExceptionSender;
import com.torbera.m.uncaught_exception_handler.TorberaUncaughtHandler;
import com.torbera.m.utils.Pref_Contacts;
import com.torbera.m.utils.Pref_User_Credential;
import com.torbera.m.utils.Utils_Contacts;
import com.torbera.m.view.AppVersionHasUpdatedView;
import com.torbera.m.view.NoActiveNetworkView;
import com.torbera.m.webview.Activity_WebView_Navigation;
import com.torbera.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.time.Duration;

import okio.ByteString;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Crash reports, the contacts sync, and the overlays that Activity_Base lays over every screen. */
@RunWith(RobolectricTestRunner.class)
public class DeviceEventsTest {
    /**
     * Robolectric gives each test run a new application, so each test starts from that
     * application's state.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void crashIsReportedToTheLogServerAndHandedOn() throws Exception {
        // Sets up the stub server through TestSupport; the report is read back from it at the end.
        TestSupport.server();
        // The application must already have installed its handler as the process default; the
        // instance built below is a separate one, used to see what gets handed on.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof TorberaUncaughtHandler);
        // A one-element array lets the lambda record the Throwable, since a lambda may only
        // capture effectively final locals.
        final Throwable[] handedOn = new Throwable[1];
        TorberaUncaughtHandler handler = new TorberaUncaughtHandler((thread, e) -> handedOn[0] = e);
        // The nanoTime suffix makes the message unique, so finding it in the last report shows the
        // report came from this crash and not an earlier one.
        IllegalStateException crash = new IllegalStateException("boom-" + System.nanoTime());
        handler.uncaughtException(Thread.currentThread(), crash);
        assertSame(crash, handedOn[0]);

        // The alarm goes off a second later and starts the sender.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Unwraps the next scheduled alarm's pending intent to the intent it would deliver; the
        // test then runs that service itself instead of moving the clock on.
        Intent sender = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(Service_UnhandledExceptionSender.class.getName(), sender.getComponent().getClassName());
        // create() followed by startCommand(flags 0, startId 1) is the lifecycle the system would
        // drive when the alarm fires.
        Robolectric.buildService(Service_UnhandledExceptionSender.class, sender).create().startCommand(0, 1);
        // The report is sent off the test thread, so the test polls the stub until a body arrives
        // on the report path.
        TestSupport.waitFor(() -> StubServer.lastReceived("/logger/v1/logs/simpleReportContents") != null);
        String report = StubServer.lastReceived("/logger/v1/logs/simpleReportContents");
        assertTrue(report, report.contains(crash.getMessage()));
        assertTrue(report, report.contains("\"appPackageName\":\"com.torbera.m\""));
    }

    /** The phone's address book: contact 1 with a Korean mobile number, contact 2, unnamed, with a number that is not valid. */
    public static class AddressBook extends ContentProvider {
        @Override
        public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns follow the caller's projection; the rows assume two columns for the contacts
            // query and one for the phone query.
            MatrixCursor c = new MatrixCursor(projection);
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                c.addRow(new Object[]{"1", "김버디"});
                c.addRow(new Object[]{"2", ""});
            } else if (selection.endsWith(" 1")) {
                c.addRow(new Object[]{"010-1234-5678"});
            } else {
                c.addRow(new Object[]{"12-34"});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) { return null; }

        @Override
        public Uri insert(Uri uri, ContentValues values) { return null; }

        @Override
        public int delete(Uri uri, String selection, String[] args) { return 0; }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void splashSyncsHashedContactsOnceADayAndNamesAreLookedUp() throws Exception {
        // Registers the fake provider under the real contacts authority, so the app's
        // ContactsContract queries reach AddressBook.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        Pref_User_Credential.PutPermission(app, 1);
        Robolectric.buildActivity(Activity_Intro.class).setup();
        // Advances the main looper 2.1 seconds, which runs any work the splash posted within that
        // time, including the start of the contacts sync.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));

        // Expected key for contact 1: 010-1234-5678 is stored in international form,
        // +821012345678, and the hex SHA-1 of that string is the lookup key.
        String mobile = ByteString.encodeUtf8("+821012345678").sha1().hex();
        // The test treats a nonzero sync time as proof that the sync has run.
        TestSupport.waitFor(() -> Pref_Contacts.getSyncMillis() != 0);
        assertEquals("김버디", DAO_Contact.getInstance(mobile).name);
        assertEquals("김버디", Utils_Contacts.getNameInContact(mobile));
        // Not a valid number: hashed as written, without the hyphen; no name gets the platform's.
        assertEquals(app.getString(android.R.string.unknownName),
                Utils_Contacts.getNameInContact(ByteString.encodeUtf8("1234").sha1().hex()));
        // The local form 01012345678 hashes to a different key with no entry, so a valid number is
        // stored only in its international form.
        assertNull(Utils_Contacts.getNameInContact(ByteString.encodeUtf8("01012345678").sha1().hex()));

        // Later the same day nothing is read again.
        Pref_Contacts.setSyncMillis(0);
        // The stored time was cleared just above, so any sync this request ran would show up as a
        // nonzero value.
        Utils_Contacts.requestReadContactsInBackground(app, android.R.string.ok);
        // A fixed sleep gives the background request time to act before the check; a sync that
        // finished after 300 ms would go unseen.
        Thread.sleep(300);
        assertEquals(0, Pref_Contacts.getSyncMillis());
    }

    /**
     * Returns the first direct child of the screen's root layout, the first child of the content
     * frame, that is an instance of type.
     */
    private static <T extends View> T overlay(Activity_Base screen, Class<T> type) {
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (type.isInstance(root.getChildAt(i))) return type.cast(root.getChildAt(i));
        }
        // Fails the test, naming the missing class, when no direct child matches.
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void networkOverlayFollowsTheConnectionAndUpdatePromptShowsOnNotice() {
        CookieSyncManager.createInstance(app);
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Keeps the shadow's default active network so it can be restored after the screen has
        // started offline.
        NetworkInfo online = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active network, the screen starts as if there were no connection.
        connectivity.setActiveNetworkInfo(null);

        Intent intent = new Intent(app, Activity_WebView_Navigation.class)
                .putExtra(Activity_WebView_Navigation.KEY_WEBVIEW_URL_TYPE, Activity_WebView_Navigation.VALUE_WEBVIEW_URL_TYPE__HELP);
        Activity_Base screen = Robolectric.buildActivity(Activity_WebView_Navigation.class, intent).setup().get();
        NoActiveNetworkView offline = overlay(screen, NoActiveNetworkView.class);
        // One child means the offline overlay is showing its content; the test reads zero children
        // as hidden.
        assertEquals(1, offline.getChildCount());
        // The overlay's button sends the user to the system's wireless settings.
        offline.findViewById(R.id.move_to_network_settings_button).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        connectivity.setActiveNetworkInfo(online);
        // The overlay reacts to the connectivity broadcast; idling the looper delivers it before
        // the check.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, offline.getChildCount());

        AppVersionHasUpdatedView update = overlay(screen, AppVersionHasUpdatedView.class);
        // The update prompt starts empty and fills only when the app's notice URI changes.
        assertEquals(0, update.getChildCount());
        // A change notice on that URI, delivered by idling the looper, makes the view add its
        // prompt.
        app.getContentResolver().notifyChange(AppVersionHasUpdatedView.CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, update.getChildCount());
        update.findViewById(R.id.move_to_app_store_button).performClick();
        // The store button opens a link whose data contains the app's package name.
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().contains("com.torbera.m"));
    }
}
