/*
 * Collects sign-up details for a user who has signed in through Kakao: an age and gender choice,
 * required and optional consent checkboxes, a name, and an optional phone number confirmed by an
 * SMS code. onCreate reads the cached Kakao profile from the application, routes every button to
 * the one onClick switch, and registers a receiver that copies the first four characters of an
 * incoming SMS into the code field. Pressing next runs createKakaoAccountTask off the UI thread.
 * That task posts the account to the renewal API and, depending on the consolidation code in the
 * reply, starts KakaoLoginTask, which logs in by Kakao id, sends both agreement flags, writes
 * login state to the "pref" preferences and opens the cash web view or the intro screen. Fields
 * such as kakaoCreateMsg, accountId and the resutlConsolidation and resultCash values carry
 * results from background methods to the post-execute handlers on the UI thread.
 */
package com.torbera.m.kakao;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.torbera.m.R;
import com.torbera.m.activity.Activity_Base;
import com.torbera.m.activity.Activity_CashWebView_Member;
import com.torbera.m.activity.Activity_Intro;
import com.torbera.m.activity.Activity_Main;
import com.torbera.m.activity.ClauseActivity;
import com.torbera.m.application.Application_Torbera;
import com.torbera.m.utils.HttpHelper;
import com.torbera.m.utils.Pref_User_Credential;
import com.torbera.m.utils.Utils_Login_Manager;
import com.torbera.m.utils.Utils_UrlResolver;
import com.torbera.m.view.ToolbarCustomTitleLayout;
import com.kakao.sdk.user.model.User;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class SignKakaoInfoActivity extends Activity_Base implements View.OnClickListener, KakaoLogin.IKLoginResult {
    /**
     * Both endpoint URLs are resolved once, when the class loads. SERVER_RenewalURL serves login,
     * account creation, code checking and agreement updates; PHONE_NUMBER_URL is used only for the
     * SMS send request.
     */
    private static final String SERVER_RenewalURL = Utils_UrlResolver.RestApiBaseUrls.getRenewalTupApiUrl();
    private static final String PHONE_NUMBER_URL = Utils_UrlResolver.RestApiBaseUrls.getTupPhoneApiUrl();

    private LinearLayout activity_signkakaoinfo_Ll;

    /**
     * Paired choice buttons. onClick paints the tapped one green and its partner gray, and stores
     * 1 or 2 in kakao_age or kakao_gender; their selected state is not changed by taps.
     */
    private Button age1;
    private Button age2;
    private Button gender_man;
    private Button gender_woman;

    /**
     * Six consent checkboxes. Boxes 1, 2 and 4 must all be on before next proceeds. Box 3 is sent
     * as smsflag. Boxes 5 and 6 drive the info and marketing agreement flags that are saved to
     * preferences and later posted to the server.
     */
    private Button authCheck1;
    private Button authCheck2;
    private Button authCheck3;
    private Button authCheck4;
    private Button authCheck5;
    private Button authCheck6;

    /**
     * Labels beside checkboxes 1, 2, 4, 5 and 6; tapping one opens ClauseActivity with the
     * matching clause title. Checkbox 3 has no label here.
     */
    private TextView auth_check1_text, auth_check2_text, auth_check4_text, auth_check5_text,auth_check6_text;

    /**
     * Each flag is 0 or 1 and mirrors the selected state of its checkbox. btn_next tests flags 1,
     * 2 and 4. authCheck3Flag starts at 1 because onCreate preselects authCheck3, and it goes out
     * unchanged as smsflag.
     */
    private int authCheck1Flag = 0;
    private int authCheck2Flag = 0;
    private int authCheck3Flag = 1;
    private int authCheck4Flag = 0;

    private Button btn_next;
    private Button btn_auth;

    private EditText auth_kakao_name, auth_kakao_phone, auth_kakao_number;

    /**
     * mAuthCode holds the "number" returned by a successful SMS send and stays empty until one
     * succeeds; createKakaoAccount passes it to checkAuthCode as the ticket. mAuthPhone is the
     * phone text that send was made for, compared with the field before sign-up. mExpiredTime
     * keeps the reply's expiredTime.
     */
    private String mAuthCode = "";
    private String mAuthPhone = "";
    private String mExpiredTime;

    /**
     * kakao_age starts at 1 to match the preselected age1, and only 1 lets next continue.
     * kakao_gender starts at -1, meaning no gender button has been tapped yet; btn_next shows the
     * gender alert while it is -1, even though gender_man is drawn as selected.
     */
    private int kakao_age = 1;
    private int kakao_gender = -1;

    /**
     * Set to the create reply's resultMessage, or to "Wrong Code" when the server rejects the
     * typed code. It is reset to "" at the start of each attempt, so an attempt that ends before
     * any reply falls into the generic error alert.
     */
    private String kakaoCreateMsg = "";
    /**
     * Filled from the create reply's accountId and then sent by agreeInfo and agreeMarketingInfo
     * once login succeeds.
     */
    private String accountId = null;
    private String token = null;
    private String nicknm = null;
    private String gender = null;
    private String nicknmAutoFlag = null;
    private String activeFlag = null;
    private String handtype = null;
    private String teetype = null;
    private String teeheight = null;
    private String difficulty = null;
    private String profile = null;

    /**
     * Copied from the Kakao info map in onCreate. Nothing in this class changes kakaoUrlAletFlag
     * from 1, so the profile photo URL is sent with the account and the photo is downloaded after
     * creation.
     */
    private String kakaoNick;
    private String kakaoProfile;
    private long kakaoId;
    private String kakaoEmail;
    private int kakaoUrlAletFlag = 1;

    /**
     * Bitmap decoded by getBitmapFromURL; onDestroy recycles it.
     */
    private Bitmap saveBm = null;

    /**
     * Opened on the "pref" file in onCreate. The editor is shared by UI handlers and by the
     * background methods createKakaoAccount, agreeInfo and agreeMarketingInfo, and each of them
     * commits its own writes. logoutClear wipes every key through it.
     */
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;

    /**
     * String flags "0" or "1" toggled by checkboxes 5 and 6. They are stored under keys of the
     * same name and posted as agreeflag after login.
     */
    private String agreeInfoFlag = "0";
    private String agreeMarketingFlag = "0";

    /**
     * apiLogin resets loginSuccess and sets it true only on a "Success" reply;
     * KakaoLoginTask.onPostExecute reads it to choose between navigation and the failure alert.
     */
    private long loginKakaoId;
    private String ballcolor;
    private boolean loginSuccess = false;

    /**
     * onCreate replaces this initial map with the one returned by
     * Application_Torbera.GetKakaoInfo.
     */
    HashMap<String, String> kakaoMap = new HashMap<String, String>();

    /**
     * Created and registered in onCreate, unregistered in onDestroy.
     */
    private BroadcastReceiver mBroadcastReceiver = null;

    /**
     * Raw JSON text of the resutlConsolidation entry in the create reply, plus its code and msg.
     * createKakaoAccountTask.onPostExecute reads these to choose login, logout or the
     * dormant-account toast. When the entry is absent or empty only the raw text is cleared, and
     * onPostExecute checks that text before looking at the code.
     */
    private String  resutlConsolidation ="",
                    resutlConsolidation_code ="",
                    resutlConsolidation_codeMsg ="";

    /**
     * Same layout for the resultCash entry. resultCashFlag becomes true only when its code is "1",
     * and okSuccess then opens the cash web view instead of the intro screen. If the key is
     * absent, resultCashFlag keeps its previous value.
     */
    private String  resultCash ="",
                    resultCash_code ="",
                    resultCash_codeMsg ="";
    private boolean resultCashFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, otherwise the
        // platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_signkakaoinfo2);

        // Must follow setContentView, because toolbarInit looks up views in the inflated layout.
        toolbarInit();

        // Mode 0 is Context.MODE_PRIVATE. The same file name is reopened in KakaoLoginTask.
        pref = getSharedPreferences("pref", 0);
        editor = pref.edit();

        kakaoMap = Application_Torbera.GetKakaoInfo(getApplication());
        kakaoNick = kakaoMap.get("nickName");
        kakaoProfile = kakaoMap.get("profileImagePath");
        // Long.valueOf throws NumberFormatException when the "id" entry is missing or not numeric,
        // so the cached map must hold a numeric id before this screen opens.
        kakaoId = Long.valueOf(kakaoMap.get("id"));
        kakaoEmail = kakaoMap.get("email");

        Log.i("debugLog","kakaoNick : " + kakaoNick+ " / "+kakaoProfile+ " / " +kakaoId+ " / " +kakaoEmail);

        activity_signkakaoinfo_Ll = (LinearLayout) findViewById(R.id.activity_signkakaoinfo_Ll);

        age1 = (Button) findViewById(R.id.age1);
        age2 = (Button) findViewById(R.id.age2);

        gender_man = (Button) findViewById(R.id.gender_man);
        gender_woman = (Button) findViewById(R.id.gender_woman);

        authCheck1 = (Button) findViewById(R.id.auth_check1);
        authCheck2 = (Button) findViewById(R.id.auth_check2);
        authCheck3 = (Button) findViewById(R.id.auth_check3);
        authCheck4 = (Button) findViewById(R.id.auth_check4);
        authCheck5 = (Button) findViewById(R.id.auth_check5);
        authCheck6 = (Button) findViewById(R.id.auth_check6);

        auth_check1_text = (TextView) findViewById(R.id.auth_check1_text);
        auth_check2_text = (TextView) findViewById(R.id.auth_check2_text);
        auth_check4_text = (TextView) findViewById(R.id.auth_check4_text);
        auth_check5_text = (TextView) findViewById(R.id.auth_check5_text);
        auth_check6_text = (TextView) findViewById(R.id.auth_check6_text);


        btn_next = (Button) findViewById(R.id.btn_next);
        btn_auth = (Button) findViewById(R.id.btn_auth);

        auth_kakao_name = (EditText) findViewById(R.id.auth_kakao_name);
        auth_kakao_phone = (EditText) findViewById(R.id.auth_kakao_phone);
        auth_kakao_number = (EditText) findViewById(R.id.auth_kakao_number);

        // Starts with the send label; authClicked switches it to the resend text after a send
        // succeeds.
        btn_auth.setText(getApplication().getString(R.string.sms_verify_btn));
        btn_auth.setOnClickListener(this);

        btn_auth.setVisibility(View.VISIBLE);

        // Tapping the root layout outside the input fields hides the soft keyboard through
        // closeKeyboard.
        activity_signkakaoinfo_Ll.setOnClickListener(this);

        authCheck1.setOnClickListener(this);
        authCheck2.setOnClickListener(this);
        authCheck3.setOnClickListener(this);
        authCheck4.setOnClickListener(this);
        authCheck5.setOnClickListener(this);
        authCheck6.setOnClickListener(this);
        auth_check1_text.setOnClickListener(this);
        auth_check2_text.setOnClickListener(this);
        auth_check4_text.setOnClickListener(this);
        auth_check5_text.setOnClickListener(this);
        auth_check6_text.setOnClickListener(this);
        // Drawn as selected to match authCheck3Flag = 1. Every checkbox case in onClick reads
        // isSelected to decide which way to toggle, so the selected state and the flag must start
        // in agreement.
        authCheck3.setSelected(true);

        btn_next.setOnClickListener(this);

        age1.setOnClickListener(this);
        age2.setOnClickListener(this);
        gender_man.setOnClickListener(this);
        gender_woman.setOnClickListener(this);

        // Only the highlight is set here. kakao_age already holds 1, but kakao_gender stays -1
        // until a gender button is tapped.
        age1.setSelected(true);
        gender_man.setSelected(true);

        // 수신된 SMS 에서 인증번호 4자리를 읽어 입력란에 채운다
        IntentFilter filter = new IntentFilter();
        // Listens for the platform's incoming SMS broadcast for as long as the activity exists.
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    // "pdus" holds the raw message parts, and only the first one is decoded, so a
                    // long message is read from its first part only.
                    Object[] pdusObj = (Object[]) bundle.get("pdus");
                    if (pdusObj.length > 0) {
                        SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdusObj[0]);
                        String phoneNumber = smsMessage.getOriginatingAddress();
                        String msg = smsMessage.getMessageBody().toString();
                        String str = "SMS from " + phoneNumber + " :\n";
                        // Removes the app's SMS prefix string and keeps the first four characters.
                        // For example, if the remaining body starts "0427 ...", "0427" parses to
                        // 427 and the field gets "0427". "0000" parses to 0 and is not filled in,
                        // and text that is not a number is caught and ignored.
                        msg = msg.replace(getResources().getString(R.string.msg_sms_prefix), "");
                        if (msg.length() >= 4) {
                            msg = msg.substring(0, 4);

                            try {
                                if (Integer.parseInt(msg) > 0) {
                                    auth_kakao_number.setText(msg);
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        };
        // Paired with unregisterReceiver in onDestroy. Because onCreate always registers, that
        // unregister call has a receiver to remove.
        registerReceiver(mBroadcastReceiver, filter);
    }

    //region :: toolbarInit
    private void toolbarInit() {

        // When the layout has no custom title view, the title step is skipped. Either branch
        // passes the two extras, each 0 when absent, to setTitleKakaoLoginArea.
        ToolbarCustomTitleLayout toolbar_custom_title_layout = (ToolbarCustomTitleLayout) findViewById(R.id.toolbar_custom_title_layout);
        if (toolbar_custom_title_layout != null) {

            Intent intent = getIntent();
            int toolbar_title_drawable = intent.getIntExtra("toolbar title : drawable_res_id", 0);
            int toolbar_title_string = intent.getIntExtra("toolbar title : string_res_id", 0);
            if (toolbar_title_drawable == 0 && toolbar_title_string == 0) {

                toolbar_custom_title_layout.setTitleKakaoLoginArea(toolbar_title_drawable, toolbar_title_string);
            } else {

                toolbar_custom_title_layout.setTitleKakaoLoginArea(toolbar_title_drawable, toolbar_title_string);
            }
        }


        // The support toolbar is hidden but still installed, so getSupportActionBar can be used
        // just after. Its back arrow only calls finish, without the credential clearing and Kakao
        // logout that onBackPressed performs.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.icon_arrow_back);
        getSupportActionBar().setTitle("");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });


    }
    //endregion

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycles the downloaded profile bitmap and removes the SMS receiver registered in
        // onCreate.
        recycleBitmap(saveBm);
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onClick(View view) {
        // Every clickable view set up in onCreate is dispatched here by its id.
        switch (view.getId()) {
            case R.id.activity_signkakaoinfo_Ll:
                closeKeyboard(view, SignKakaoInfoActivity.this);
                break;
            // Age and gender cases only swap backgrounds and store the value. Choosing age2 stores
            // 2, and btn_next then shows the age alert instead of signing up.
            case R.id.age1:
                age1.setBackgroundResource(R.drawable.btn_green_defaulted);
                age2.setBackgroundResource(R.drawable.btn_gray_defaulted);
                kakao_age = 1;
                break;
            case R.id.age2:
                age1.setBackgroundResource(R.drawable.btn_gray_defaulted);
                age2.setBackgroundResource(R.drawable.btn_green_defaulted);
                kakao_age = 2;
                break;
            case R.id.gender_man:
                gender_man.setBackgroundResource(R.drawable.btn_green_defaulted);
                gender_woman.setBackgroundResource(R.drawable.btn_gray_defaulted);
                kakao_gender = 1;
                break;
            case R.id.gender_woman:
                gender_man.setBackgroundResource(R.drawable.btn_gray_defaulted);
                gender_woman.setBackgroundResource(R.drawable.btn_green_defaulted);
                kakao_gender = 2;
                break;
            // Toggle pattern shared by checkboxes 1, 2 and 4. Turning one off grays btn_next.
            // Turning one on paints btn_next green only when all three are selected; for example,
            // with 1 and 4 on, selecting 2 turns it green. The color is only a cue, because
            // btn_next tests the int flags.
            case R.id.auth_check1:
                if (view.isSelected()) {
                    view.setSelected(false);
                    authCheck1Flag = 0;
                    authCheck1.setBackgroundResource(R.drawable.num_off);
                    btn_next.setBackgroundColor(Color.parseColor("#989898"));
                } else {
                    view.setSelected(true);
                    authCheck1Flag = 1;
                    authCheck1.setBackgroundResource(R.drawable.num_on);
                    if (authCheck1.isSelected() && authCheck2.isSelected() &&authCheck4.isSelected()) {
                        btn_next.setBackgroundResource(R.drawable.btn_green_defaulted);
                    } else {
                        btn_next.setBackgroundColor(Color.parseColor("#989898"));
                    }
                }
                break;
            case R.id.auth_check2:
                if (view.isSelected()) {
                    view.setSelected(false);
                    authCheck2Flag = 0;
                    authCheck2.setBackgroundResource(R.drawable.num_off);
                    btn_next.setBackgroundColor(Color.parseColor("#989898"));
                } else {
                    view.setSelected(true);
                    authCheck2Flag = 1;
                    authCheck2.setBackgroundResource(R.drawable.num_on);
                    if (authCheck1.isSelected() && authCheck2.isSelected() &&authCheck4.isSelected()) {
                        btn_next.setBackgroundResource(R.drawable.btn_green_defaulted);
                    } else {
                        btn_next.setBackgroundColor(Color.parseColor("#989898"));
                    }
                }
                break;
            // Checkbox 3 does not change btn_next's color; its flag is only sent as smsflag when
            // the account is created.
            case R.id.auth_check3:
                if (view.isSelected()) {
                    view.setSelected(false);
                    authCheck3Flag = 0;
                    authCheck3.setBackgroundResource(R.drawable.num_off);
                } else {
                    view.setSelected(true);
                    authCheck3Flag = 1;
                    authCheck3.setBackgroundResource(R.drawable.num_on);
                }
                break;
            case R.id.auth_check4:
                if (view.isSelected()) {
                    view.setSelected(false);
                    authCheck4Flag = 0;
                    authCheck4.setBackgroundResource(R.drawable.num_off);
                    btn_next.setBackgroundColor(Color.parseColor("#989898"));


                } else {
                    view.setSelected(true);
                    authCheck4Flag = 1;
                    authCheck4.setBackgroundResource(R.drawable.num_on);
                    if (authCheck1.isSelected() && authCheck2.isSelected() &&authCheck4.isSelected()) {
                        btn_next.setBackgroundResource(R.drawable.btn_green_defaulted);
                    } else {
                        btn_next.setBackgroundColor(Color.parseColor("#989898"));
                    }

                }
                break;
            // Checkboxes 5 and 6 save their flag to preferences on every toggle. The server learns
            // the values only after a successful login, through agreeInfo and agreeMarketingInfo.
            case R.id.auth_check5:

                if (view.isSelected()) {
                    view.setSelected(false);
                    authCheck5.setBackgroundResource(R.drawable.num_off);
                    agreeInfoFlag = "0";
                    editor.putString("agreeInfoFlag", "0");
                } else {
                    view.setSelected(true);
                    authCheck5.setBackgroundResource(R.drawable.num_on);
                    agreeInfoFlag = "1";
                    editor.putString("agreeInfoFlag", "1");
                }

                editor.commit();
                break;

            case R.id.auth_check6:

                if (view.isSelected()) {
                    view.setSelected(false);
                    authCheck6.setBackgroundResource(R.drawable.num_off);
                    agreeMarketingFlag = "0";
                    editor.putString("agreeMarketingFlag", "0");
                } else {
                    view.setSelected(true);
                    authCheck6.setBackgroundResource(R.drawable.num_on);
                    agreeMarketingFlag = "1";
                    editor.putString("agreeMarketingFlag", "1");
                }

                editor.commit();
                break;

            case R.id.auth_check1_text:
                Intent i = new Intent(SignKakaoInfoActivity.this, ClauseActivity.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, if a ClauseActivity is already in the task, the
                // activities above it are closed instead of stacking a second copy.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("clauseTitle", getResources().getString(R.string.clause_title));
                startActivity(i);
                break;
            case R.id.auth_check2_text:
                Intent j = new Intent(SignKakaoInfoActivity.this, ClauseActivity.class);
                j.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                j.putExtra("clauseTitle", getResources().getString(R.string.clause_title2));
                startActivity(j);
                break;
            case R.id.auth_check4_text:
                Intent k = new Intent(SignKakaoInfoActivity.this, ClauseActivity.class);
                k.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                k.putExtra("clauseTitle", getResources().getString(R.string.clause_title7));
                startActivity(k);
                break;
            case R.id.auth_check5_text:
                Intent l = new Intent(SignKakaoInfoActivity.this, ClauseActivity.class);
                l.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                l.putExtra("clauseTitle", getResources().getString(R.string.clause_title4_2));
                startActivity(l);
                break;

            case R.id.auth_check6_text:
                Intent ll = new Intent(SignKakaoInfoActivity.this, ClauseActivity.class);
                ll.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ll.putExtra("clauseTitle", getResources().getString(R.string.clause_title5));
                startActivity(ll);
                break;


            case R.id.btn_next:
                // Checks run in order: required consents, gender chosen, then age 1. An empty
                // phone field skips SMS verification and creates the account at once. Otherwise a
                // send must have succeeded and the field must still equal mAuthPhone; for example,
                // requesting a code for one number and then editing the field shows the message5
                // alert. The typed code itself is checked later by the server in
                // createKakaoAccount.
                if (authCheck1Flag == 1 && authCheck2Flag == 1&&authCheck4Flag == 1) {
                    if (kakao_gender == -1) {
                        checkAlert(getApplication().getString(R.string.sign_kakao_gender));
                    } else {
                        if (kakao_age == 1) {
                            if (auth_kakao_phone.getText().toString().equals("")) {
                                // Stores the current info flag before the task starts, so it is
                                // saved even if creation then fails.
                                editor.putString("agreeInfoFlag", agreeInfoFlag);
                                editor.commit();
                                new createKakaoAccountTask().execute();
                            } else if (mAuthCode.equals("") || mAuthCode == null) {
                                checkAlert(getApplication().getString(R.string.finsh_sms_send_alert_message2));
                            } else if (!auth_kakao_phone.getText().toString().equals(mAuthPhone)) {
                                checkAlert(getApplication().getString(R.string.finsh_sms_send_alert_message5));
                            } else {
                                editor.putString("agreeInfoFlag", agreeInfoFlag);
                                editor.commit();
                                new createKakaoAccountTask().execute();
                            }
                        } else {
                            checkAlert(getApplication().getString(R.string.sign_age_dialog));
                        }
                    }

                } else {
                    checkAlert(getResources().getString(R.string.clause_not_check));
                }
                break;

            case R.id.btn_auth:
                // The toast appears before the request is sent. authTask sends nothing when the
                // phone field is empty, and the result reaches the screen only through
                // authClicked's UI update.
                Toast.makeText(this, getApplication().getString(R.string.msg_sms_send_toast_message), Toast.LENGTH_LONG).show();
                new authTask().execute();
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen. Then the stored credential is cleared and a Kakao logout is
        // requested, with this activity as listener so the logout callback reaches logoutClear.
        super.onBackPressed();

        Pref_User_Credential.logout();
        onClickLogout();
    }

    private void onClickLogout() {
        // The listener must be set before logout so that onKakaoLogout or onKakaoUnlink arrive
        // here.
        KakaoLogin.getInstance().setListener(this);

        KakaoLogin.getInstance().logout();
    }

    /**
     * Clears every key in "pref", including the agreement flags and kakaoInfoAddFlag written
     * earlier, then opens Activity_Main and closes this screen.
     */
    private void logoutClear() {
        editor.clear();
        editor.commit();

        Intent intent = new Intent(SignKakaoInfoActivity.this, Activity_Main.class);
        startActivity(intent);

        finish();
    }

    /**
     * Only logout and unlink callbacks are acted on here; a login result is ignored.
     */
    @Override
    public void onKakaoLoginResult(User userProfile) {

    }

    @Override
    public void onKakaoUnlink() {
        logoutClear();
    }

    @Override
    public void onKakaoLogout() {
        logoutClear();
    }

    /**
     * Runs on KakaoLoginTask's background thread. It posts tv2_kakaologin with the Kakao id. On
     * "Success" it stores the account info and the "kakao" login mode, sets loginSuccess, and then
     * sends both agreement flags using the accountId from account creation. Any other message or
     * any exception leaves loginSuccess false. Errors in the agreement calls do not undo it, since
     * they catch their own exceptions.
     */
    public void apiLogin() {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        loginSuccess = false;
        pairs.add(new BasicNameValuePair("mode", "tv2_kakaologin"));
        pairs.add(new BasicNameValuePair("kakaokeyid",String.valueOf(kakaoId)));


        HttpClient client = HttpHelper.getSSLHttpClient();
        HttpPost post = new HttpPost(SERVER_RenewalURL);

        try {
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(pairs, "UTF-8");
            post.setEntity(entity);
            HttpResponse response = client.execute(post);
            HttpEntity resEntity = response.getEntity();

            if (resEntity != null) {
                String json = EntityUtils.toString(resEntity);
                JSONObject jsonRoot = new JSONObject(json);
                String resultMessage = jsonRoot.getString("resultMessage");
                if (resultMessage.equals("Success")) {
                    JSONObject jsonResultData = jsonRoot.getJSONObject("resultData");

                    Pref_User_Credential.PutAccountInfo(this, jsonResultData);
                    Pref_User_Credential.PutLoginMode(this, "kakao");
                    loginSuccess = true;

                    agreeInfo();
                    agreeMarketingInfo();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs on authTask's background thread. The typed number is parsed for the region of country
     * code 82 and sent in E.164 form; for example "010-1234-5678" becomes "+821012345678". If
     * parsing fails, the method returns without a request or any message on screen.
     */
    private void authClicked(String phoneNumber) {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        String mNationalIsoCode = phoneUtil.getRegionCodeForCountryCode(82);
        Phonenumber.PhoneNumber phoneNumberProto = null;
        try {
            phoneNumberProto = phoneUtil.parse(phoneNumber, mNationalIsoCode);
        } catch (NumberParseException e) {
            e.printStackTrace();
            return;
        }

        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("mode", "sendsmsauthcode"));
        pairs.add(new BasicNameValuePair("phonenumber",
                phoneUtil.format(phoneNumberProto,
                        PhoneNumberUtil.PhoneNumberFormat.E164)));
        pairs.add(new BasicNameValuePair("app", "App_TupVision"));
        HttpClient client = HttpHelper.getSSLHttpClient();
        HttpPost post = new HttpPost(PHONE_NUMBER_URL);
        try {
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(pairs, "UTF-8");
            post.setEntity(entity);
            HttpResponse response = client.execute(post);
            HttpEntity resEntity = response.getEntity();
            if (resEntity != null) {
                String json = EntityUtils.toString(resEntity);
                JSONObject jsonRoot = new JSONObject(json);
                String resultMessage = jsonRoot.getString("resultMessage");
                // mAuthCode and mAuthPhone change only on "Success". A failed resend keeps the
                // values from an earlier successful send, so the UI step below still shows the
                // resend label in that case.
                if (resultMessage.equals("Success")) {
                    JSONObject jsonResultData = jsonRoot.getJSONObject("resultData");
                    mAuthCode = jsonResultData.getString("number");
                    mAuthPhone = phoneNumber;
                    mExpiredTime = jsonResultData.getString("expiredTime");
                }
                // 화면 갱신은 UI 스레드에서 처리
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the UI thread. An empty mAuthCode means no send has succeeded
                        // yet, so the alert is shown; otherwise the button switches to the resend
                        // text.
                        if (mAuthCode.equals("") || mAuthCode == null) {
                            checkAlert(getApplication().getString(R.string.msg_phone_send_toast_message));
                        } else {
                            btn_auth.setText(getApplication().getString(R.string.sms_reverify_text));
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /** Asks the server (tv2_checkauthcode, as SignSMSNumberActivity does) whether the typed code is the one sent with the ticket. */
    static boolean checkAuthCode(String ticket, String typedCode) {
        // Blocking call made from createKakaoAccount on the background thread. It returns true
        // only when resultMessage is "Success" and resultData.result is "1". Any network or parse
        // exception, including a reply without a body, returns false, and createKakaoAccount turns
        // that into "Wrong Code".
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("mode", "tv2_checkauthcode"));
        pairs.add(new BasicNameValuePair("code", ticket));
        pairs.add(new BasicNameValuePair("number", typedCode));
        HttpClient client = HttpHelper.getSSLHttpClient();
        HttpPost post = new HttpPost(SERVER_RenewalURL);
        try {
            post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
            HttpResponse response = client.execute(post);
            JSONObject jsonRoot = new JSONObject(EntityUtils.toString(response.getEntity()));
            return jsonRoot.getString("resultMessage").equals("Success")
                    && jsonRoot.getJSONObject("resultData").getString("result").equals("1");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Stores the Kakao id as the user's credential and hands it to
     * Utils_Login_Manager.loginkakaoToken. It then opens the cash web view when the create reply
     * carried cash code "1", and the intro screen otherwise, finishing this screen in both cases.
     */
    public void okSuccess() {
        Pref_User_Credential.setUserKaKaoId(String.valueOf(kakaoId));
        Utils_Login_Manager.loginkakaoToken(String.valueOf(kakaoId));

        if(resultCashFlag) {
            Intent intent = new Intent(SignKakaoInfoActivity.this, Activity_CashWebView_Member.class);
            intent.putExtra("toolbar title : string_res_id", 0);
            startActivity(intent);
            finish();
        } else{
            Intent intent = new Intent(SignKakaoInfoActivity.this, Activity_Intro.class);
            intent.putExtra("toolbar title : string_res_id", 0);
            startActivity(intent);
            finish();
        }

    }

    private void createKakaoAccount(String phoneNumber) {
        // Runs on createKakaoAccountTask's background thread. With an empty phone the code check
        // is skipped. A "Wrong Code" return happens before any preference write or account
        // request.
        kakaoCreateMsg = "";
        // The server checks the typed code: mAuthCode is only the ticket of the SMS it sent.
        if (!phoneNumber.equals("") && !checkAuthCode(mAuthCode, auth_kakao_number.getText().toString())) {
            kakaoCreateMsg = "Wrong Code";
            return;
        }
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("mode", "tv2_addaccountkakao_v2"));
        pairs.add(new BasicNameValuePair("kakaokeyid", String.valueOf(kakaoId)));
        // The profile photo URL is sent only while kakaoUrlAletFlag is 1; otherwise an empty value
        // is sent.
        if (kakaoUrlAletFlag == 1) {
            pairs.add(new BasicNameValuePair("kakaophotourl", kakaoProfile));
        } else {
            pairs.add(new BasicNameValuePair("kakaophotourl", ""));
        }
        pairs.add(new BasicNameValuePair("kakaoprofilenm", kakaoNick));

        pairs.add(new BasicNameValuePair("gender", String.valueOf(kakao_gender)));

        // Checkbox 3's flag, 1 or 0.
        pairs.add(new BasicNameValuePair("smsflag", String.valueOf(authCheck3Flag)));
        pairs.add(new BasicNameValuePair("name", auth_kakao_name.getText().toString()));

        // The map can hold the literal text "null" for an absent email, so that value is sent as
        // empty, like null or "".
        if (kakaoEmail != null && !kakaoEmail.equals("") && !kakaoEmail.equals("null")) {
            pairs.add(new BasicNameValuePair("kakaoemail", kakaoEmail));
        } else {
            pairs.add(new BasicNameValuePair("kakaoemail", ""));
        }


        // kakaoInfoAddFlag becomes "1" when a phone number is given and "0" otherwise. It is
        // committed before the request, so it stays stored even if the request then fails.
        if (phoneNumber.equals("") || phoneNumber == null) {
            pairs.add(new BasicNameValuePair("phonenumber", ""));
            editor.putString("kakaoInfoAddFlag", "0"); //초기정보 기입
        } else {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            String mNationalIsoCode = phoneUtil.getRegionCodeForCountryCode(82);
            Phonenumber.PhoneNumber phoneNumberProto = null;
            try {
                phoneNumberProto = phoneUtil.parse(phoneNumber, mNationalIsoCode);
            } catch (NumberParseException e) {
                e.printStackTrace();
                // kakaoCreateMsg is still "" here, so onPostExecute shows the generic error alert.
                return;
            }
            pairs.add(new BasicNameValuePair("phonenumber",
                    phoneUtil.format(phoneNumberProto,
                            PhoneNumberUtil.PhoneNumberFormat.E164)));
            editor.putString("kakaoInfoAddFlag", "1"); //초기정보 기입
        }

        editor.commit();

        HttpClient client = HttpHelper.getSSLHttpClient();
        HttpPost post = new HttpPost(SERVER_RenewalURL);
        try {
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(pairs, "UTF-8");
            post.setEntity(entity);
            HttpResponse response = client.execute(post);
            HttpEntity resEntity = response.getEntity();
            if (resEntity != null) {
                String json = EntityUtils.toString(resEntity);

                JSONObject jsonRoot = new JSONObject(json);
                // The raw resultMessage is kept. onPostExecute matches "Success" and "Bad
                // Request", and any other text leads to the generic error alert.
                kakaoCreateMsg = jsonRoot.getString("resultMessage");

                if (kakaoCreateMsg.equals("Success")) {
                    // resultData is read as a string and parsed again, which handles both a nested
                    // object and an object sent as JSON text.
                    JSONObject jsonResultData = new JSONObject(jsonRoot.getString("resultData"));

                    accountId = jsonResultData.getString("accountId");

                    Log.i("log", "created accountId : " + accountId);
                    // 계정 통합 결과, 캐시 생성 결과 확인
                    if(jsonResultData.has("resutlConsolidation")) {
                        // DataNullCheck treats "", "null", "{}" and "[]" as empty. For example, a
                        // value of "{}" clears resutlConsolidation, and onPostExecute then goes
                        // straight to KakaoLoginTask.
                        if (DataNullCheck(jsonResultData.getString("resutlConsolidation"))) {
                            resutlConsolidation = "";
                        } else {
                            resutlConsolidation = jsonResultData.getString("resutlConsolidation");

                            JSONObject jsonResutlConsolidation = new JSONObject(resutlConsolidation);
                            resutlConsolidation_code = jsonResutlConsolidation.getString("code");
                            resutlConsolidation_codeMsg = jsonResutlConsolidation.getString("msg");
                        }

                        Log.i("debugLog", "resutlConsolidation_code : "+ resutlConsolidation_code + " / "+resutlConsolidation_codeMsg);
                    } else{
                        resutlConsolidation = "";
                    }

                    if(jsonResultData.has("resultCash")) {
                        if (DataNullCheck(jsonResultData.getString("resultCash"))) {
                            resultCash = "";
                            resultCashFlag = false;
                        } else {
                            resultCash = jsonResultData.getString("resultCash");

                            JSONObject jsonResultCash = new JSONObject(resultCash);
                            resultCash_code = jsonResultCash.getString("code");
                            resultCash_codeMsg = jsonResultCash.getString("msg");

                            if(resultCash_code.equals("1")){
                                resultCashFlag = true;
                            } else{
                                resultCashFlag = false;
                            }
                        }

                        Log.i("debugLog", "resultCash_code : "+ resultCash_code + " / "+resultCash_codeMsg);
                    } else{
                        resultCash = "";
                    }

                    // The profile picture is downloaded only after a successful creation, still on
                    // the background thread, before onPostExecute runs.
                    if (kakaoUrlAletFlag == 1)
                        getBitmapFromURL(kakaoProfile);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from apiLogin after a successful login. It posts agreeInfoFlag for accountId. The
     * reply body is read but does not change the outcome: whenever a body arrives the flag is
     * saved again. Exceptions are caught here, so login continues.
     */
    private void agreeInfo() {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("mode", "tv2_updateagreeinfo"));
        pairs.add(new BasicNameValuePair("accountid", accountId));

        // 1 : 약관 2:문자마케팅
        pairs.add(new BasicNameValuePair("type", "1"));
        pairs.add(new BasicNameValuePair("agreeflag", agreeInfoFlag));

        HttpClient client = HttpHelper.getSSLHttpClient();
        HttpPost post = new HttpPost(SERVER_RenewalURL);

        try {
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(pairs, "UTF-8");
            post.setEntity(entity);
            HttpResponse response = client.execute(post);
            HttpEntity resEntity = response.getEntity();

            if (resEntity != null) {
                String json = EntityUtils.toString(resEntity);
                try {
                    editor.putString("agreeInfoFlag", agreeInfoFlag);
                } catch (Exception e) {
                    e.printStackTrace();

                }

                editor.commit();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same request as agreeInfo with type "2" and agreeMarketingFlag. The reply is logged, and the
     * flag is saved again whenever a body arrives.
     */
    private void agreeMarketingInfo() {
        Log.i("log", "agreeInfo kakao  agreeMarketingFlag : " + agreeMarketingFlag);
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("mode", "tv2_updateagreeinfo"));
        pairs.add(new BasicNameValuePair("accountid", accountId));
        pairs.add(new BasicNameValuePair("type", "2"));
        pairs.add(new BasicNameValuePair("agreeflag", agreeMarketingFlag));

        HttpClient client = HttpHelper.getSSLHttpClient();
        HttpPost post = new HttpPost(SERVER_RenewalURL);

        try {
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(pairs, "UTF-8");
            post.setEntity(entity);
            HttpResponse response = client.execute(post);
            HttpEntity resEntity = response.getEntity();

            if (resEntity != null) {
                String json = EntityUtils.toString(resEntity);
                Log.i("log", "agreeMarketingInfo kakao  json : " + json);


                try {
                    editor.putString("agreeMarketingFlag", agreeMarketingFlag);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                editor.commit();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads the image at url, decodes it into saveBm and writes it to "profile.jpg" in the
     * app's files directory, deleting any earlier file first. The bytes are PNG despite the file
     * name, and PNG compression ignores the quality value 100.
     */
    private void getBitmapFromURL(String url) {
        HttpURLConnection connection = null;
        FileOutputStream out = null;
        try {
            URL myFileUrl = new URL(url);
            connection = (HttpURLConnection) myFileUrl.openConnection();
            connection.setDoInput(true);
            connection.connect();

            InputStream is = connection.getInputStream();
            BitmapFactory.Options options = new BitmapFactory.Options();

            // inPurgeable is set only on KitKat and older, since later releases ignore it.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
                options.inPurgeable = true;
            options.inDither = true;

            saveBm = BitmapFactory.decodeStream(is, null, options);

            Uri photoURI = Uri.fromFile(new File(getFilesDir(), "profile.jpg"));
            // Uri.fromFile followed by getPath yields the same files-directory path.
            File file = new File(photoURI.getPath());
            if (file.exists())
                file.delete();

            out = new FileOutputStream(file);
            if (saveBm.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                Log.i("photo.compress", "profile.jpg saved");
            } else {
                Log.i("photo.compress FAIL", "profile.jpg save FAIL");
            }

            // The finally block closes the stream again and disconnects whether or not an
            // IOException occurred.
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null)
                connection.disconnect();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Must run on the UI thread. Its callers are onClick, the tasks' onPostExecute and
     * runOnUiThread blocks. It shows a single confirm button that dismisses the dialog, and
     * tapping outside also closes it.
     */
    private void checkAlert(String alertMsg) {
        AlertDialog.Builder dlg = new AlertDialog.Builder(SignKakaoInfoActivity.this);
        dlg.setMessage(alertMsg); // 메시지
        dlg.setPositiveButton(getApplication().getString(R.string.dialog_btn_confirm), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();     //닫기
            }
        });

        AlertDialog alertDialog = dlg.create();
        alertDialog.show();
        alertDialog.setCancelable(true); //true:바깥쪽클릭시 닫기, false 반대

    }

    /**
     * onPreExecute shows the loading dialog on the UI thread. doInBackground reads the phone field
     * and calls createKakaoAccount. onPostExecute acts on the fields that call left behind.
     */
    class createKakaoAccountTask extends AsyncTask<Void, String, Void> {

        @Override
        protected void onPreExecute() {
            LoadingDialog.showLoading(SignKakaoInfoActivity.this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            createKakaoAccount(auth_kakao_phone.getText().toString());

            return null;
        }

        @Override
        protected void onPostExecute(Void param) {

            // With "Success" and no consolidation text, login follows directly. With consolidation
            // text, only codes 1, 1000, 1003 and 1005 act. Any other code leaves the user on this
            // screen once the loading dialog closes.
            if (kakaoCreateMsg.equals("Success")) {
                // 계정 통합 결과 코드에 따라 분기
                if(resutlConsolidation != null && !resutlConsolidation.equals("") && !resutlConsolidation.equals("null")) {
                    // 1 : 로그인 진행
                    if(resutlConsolidation_code.equals("1")) {

                        new KakaoLoginTask().execute();
                    }
                    // 1000, 1003 : 로그아웃 후 인트로로 이동
                    else if(resutlConsolidation_code.equals("1000") || resutlConsolidation_code.equals("1003")) {
                        // onPostExecute already runs on the UI thread, so runOnUiThread executes
                        // this block at once.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                /*카카오 로그아웃*/
                                Pref_User_Credential.logout();
                                onClickLogout();

                                Intent intent = new Intent(SignKakaoInfoActivity.this, Activity_Intro.class);
                                intent.putExtra("toolbar title : string_res_id", 0);
                                startActivity(intent);
                                finish();
                            }
                        });
                    }
                    // 1005 : 휴면계정 안내
                    else if(resutlConsolidation_code.equals("1005")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(SignKakaoInfoActivity.this,"휴면계정입니다. 프렌즈 스크린 G 웹사이트에서 휴면계정 해제를 진행해주세요.", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                } else{
                    new KakaoLoginTask().execute();
                }
            } else if (kakaoCreateMsg.equals("Bad Request")) {
                // A "Bad Request" reply is shown with the sign_name_dialog message.
                checkAlert( getApplication().getString(R.string.sign_name_dialog));
            } else if (kakaoCreateMsg.equals("Wrong Code")) {
                checkAlert(getApplication().getString(R.string.finsh_sms_send_alert_message5));
            } else {
                checkAlert("회원가입 처리 중 오류가 발생했습니다. 다시 시도해주세요.");
            }

            // Runs on every path. When KakaoLoginTask was started above, its onPreExecute has
            // already run, because execute calls it synchronously before returning.
            LoadingDialog.hideLoading();

        }
    }

    /**
     * Second step after account creation. doInBackground calls apiLogin. onPostExecute either
     * shows the failure alert and stays on this screen, or stores the login state and leaves
     * through okSuccess.
     */
    class KakaoLoginTask extends AsyncTask<Void, String, Void> {

        @Override
        protected void onPreExecute() {
            LoadingDialog.showLoading(SignKakaoInfoActivity.this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            apiLogin();
            return null;
        }

        @Override
        protected void onPostExecute(Void param) {
            if (!loginSuccess) {
                LoadingDialog.hideLoading();
                checkAlert("로그인에 실패했습니다. 다시 시도해주세요.");
                return;
            }
            // This local editor shadows the field but writes to the same "pref" file. The keys are
            // committed before okSuccess starts the next screen.
            SharedPreferences.Editor editor = getSharedPreferences("pref", 0).edit();
            editor.putString("loginState", "Kakao");
            editor.putInt("clauseFlag", 1);
            editor.putInt("widget", 1);
            editor.putString("roundcount", "5");
            editor.putString("accountSign_flag", "sign_ok");
            editor.commit();

            okSuccess();

            LoadingDialog.hideLoading();
        }
    }

    public void closeKeyboard(View view, Context context) {
        InputMethodManager inputMethodManager
                = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS hides the keyboard unless the user forced it open.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void recycleBitmap(Bitmap bitmap) {
        // After recycle the bitmap's pixels are released and it can no longer be drawn.
        if (bitmap != null)
            bitmap.recycle();
    }

    public boolean DataNullCheck(String value){
        // Returns true for "", "null", "{}" and "[]". org.json's getString turns a JSON null into
        // the text "null", which is why that text is matched. Callers pass getString results,
        // which are non-null. For example "[]" gives true, and {"code":"1"} gives false.
        if(value.equals("") || value == null || value.equals("null") || value.equals("{}") || value.equals("[]")){
            return true;
        }

        else{
            return false;
        }
    }


    /**
     * Moves authClicked's network call off the UI thread; authClicked posts its own UI update. The
     * pre- and post-execute hooks do nothing.
     */
    class authTask extends AsyncTask<Void, String, Void> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (!auth_kakao_phone.getText().toString().equals("")) {
                authClicked(auth_kakao_phone.getText().toString());
            }
            //비어있을때는 아무 작업도 하지 않는다.

            return null;
        }

        @Override
        protected void onPostExecute(Void param) {
        }
    }
}
