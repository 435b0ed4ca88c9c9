/*
 * Robolectric tests drive Activity_Login and the screens it starts against StubServer, then check
 * started activities, toasts, dialogs and stored credentials. Each test opens login screens
 * through open(), which records their controllers in the static opened list so tearDown can
 * destroy them. Login replies arrive asynchronously, so next, waitToast and waitDialog poll
 * through TestSupport.waitFor. kakaoUser points the kakao.user.file property at a different Kakao
 * user and must run before the Kakao button is clicked; tests that skip it get the default Kakao
 * account.
 */
package com.torbera.m.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.rey.material.widget.CheckBox;
import com.torbera.m.R;
import com.torbera.m.TestSupport;
import com.torbera.m.activity.Activity_Intro;
import com.torbera.m.activity.Activity_Login;
import com.torbera.m.activity.Activity_Peristalsis_info;
import com.torbera.m.activity.Activity_WebView_Member;
import com.torbera.m.activity.SignSMSNumberActivity;
import com.torbera.m.application.Application_Torbera;
import com.torbera.m.dialog.AlertDialog;
import com.torbera.m.dialog.KakaoAlertDialog;
import com.torbera.m.kakao.SignKakaoInfoActivity;
import com.torbera.m.provider.vo.DAO_Member;
import com.torbera.m.utils.Pref_Save_UserId;
import com.torbera.m.utils.Pref_User_Credential;
import com.torbera.m.utils.Utils_Login_Manager;
import com.torbera.m.utils.Utils_UrlResolver;
import com.torbera.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen: password login, Kakao login, dormant-account reactivation and the member web pages. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        // Cached member rows are emptied so that a profile left by an earlier test cannot satisfy
        // the nickname check in the password-login test.
        DAO_Member.getInstance().deleteAll();
        // lastClickTime is static on the application class, so it is zeroed so that each test
        // starts with no earlier click recorded.
        Application_Torbera.lastClickTime = 0;
        // Advances the main looper's clock by one second and runs what was posted for that span,
        // so work queued during setup finishes before the test acts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Login screens opened by the test; closed after it so that their fragments leave the bus. */
    static final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();

    @After
    public void tearDown() {
        // Clears the file chosen by kakaoUser so the next test signs in as the default Kakao
        // account again.
        System.clearProperty("kakao.user.file");
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        // The list is static and shared by every test, so it must be emptied or the next tearDown
        // would destroy these controllers a second time.
        opened.clear();
    }

    /** Signs the Kakao stand-in in as another Kakao user (no profile picture). */
    static void kakaoUser(String id) throws Exception {
        // The temporary file is deleted when the JVM exits; the property points at it only until
        // tearDown clears it.
        File f = File.createTempFile("kakao", ".properties");
        f.deleteOnExit();
        // Writes three properties lines, id, nickname and email, as UTF-8 so the Korean nickname
        // is kept; no picture line is written.
        Files.write(f.toPath(), ("id=" + id + "\nnickname=새골퍼\nemail=new@golf-sim.example\n").getBytes(StandardCharsets.UTF_8));
        System.setProperty("kakao.user.file", f.getPath());
    }

    static Activity_Login open() {
        // setup() takes the activity through create, start and resume so its views exist before
        // the test clicks.
        ActivityController<Activity_Login> c = Robolectric.buildActivity(Activity_Login.class).setup();
        opened.add(c);
        return c.get();
    }

    static String next(Activity a) {
        // Polls until a start is recorded, then getNextStartedActivity removes that intent from
        // the queue, so each call consumes exactly one start.
        TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    static void waitToast(String text) {
        // Only the latest toast is compared, so a toast with the same text left from earlier
        // already passes; callers reset ShadowToast when a message must appear twice.
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static <T extends Dialog> T waitDialog(Class<T> type) {
        // An older dialog of the requested type that is already dismissed does not count; the
        // latest one must be showing.
        TestSupport.waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    @Test
    public void passwordLoginStoresTokenAndProfileRemembersIdAndFinishes() {
        Activity_Login login = open();
        ((CheckBox) login.findViewById(R.id.fragment_login__credential__checkbox_remember_password)).setChecked(true);
        TestSupport.loginOnScreen(login, "golfer1", "pass1234");
        assertEquals(Activity_Intro.class.getName(), next(login));
        assertTrue(login.isFinishing());
        // Token and profile are stored asynchronously, so the test waits for both the login flag
        // and the cached profile with the account's nickname.
        TestSupport.waitFor(() -> Pref_User_Credential.isUserLoggedIn() && String.valueOf(DAO_Member.getInstance(DAO_Member.PROVIDER_TYPE_MEMBER).data).contains("버디김"));
        assertEquals(101, (int) Pref_User_Credential.getUserIdx());
        // The token request carries the password in its body, not in its URL.
        assertEquals("username=golfer1&password=pass1234", StubServer.lastReceived("/Auth/Api/Login"));
        assertEquals("torbera", Pref_User_Credential.GetLoginMode(login));
        assertEquals("golfer1", Pref_Save_UserId.getSaveUserId());
        assertEquals("golfer1", ((EditText) open().findViewById(R.id.fragment_login__credential__edittext_member_id)).getText().toString());
    }

    @Test
    public void wrongPasswordUnknownIdAndEmptyFieldsShowMessages() {
        Activity_Login login = open();
        TestSupport.loginOnScreen(login, "golfer1", "wrong");
        // A wrong password and an unknown id get the same message, so the reply does not show
        // which of the two was wrong.
        waitToast("아이디 및 비밀번호를 다시 한번 확인해주세요.");
        // Reset so the second, identical toast must really be shown again instead of matching the
        // first.
        ShadowToast.reset();
        TestSupport.loginOnScreen(login, "nobody", "pass1234");
        waitToast("아이디 및 비밀번호를 다시 한번 확인해주세요.");
        // An empty password is refused before any request: the message is asserted at once, with
        // no waiting, and the button stays enabled.
        TestSupport.loginOnScreen(login, "golfer1", "");
        assertEquals("아이디/비밀번호를 입력 후 재시도해주세요.", ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.fragment_login__credential__login_button).isEnabled());
        assertFalse(login.isFinishing());
        assertFalse(Pref_User_Credential.isUserLoggedIn());
    }

    @Test
    public void failedTokenLoginOrServerDownReEnablesLogin() {
        Activity_Login login = open();
        android.view.View button = login.findViewById(R.id.fragment_login__credential__login_button);
        // The button is disabled by hand, as during a login in progress, so the test can see the
        // failure path enable it again.
        button.setEnabled(false);
        // loginToken is called directly, skipping the screen's own field checks.
        Utils_Login_Manager.loginToken("golfer1", "wrong");
        waitToast("로그인에 실패했습니다. 재시도해주세요.");
        assertTrue(button.isEnabled());
        // With the server stopped the request cannot connect, which gives the separate
        // unreachable-server message; finally restarts it for later steps and tests.
        StubServer.stop();
        try {
            Utils_Login_Manager.loginToken("golfer1", "pass1234");
            waitToast("서버에 연결할 수 없습니다. 재시도해주세요.");
        } finally {
            StubServer.start();
        }
        assertFalse(login.isFinishing());
    }

    @Test
    public void kakaoLoginOfAnAccountLogsIn() {
        Activity_Login login = open();
        // With no kakaoUser call the default Kakao account is used, which the assertions expect as
        // member 103 with Kakao id 1234567890.
        login.findViewById(R.id.fragment_login__credential__kakaologin_button).performClick();
        assertEquals(Activity_Intro.class.getName(), next(login));
        TestSupport.waitFor(Pref_User_Credential::isUserLoggedIn);
        assertEquals(103, (int) Pref_User_Credential.getUserIdx());
        assertEquals("1234567890", Pref_User_Credential.getUserKaKaoId());
        assertEquals("kakao", Pref_User_Credential.GetLoginMode(login));
    }

    @Test
    public void kakaoLoginForUnknownKakaoIdOpensSignUp() throws Exception {
        kakaoUser("9990001111");
        Activity_Login login = open();
        login.findViewById(R.id.fragment_login__credential__kakaologin_button).performClick();
        // An unknown Kakao id leads to sign-up instead of login, and the Kakao user is kept on the
        // application under key id.
        assertEquals(SignKakaoInfoActivity.class.getName(), next(login));
        assertEquals("9990001111", Application_Torbera.GetKakaoInfo(login).get("id"));
        assertFalse(Pref_User_Credential.isUserLoggedIn());
    }

    @Test
    public void registerWithKakaoIdOfIntegratedMemberOpensLinkingGuide() throws Exception {
        kakaoUser("5550001111");
        Activity_Login login = open();
        // The register button, not the Kakao login button, is clicked; for this Kakao id it first
        // asks in a KakaoAlertDialog.
        login.findViewById(R.id.fragment_login__register_member).performClick();
        KakaoAlertDialog ask = waitDialog(KakaoAlertDialog.class);
        ask.findViewById(R.id.confirm).performClick();
        assertFalse(ask.isShowing());
        assertEquals(Activity_Peristalsis_info.class.getName(), next(login));
    }

    @Test
    public void dormantAccountIsReactivatedOnlyWithTheSentSmsCode() {
        Activity_Login login = open();
        // sleeper is a dormant account: the correct password gives a dialog instead of a login.
        TestSupport.loginOnScreen(login, "sleeper", "pass5678");
        waitDialog(AlertDialog.class).findViewById(R.id.confirm).performClick();
        // Confirming starts SignSMSNumberActivity for a result; req keeps the intent so the result
        // can be delivered later.
        ShadowActivity.IntentForResult req = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(SignSMSNumberActivity.class.getName(), req.intent.getComponent().getClassName());

        // Robolectric does not run the started activity, so it is built here from the same intent.
        ActivityController<SignSMSNumberActivity> c = Robolectric.buildActivity(SignSMSNumberActivity.class, req.intent).setup();
        SignSMSNumberActivity sms = c.get();
        EditText phone = sms.findViewById(R.id.editPhone), code = sms.findViewById(R.id.sms_edit);
        phone.setText("01099990000");
        code.setText("1234");
        sms.findViewById(R.id.next_button).performClick();
        AlertDialog diff = waitDialog(AlertDialog.class);
        // A number other than the account's, with any code, gives the different-phone dialog.
        assertEquals(AlertDialog.KEY_USER_DIFFPHONE, diff.getContentsNo());
        diff.findViewById(R.id.confirm).performClick();

        // A number starting with 1 instead of 0 is refused with Bad Request, and the request
        // button is enabled again for a retry.
        phone.setText("10555566660");
        sms.findViewById(R.id.btnReqAuthCode).performClick();
        waitToast("Bad Request");
        assertTrue(sms.findViewById(R.id.btnReqAuthCode).isEnabled());
        phone.setText("01055556666");
        sms.findViewById(R.id.btnReqAuthCode).performClick();
        waitToast("인증번호를 요청하였습니다");
        String sent = StubServer.lastSmsCode("01055556666");
        // Builds a code that is surely wrong yet still four digits: sent 0042 gives 0043, and sent
        // 9999 gives 10000 % 10000 = 0, shown as 0000.
        code.setText(String.format("%04d", (Integer.parseInt(sent) + 1) % 10000));
        sms.findViewById(R.id.next_button).performClick();
        waitToast("잘못된 인증번호입니다. 다시 확인해주세요.");
        assertFalse(sms.isFinishing());
        code.setText(sent);
        sms.findViewById(R.id.next_button).performClick();
        TestSupport.waitFor(sms::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(sms).getResultCode());
        // Paused and stopped but not destroyed; this controller is not in opened, so tearDown
        // leaves it alone.
        c.pause().stop();

        // Delivers RESULT_OK to the login screen as if the SMS screen had returned, which brings
        // up the reactivated dialog.
        shadowOf(login).receiveResult(req.intent, Activity.RESULT_OK, null);
        assertEquals(AlertDialog.KEY_USER_ACTIVE, waitDialog(AlertDialog.class).getContentsNo());
        // Drops starts queued so far so next() sees only the one caused by the second login.
        shadowOf(login).clearNextStartedActivities();
        TestSupport.loginOnScreen(login, "sleeper", "pass5678");
        assertEquals(Activity_Intro.class.getName(), next(login));
    }

    @Test
    public void cancelledSmsCheckAsksAgain() {
        Activity_Login login = open();
        TestSupport.loginOnScreen(login, "sleeper", "pass5678");
        AlertDialog first = waitDialog(AlertDialog.class);
        first.findViewById(R.id.confirm).performClick();
        ShadowActivity.IntentForResult req = shadowOf(login).getNextStartedActivityForResult();
        SignSMSNumberActivity sms = Robolectric.buildActivity(SignSMSNumberActivity.class, req.intent).setup().get();
        sms.findViewById(R.id.imgBack).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(sms).getResultCode());
        shadowOf(login).receiveResult(req.intent, Activity.RESULT_CANCELED, null);
        AlertDialog again = waitDialog(AlertDialog.class);
        // A new dialog object is shown, not the first again, and it asks once more about the
        // inactive account.
        assertTrue(again != first);
        assertEquals(AlertDialog.KEY_USER_INACTIVE, again.getContentsNo());
    }

    @Test
    public void findIdAndPasswordButtonsOpenTheirPages() {
        Activity_Login login = open();
        // Buttons and expected URLs are paired by index; each click's start is consumed and used
        // to build the web page screen.
        int[] buttons = {R.id.fragment_login__find_id, R.id.fragment_login__find_password};
        String[] urls = {Utils_UrlResolver.WebViewUrls.getFindIdUrl(), Utils_UrlResolver.WebViewUrls.getFindPasswordUrl()};
        for (int i = 0; i < 2; i++) {
            login.findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(login).getNextStartedActivity();
            Activity_WebView_Member page = Robolectric.buildActivity(Activity_WebView_Member.class, intent).setup().get();
            assertEquals(urls[i], shadowOf((WebView) page.findViewById(R.id.webview_view)).getLastLoadedUrl());
        }
    }
}
