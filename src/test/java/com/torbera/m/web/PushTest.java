/*
 * Drives the app's push handling the way a device delivers it, against the stub server. setUp
 * starts the stub and sets up FirebaseApp through its init provider. push() sends the RECEIVE
 * broadcast, waits for the messaging service the receiver starts, runs it through
 * runStartedService and waits until it stops itself. Results are then read from the shadow
 * notification manager, the tracker's sent hits, or the stub's last request bodies.
 * runStartedService takes the next started service off the queue, so each call must match the
 * service that was started at that point, in order.
 */
package com.torbera.m.web;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.FeatureInfo;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import com.torbera.m.TestSupport;
import com.torbera.m.activity.Activity_CustomSchemeProxy;
import com.torbera.m.activity.Activity_Main;
import com.torbera.m.application.Application_Torbera;
import com.torbera.m.data.DTO_Member;
import com.torbera.m.data.dto.NotificationSettings;
import com.torbera.m.data.requests.DataRequester;
import com.torbera.m.data.requests.callback.Callback_DTO;
import com.torbera.m.fcm.Service_FcmListener;
import com.torbera.m.fcm.Service_RegistrationIntent;
import com.torbera.m.provider.vo.DAO_Member;
import com.torbera.m.service.Service_DetailReportContentsSender;
import com.torbera.m.service.Service_FcmTokenSender;
import com.torbera.m.utils.Pref_Fcm_Token;
import com.torbera.stub.StubServer;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;
import java.util.Map;

import retrofit2.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push: token registration, incoming messages, their filters and the silent report. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the notification manager, read after each push to count and inspect the posted
     * notifications.
     */
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    @Before
    public void setUp() throws Exception {
        // Sets up the stub server that the token and report services post to.
        TestSupport.server();
        // Android creates the manifest's providers as the app's process starts, Robolectric doesn't:
        // firebase-common's FirebaseInitProvider sets up a new process's FirebaseApp here.
        FirebaseApp.clearInstancesForTest();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.torbera.m.firebaseinitprovider");
    }

    /** Runs the service that the app last started, as the system would. */
    private <T extends android.app.Service> T runStartedService(Class<T> type) {
        // getNextStartedService removes the intent from the queue, so the next call sees the
        // service started after this one.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(type.getName(), started.getComponent().getClassName());
        // Runs only create and one startCommand; the service is left to stop itself.
        return Robolectric.buildService(type, started).create().startCommand(0, 1).get();
    }

    /**
     * Delivers a push as the device does: Google Play services' RECEIVE broadcast reaches
     * firebase-messaging's receiver, which starts the app's messaging service. Waits until the
     * listener is done with it.
     */
    private void push(String from, String... keyValues) {
        // from is the sender: the tests use a numeric id or a /topics/ path, and the two are
        // handled differently below.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName()).putExtra("from", from);
        // keyValues alternates keys and values; an odd count throws on the last key's missing
        // value.
        for (int i = 0; i < keyValues.length; i += 2) intent.putExtra(keyValues[i], keyValues[i + 1]);
        app.sendBroadcast(intent);
        // The firebase receiver starts the service asynchronously, so the test waits until a
        // started service is queued.
        TestSupport.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Service_FcmListener listener = runStartedService(Service_FcmListener.class);
        // Returning only after stopSelf lets callers check notifications straight away, including
        // that none was posted.
        TestSupport.waitFor(() -> shadowOf(listener).isStoppedBySelf());
    }

    @Test
    public void registrationSendsTheTokenToTheApiAndTheLogServer() {
        TestSupport.login("golfer1", "pass1234");
        // Queues the registration service, which runStartedService takes and runs on the next
        // line.
        app.startService(new Intent(app, Service_RegistrationIntent.class));  // as the splash does
        runStartedService(Service_RegistrationIntent.class);
        // The registration service saves the new token in prefs; by then it is expected to have
        // started the token sender, which is taken next.
        TestSupport.waitFor(() -> Pref_Fcm_Token.getFcmToken() != null);
        runStartedService(Service_FcmTokenSender.class);

        // The sender posts to two endpoints, so both bodies are awaited before any check.
        TestSupport.waitFor(() -> StubServer.lastReceived("/v4/members/setgcm") != null
                && StubServer.lastReceived("/logger/v1/devices") != null);
        String setgcm = StubServer.lastReceived("/v4/members/setgcm");
        // The API body carries the saved token and the logged-in member's id.
        assertTrue(setgcm, setgcm.contains("\"gcmID\":\"" + Pref_Fcm_Token.getFcmToken() + "\""));
        assertTrue(setgcm, setgcm.contains("\"cookieMemberID\":\"golfer1\""));
        assertTrue(StubServer.lastReceived("/logger/v1/devices").contains(Pref_Fcm_Token.getFcmToken()));
    }

    @Test
    public void messagePushPostsANotificationWhoseTapOpensTheProxyWithTheLink() {
        push("12345", "title", "새 기록", "message", "베스트 스코어를 달성했습니다",
                "link_native", "torbera://m.community/score_cards", "link_webview", "https://m.mobile-golf.example/Record/1");

        // Exactly one notification is expected from the message push.
        TestSupport.waitFor(() -> notifications.size() == 1);
        Notification n = notifications.getAllNotifications().get(0);
        assertEquals("새 기록", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("베스트 스코어를 달성했습니다", n.extras.getString(Notification.EXTRA_TEXT));
        // In the tap intent, the native link is the data and the web link an extra, both addressed
        // to the proxy activity.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Activity_CustomSchemeProxy.class.getName(), tap.getComponent().getClassName());
        assertEquals("torbera://m.community/score_cards", tap.getDataString());
        assertEquals("https://m.mobile-golf.example/Record/1", tap.getStringExtra("link_webview"));

        // The last hit the app's tracker recorded must be the Receive event for this push.
        List<Map<String, String>> hits = ((Application_Torbera) app).getDefaultTracker().getSentHits();
        assertEquals("Receive", hits.get(hits.size() - 1).get("action"));

        // A topic push replaces it with the plain notification that opens the main screen.
        push("/topics/notice", "message", "점검 안내");
        // Waits until the first notification's text changes, then expects the default title and a
        // tap that opens the main screen.
        TestSupport.waitFor(() -> "점검 안내".equals(notifications.getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT)));
        n = notifications.getAllNotifications().get(0);
        assertEquals("FCM Message", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(Activity_Main.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void pushesOutsideTheMembersScopeOrInsideDoNotDisturbAreDropped() {
        TestSupport.login("golfer1", "pass1234");
        // Fetches member 101's profile from the stub, edits its notification settings and writes
        // it back to the local member store.
        final DTO_Member[] profile = new DTO_Member[1];
        DataRequester.requestMemberProfile(101, new Callback_DTO<DTO_Member>() {
            public void OnResponseDtoPrepared(DTO_Member member) { profile[0] = member; }
            public void OnResponseDtoFetchFailed(int code, String message) { }
            public void OnCallFailedWithThrowable(Call<DTO_Member> call, Throwable t) { }
        });
        TestSupport.waitFor(() -> profile[0] != null);
        NotificationSettings settings = profile[0].getMembers().get(0).getSettings().getNotifications();
        // Settings for the first two pushes: do-not-disturb off, the torbera flag 0 and the
        // my-info flag 1. With these, a scope 3 push is dropped and a scope 1 push is posted.
        settings.setIsBanTime(0);
        settings.setBanAlarmTorbera(0);
        settings.setBanAlarmMyInfo(1);
        DAO_Member.getInstance(DAO_Member.PROVIDER_TYPE_MEMBER).write(profile[0]);

        push("12345", "scope", "3", "message", "새 스윙 영상");
        // push() returns only after the listener has stopped, so zero here means the message was
        // dropped, not still pending.
        assertEquals(0, notifications.size());
        push("12345", "scope", "1", "message", "프로필이 변경되었습니다");
        TestSupport.waitFor(() -> notifications.size() == 1);
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();

        // The do-not-disturb window runs from an hour before now to an hour after, in H:mm form;
        // at 14:30 this gives 13:30 to 15:30, which contains the current time.
        DateTime now = DateTime.now();
        settings.setIsBanTime(1);
        settings.setBanSTime(now.minusHours(1).toString("H:mm"));
        settings.setBanETime(now.plusHours(1).toString("H:mm"));
        DAO_Member.getInstance(DAO_Member.PROVIDER_TYPE_MEMBER).write(profile[0]);
        push("12345", "scope", "1", "message", "프로필이 변경되었습니다");
        // The same scope 1 push that was posted before is now dropped, because the current time
        // lies inside the window.
        assertEquals(0, notifications.size());
    }

    @Test
    public void silentReportPushSendsTheDetailReport() {
        FeatureInfo wifi = new FeatureInfo();
        wifi.name = "android.hardware.wifi";
        // A device lists its features; Robolectric's package manager lists none (null) until given one.
        shadowOf(app.getPackageManager()).addSystemAvailableFeature(wifi);
        // A silent report push posts no notification; it starts the detail report sender.
        push("12345", "type", "silent_report_contents");
        assertEquals(0, notifications.size());
        // Runs the sender the listener started, which posts the detail report to the log server
        // path.
        runStartedService(Service_DetailReportContentsSender.class);
        TestSupport.waitFor(() -> StubServer.lastReceived("/logger/v1/logs/detailReportContents") != null);
        assertTrue(StubServer.lastReceived("/logger/v1/logs/detailReportContents").contains("\"appPackageName\":\"com.torbera.m\""));
    }
}
