package com.torbera.m;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.torbera.m.activity.Activity_Login;
import com.torbera.m.data.busprovider_model.Bus_Login;
import com.torbera.m.provider.Provider_DatabaseHelper;
import com.torbera.m.utils.BusProvider;
import com.torbera.m.utils.Pref_User_Credential;
import com.torbera.m.utils.Utils_Login_Manager;
import com.torbera.stub.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMessageQueue;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: the stand-in server, waiting for the app's background work, a login
 * through the app's own Utils_Login_Manager and one through the login screen.
 */
public final class TestSupport {
    private TestSupport() {}

    /**
     * Starts the stand-in server (once per run) and puts its state back to the seed. Also drops the
     * bus subscribers that earlier tests' screens left registered: the bus is static and outlives
     * a test, and a leftover list screen would take this test's events. The database helper is a
     * process-wide singleton too: it is let go, so this test's app opens its own, empty database.
     */
    public static void server() throws Exception {
        StubServer.start();
        dropLeftovers();
        StubServer.reset();
        Field handlers = Bus.class.getDeclaredField("handlersByType");
        handlers.setAccessible(true);
        ((Map<?, ?>) handlers.get(BusProvider.getInstance())).clear();
        Field database = Provider_DatabaseHelper.class.getDeclaredField("instance");
        database.setAccessible(true);
        if (database.get(null) != null) ((Provider_DatabaseHelper) database.get(null)).close();
        database.set(null, null);
    }

    /**
     * Calls that earlier tests left running answer on OkHttp threads (renamed "OkHttp <url>" while
     * busy) and post to the main looper: wait for them and drop what they posted, so they don't
     * reach this test's screens.
     */
    private static void dropLeftovers() throws InterruptedException {
        for (int i = 0; i < 250 && busyHttpThreads(); i++) Thread.sleep(20);
        ShadowMessageQueue queue = Shadow.extract(Looper.getMainLooper().getQueue());
        queue.reset();
    }

    private static boolean busyHttpThreads() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("OkHttp http")) return true;
        }
        return false;
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Logs in with id and password as Fragment_Login does after tv2_applogin, and waits for 101. */
    public static void login(String id, String password) {
        Bus_Login event = loginEvent(id, password);
        assertEquals(Bus_Login.STATE_LOGIN_SUCCESS, event.state);
    }

    /** Types id and password into the form of Activity_Login and presses login. */
    public static void loginOnScreen(Activity login, String id, String password) {
        ((EditText) login.findViewById(R.id.fragment_login__credential__edittext_member_id)).setText(id);
        ((EditText) login.findViewById(R.id.fragment_login__credential__edittext_member_password)).setText(password);
        login.findViewById(R.id.fragment_login__credential__login_button).performClick();
    }

    /**
     * The password login of a new Activity_Login, which also keeps the form API's account info and
     * token. The splash that the login screen goes back to is taken off the started list.
     */
    public static void loginOnScreen(String id, String password) {
        Activity_Login login = Robolectric.buildActivity(Activity_Login.class).setup().get();
        loginOnScreen(login, id, password);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null && Pref_User_Credential.isUserLoggedIn()
                && !Pref_User_Credential.INVALID_USER_ID.equals(Pref_User_Credential.getAuthAccountId()));
        shadowOf(login).getNextStartedActivity();
    }

    public static Bus_Login loginEvent(String id, String password) {
        final Bus_Login[] got = new Bus_Login[1];
        Object listener = new Object() {
            @Subscribe
            public void onLogin(Bus_Login event) {
                got[0] = event;
            }
        };
        BusProvider.getInstance().register(listener);
        try {
            Utils_Login_Manager.loginToken(id, password);
            waitFor(() -> got[0] != null);
        } finally {
            BusProvider.getInstance().unregister(listener);
        }
        return got[0];
    }
}
