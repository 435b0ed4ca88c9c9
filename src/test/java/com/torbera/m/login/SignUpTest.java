/*
 * Robolectric tests build the Kakao sign-up, account linking, terms, id change and notice screens
 * directly with Robolectric.buildActivity, after kakaoInfo has stored the Kakao user on the
 * application. They check the alerts, toasts, started activities and stored credentials that
 * result. Validation failures show an AlertDialog: alert() reads and dismisses the latest one,
 * while waitAlert() first waits for the loading dialog to go, because those messages come only
 * after the server has answered. SMS codes are read from StubServer, never guessed.
 */
package com.torbera.m.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.torbera.m.R;
import com.torbera.m.TestSupport;
import com.torbera.m.activity.Activity_AccountIdChange;
import com.torbera.m.activity.Activity_CashWebView_Member;
import com.torbera.m.activity.Activity_Intro;
import com.torbera.m.activity.Activity_Main;
import com.torbera.m.activity.Activity_Peristalsis_info;
import com.torbera.m.activity.Clause2Activity;
import com.torbera.m.activity.ClauseActivity;
import com.torbera.m.application.Application_Torbera;
import com.torbera.m.dialog.IAlertDialogListener;
import com.torbera.m.dialog.KakaoAlertDialogPrivateInfoNew;
import com.torbera.m.kakao.LoadingDialog;
import com.torbera.m.kakao.SignKakaoCombineActivity;
import com.torbera.m.kakao.SignKakaoInfoActivity;
import com.torbera.m.utils.Pref_User_Credential;
import com.torbera.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import static com.torbera.m.login.LoginTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Kakao sign-up and account linking, the terms pages, the account id change and the screens nothing starts. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    @After
    public void tearDown() {
        System.clearProperty("kakao.user.file");
    }

    /** The Kakao user as Fragment_Login keeps it after the Kakao login. */
    static void kakaoInfo(String id) {
        // The map is stored on the application with PutKakaoInfo, so this must run before the
        // sign-up screen is built.
        HashMap<String, String> info = new HashMap<>();
        info.put("id", id);
        info.put("nickName", "새골퍼");
        info.put("email", "new@golf-sim.example");
        Application_Torbera.PutKakaoInfo(RuntimeEnvironment.getApplication(), info);
    }

    static String alert() {
        // String.valueOf turns a missing message into the text null instead of throwing, and
        // dismissing keeps the dialog from covering the next step.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        String text = String.valueOf(shadowOf(d).getMessage());
        d.dismiss();
        return text;
    }

    /** The alert that a sign-up shows once its requests are answered. */
    static String waitAlert() {
        // LoadingDialog.m_loadingDialog is static and null once no loading dialog is up, which
        // here means the sign-up's requests have been answered.
        TestSupport.waitFor(() -> LoadingDialog.m_loadingDialog == null);
        return alert();
    }

    static void click(android.app.Activity a, int... ids) {
        // Clicks the views in the order given, so checkboxes are set before the button that
        // submits them.
        for (int id : ids) a.findViewById(id).performClick();
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void kakaoSignUpWithVerifiedPhoneLogsInAndOpensCashMemberPage() {
        kakaoInfo("9990002222");
        SignKakaoInfoActivity a = Robolectric.buildActivity(SignKakaoInfoActivity.class).setup().get();
        // With nothing checked, the first check to fail is the terms agreement.
        click(a, R.id.btn_next);
        assertEquals(str(R.string.clause_not_check), alert());
        // Checks 1, 2 and 4 pass the terms step; the missing gender is reported next.
        click(a, R.id.auth_check1, R.id.auth_check2, R.id.auth_check4, R.id.btn_next);
        assertEquals(str(R.string.sign_kakao_gender), alert());
        // age2 is refused with the age message; only age1 goes on to the phone step.
        click(a, R.id.gender_woman, R.id.age2, R.id.btn_next);
        assertEquals(str(R.string.sign_age_dialog), alert());
        click(a, R.id.age1);
        ((EditText) a.findViewById(R.id.auth_kakao_name)).setText("김신규");
        ((EditText) a.findViewById(R.id.auth_kakao_phone)).setText("010-7777-8888");
        click(a, R.id.btn_next);
        // Every field is filled but the phone is not verified yet, so the SMS prompt appears.
        assertEquals(str(R.string.finsh_sms_send_alert_message2), alert());
        click(a, R.id.btn_auth);
        // The auth button's label turns to the re-verify text once the code request has succeeded,
        // so after this wait the code exists on the server.
        TestSupport.waitFor(() -> str(R.string.sms_reverify_text).equals(((TextView) a.findViewById(R.id.btn_auth)).getText().toString()));
        // The code is typed only after expireSmsCodes, so a correct but outdated code is tested.
        String sent = StubServer.lastSmsCode("01077778888");
        // A code counts only within its time: once it has run out it is refused, and a new one is sent.
        StubServer.expireSmsCodes();
        ((EditText) a.findViewById(R.id.auth_kakao_number)).setText(sent);
        click(a, R.id.btn_next);
        assertEquals(str(R.string.finsh_sms_send_alert_message5), waitAlert());
        ((TextView) a.findViewById(R.id.btn_auth)).setText("");
        click(a, R.id.btn_auth);
        TestSupport.waitFor(() -> str(R.string.sms_reverify_text).equals(((TextView) a.findViewById(R.id.btn_auth)).getText().toString()));
        sent = StubServer.lastSmsCode("01077778888");
        ((EditText) a.findViewById(R.id.auth_kakao_number)).setText(sent.equals("0000") ? "0001" : "0000");
        click(a, R.id.btn_next);
        assertEquals(str(R.string.finsh_sms_send_alert_message5), waitAlert());
        ((EditText) a.findViewById(R.id.auth_kakao_number)).setText(sent);
        // The code counts only for the number it was sent to.
        ((EditText) a.findViewById(R.id.auth_kakao_phone)).setText("010-7777-9999");
        click(a, R.id.btn_next);
        assertEquals(str(R.string.finsh_sms_send_alert_message5), alert());
        ((EditText) a.findViewById(R.id.auth_kakao_phone)).setText("010-7777-8888");
        click(a, R.id.btn_next);
        // The correct code for the number it was sent to, within its time: sign-up succeeds and
        // the cash member page opens.
        assertEquals(Activity_CashWebView_Member.class.getName(), next(a));
        TestSupport.waitFor(Pref_User_Credential::isUserLoggedIn);
        assertEquals("9990002222", Pref_User_Credential.getUserKaKaoId());
        assertEquals("kakao", Pref_User_Credential.GetLoginMode(a));
        // The new member is 107, logged in in kakao mode with the Kakao id set by kakaoInfo.
        assertEquals(107, (int) Pref_User_Credential.getUserIdx());
    }

    @Test
    public void eachAgreementOpensItsTermsPage() {
        kakaoInfo("9990002222");
        SignKakaoInfoActivity a = Robolectric.buildActivity(SignKakaoInfoActivity.class).setup().get();
        // The three arrays pair by index: the tapped agreement text, the title passed in the
        // clauseTitle extra, and the last path part of the page its WebView loads.
        int[] texts = {R.id.auth_check1_text, R.id.auth_check2_text, R.id.auth_check4_text, R.id.auth_check5_text, R.id.auth_check6_text};
        int[] titles = {R.string.clause_title, R.string.clause_title2, R.string.clause_title7, R.string.clause_title4_2, R.string.clause_title5};
        String[] pages = {"agreement", "collection", "location", "provide", "marketing"};
        for (int i = 0; i < texts.length; i++) {
            click(a, texts[i]);
            // Each click's start is consumed here, so the next round sees only its own.
            Intent intent = shadowOf(a).getNextStartedActivity();
            assertEquals(str(titles[i]), intent.getStringExtra("clauseTitle"));
            ClauseActivity clause = Robolectric.buildActivity(ClauseActivity.class, intent).setup().get();
            assertEquals("http://terms-host.example/app/" + pages[i], shadowOf((WebView) clause.findViewById(R.id.webview)).getLastLoadedUrl());
        }
    }

    @Test
    public void backFromSignUpLeavesKakaoAndGoesToMain() {
        kakaoInfo("9990002222");
        SignKakaoInfoActivity a = Robolectric.buildActivity(SignKakaoInfoActivity.class).setup().get();
        // Back leaves sign-up: the stored Kakao user is cleared and Activity_Main is started.
        a.onBackPressed();
        assertEquals(Activity_Main.class.getName(), next(a));
        assertTrue(Application_Torbera.GetKakaoInfo(a).isEmpty());
    }

    @Test
    public void linkingGuideLeadsToCombinedSignUpWithoutPhone() {
        kakaoInfo("5550001111");
        Activity_Peristalsis_info guide = Robolectric.buildActivity(Activity_Peristalsis_info.class).setup().get();
        click(guide, R.id.btn_ok);
        Intent intent = shadowOf(guide).getNextStartedActivity();
        assertEquals(SignKakaoCombineActivity.class.getName(), intent.getComponent().getClassName());
        SignKakaoCombineActivity a = Robolectric.buildActivity(SignKakaoCombineActivity.class, intent).setup().get();
        ((EditText) a.findViewById(R.id.auth_kakao_name)).setText("통합골퍼");
        // Only a name is entered; combined sign-up asks for no phone check and logs in at once.
        click(a, R.id.btn_next);
        assertEquals(Activity_Intro.class.getName(), next(a));
        TestSupport.waitFor(Pref_User_Credential::isUserLoggedIn);
        assertEquals("5550001111", Pref_User_Credential.getUserKaKaoId());
    }

    @Test
    public void signUpWithoutNameIsRefused() {
        kakaoInfo("9990003333");
        // Built without an intent; with no name, the name alert appears once loading ends and
        // nobody is logged in.
        SignKakaoCombineActivity a = Robolectric.buildActivity(SignKakaoCombineActivity.class).setup().get();
        click(a, R.id.btn_next);
        assertEquals(str(R.string.sign_name_dialog), waitAlert());
        assertFalse(Pref_User_Credential.isUserLoggedIn());
    }

    @Test
    public void accountIdChange() {
        // The extras carry the current id and password of the account being renamed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_AccountIdChange.class)
                .putExtra("existingid", "golfer2").putExtra("existingpw", "pass2345");
        Activity_AccountIdChange a = Robolectric.buildActivity(Activity_AccountIdChange.class, intent).setup().get();
        EditText id = a.findViewById(R.id.id_nick_edit_text);
        // An empty id and a three-letter id are refused at once by an alert, before any confirm
        // dialog.
        click(a, R.id.id_nick_change_save_btn);
        assertEquals(str(R.string.sign_empty_text), alert());
        id.setText("abc");
        click(a, R.id.id_nick_change_save_btn);
        assertEquals(str(R.string.sign_id_length), alert());
        id.setText("golfer1");
        click(a, R.id.id_nick_change_save_btn);
        // Ids that pass those checks must be confirmed in an AlertDialog; its positive button
        // sends the change, and the outcome arrives as a toast.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> str(R.string.sign_duplicated_id).equals(ShadowToast.getTextOfLatestToast()));
        // new-id! is refused too, but only after confirming, with the id rule message.
        id.setText("new-id!");
        click(a, R.id.id_nick_change_save_btn);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> str(R.string.sign_id_dialog).equals(ShadowToast.getTextOfLatestToast()));
        id.setText("golfer22");
        click(a, R.id.id_nick_change_save_btn);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A valid unused id logs the account in as golfer22 under idx 102 and opens
        // Activity_Intro.
        assertEquals(Activity_Intro.class.getName(), next(a));
        TestSupport.waitFor(Pref_User_Credential::isUserLoggedIn);
        assertEquals(102, (int) Pref_User_Credential.getUserIdx());
        assertEquals("golfer22", Pref_User_Credential.getUserId());
    }

    @Test
    public void screensThatNothingStartsWorkWithWhatTheyRead() {
        // agreeInfoIntent 1 selects the first auth text.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Clause2Activity.class).putExtra("agreeInfoIntent", "1");
        Clause2Activity clause = Robolectric.buildActivity(Clause2Activity.class, intent).setup().get();
        assertEquals(str(R.string.clause2_auth_text1), ((TextView) clause.findViewById(R.id.clause2_auth_text)).getText().toString());

        // One-element array so the anonymous listener can count confirms.
        final int[] ok = {0};
        KakaoAlertDialogPrivateInfoNew notice = new KakaoAlertDialogPrivateInfoNew(clause);
        notice.setListener(new IAlertDialogListener() {
            public void onAlertDialogClickOk(int no) { ok[0]++; }
            public void onAlertDialogClickCancel(int no) {}
            public void onAlertDialogBackPressed(int no) {}
        });
        notice.show();
        // Neither back nor confirm closes the notice while imgCheck is unticked.
        notice.onBackPressed();
        notice.findViewById(R.id.confirm).performClick();
        assertTrue(notice.isShowing());
        // After ticking, confirm calls onAlertDialogClickOk exactly once and dismisses the notice.
        notice.findViewById(R.id.imgCheck).performClick();
        notice.findViewById(R.id.confirm).performClick();
        assertEquals(1, ok[0]);
        assertFalse(notice.isShowing());
    }
}
