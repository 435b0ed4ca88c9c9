/*
 * Collects the extra sign-up details for a user who is already signed in through the Kakao SDK,
 * then creates the account on the server and logs it in. onCreate loads the Kakao profile (id,
 * nickname, photo URL, email) from the application and wires every view to the single onClick
 * dispatcher. It also registers an SMS receiver that copies a received code into the code field.
 * The auth button runs authTask → authClicked, which stores mAuthCode and mAuthPhone. The next
 * button validates the form and runs createKakaoAccountTask → createKakaoAccount, whose fields
 * steer onPostExecute towards KakaoLoginTask → apiLogin → okSuccess, or towards an alert. Fields
 * written on AsyncTask worker threads are read afterwards in onPostExecute on the UI thread, and
 * most steps write into the shared "pref" preferences file through the editor field.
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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class SignKakaoCombineActivity extends Activity_Base implements View.OnClickListener, KakaoLogin.IKLoginResult {
	// API 서버 주소
	private static final String SERVER_RenewalURL = Utils_UrlResolver.RestApiBaseUrls.getRenewalTupApiUrl();
	/**
	 * Used only by authClicked to request an SMS code; SERVER_RenewalURL serves account creation,
	 * login and both consent updates.
	 */
	private static final String PHONE_NUMBER_URL = Utils_UrlResolver.RestApiBaseUrls.getTupPhoneApiUrl();

	private LinearLayout activity_signkakaoinfo_Ll;
	private Button age1, age2;
	private Button gender_man, gender_woman;
	/**
	 * Checkboxes 1, 2 and 4 are the required consents that gate the next button; 3 is sent as
	 * smsflag; 5 and 6 hold the information and marketing consents that are persisted straight
	 * away.
	 */
	private Button authCheck1, authCheck2, authCheck3, authCheck4, authCheck5, authCheck6;
	/**
	 * Tapping one of these labels opens ClauseActivity with the matching clause title; checkbox 3
	 * has no label listener.
	 */
	private TextView auth_check1_text, auth_check2_text, auth_check4_text,auth_check5_text,auth_check6_text;
	private Button btn_next, btn_auth;
	private EditText auth_kakao_name, auth_kakao_phone, auth_kakao_number;

	/**
	 * 1 means checked and 0 unchecked; onClick keeps each flag in step with its checkbox, and
	 * btn_next validates against flags 1, 2 and 4 rather than the button colour.
	 */
	private int authCheck1Flag = 1, authCheck2Flag = 1, authCheck3Flag = 1, authCheck4Flag = 1;
	/**
	 * mAuthCode stays empty until authClicked gets a "Success" reply, so an empty value means no
	 * code has been requested yet; mExpiredTime comes from that same reply.
	 */
	private String mAuthCode = "", mExpiredTime;
	/**
	 * 1 lets btn_next continue; 2 makes it show the age dialog instead of creating the account.
	 */
	private int kakao_age = 1;
	/**
	 * 1 for the man button and 2 for the woman button, sent to the server as the gender field.
	 */
	private int kakao_gender = 1;
	/**
	 * Holds the create call's resultMessage, the local value "Wrong Code", or "" after a parse or
	 * network failure; createKakaoAccountTask.onPostExecute branches on it.
	 */
	private String kakaoCreateMsg = "";
	/**
	 * Set from the create response and sent as accountid by both consent updates in apiLogin.
	 */
	private String accountId = null;
	private String token = null;
	private String nicknm = null, gender = null, nicknmAutoFlag = null, activeFlag = null;
	private String handtype = null, teetype = null, teeheight = null, difficulty = null, profile = null;
	private String ballcolor;
	private String kakaoEmail;
	/**
	 * While 1, the Kakao photo URL is sent on account creation and the image is downloaded
	 * afterwards; otherwise an empty URL is sent.
	 */
	private int kakaoUrlAletFlag = 1;
	/**
	 * Profile image decoded by getBitmapFromURL, recycled in onDestroy.
	 */
	private Bitmap saveBm = null;
	/**
	 * Strings "0" or "1", sent as agreeflag and also stored in preferences under the same keys.
	 */
	private String agreeInfoFlag = "0";
	private String agreeMarketingFlag = "0";
	/**
	 * Registered in onCreate and unregistered in onDestroy; these two calls must stay paired.
	 */
	private BroadcastReceiver mBroadcastReceiver = null;
	private long loginKakaoId;
	/**
	 * The phone number the current code was sent to; btn_next refuses to continue if the phone
	 * field no longer matches it.
	 */
	private String mAuthPhone = "";
	/**
	 * Written by apiLogin on a worker thread and read in KakaoLoginTask.onPostExecute once
	 * doInBackground has finished.
	 */
	private boolean mLoginSuccess = false;

	private SharedPreferences pref;
	private SharedPreferences.Editor editor;
	/**
	 * Raw consolidation JSON from the create response, or "" when it is absent; the code and msg
	 * fields are parsed out of it.
	 */
	private String resutlConsolidation = "";
	private String resutlConsolidation_code = "", resutlConsolidation_codeMsg = "";

	private String resultCash = "";
	private String resultCash_code = "", resultCash_codeMsg = "";
	/**
	 * True only when the create response's resultCash code is "1"; okSuccess uses it to choose the
	 * next screen.
	 */
	private boolean resultCashFlag = false;

	HashMap<String, String> kakaoMap = new HashMap<>();
	private String kakaoNick;
	private String kakaoProfile;
	private long kakaoId;

	/**
	 * requestWindowFeature must run before setContentView, and every findViewById, including those
	 * in toolbarInit, must run after it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_signkakaoinfo2);
		toolbarInit();
		pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
		editor = pref.edit();	// 저장하기 위한 editor

		// The map uses the keys nickName, profileImagePath, id and email; a missing or non-numeric
		// id makes Long.valueOf throw a NumberFormatException and the screen fails to open.
		kakaoMap = Application_Torbera.GetKakaoInfo(getApplication());
		kakaoNick = kakaoMap.get("nickName");
		kakaoProfile = kakaoMap.get("profileImagePath");
		kakaoId = Long.valueOf(kakaoMap.get("id"));
		kakaoEmail = kakaoMap.get("email");
		Log.i("debugLog", "kakaoNick : " + kakaoNick + " / " + kakaoProfile + " / " + kakaoId + " / " + kakaoEmail);

		activity_signkakaoinfo_Ll = findViewById(R.id.activity_signkakaoinfo_Ll);
		age1 = findViewById(R.id.age1);
		age2 = findViewById(R.id.age2);

		gender_man = findViewById(R.id.gender_man);
		gender_woman = findViewById(R.id.gender_woman);
		authCheck1 = findViewById(R.id.auth_check1);
		authCheck2 = findViewById(R.id.auth_check2);
		authCheck3 = findViewById(R.id.auth_check3);
		authCheck4 = findViewById(R.id.auth_check4);
		authCheck5 = findViewById(R.id.auth_check5);
		authCheck6 = findViewById(R.id.auth_check6);
		auth_check1_text = findViewById(R.id.auth_check1_text);
		auth_check2_text = findViewById(R.id.auth_check2_text);
		auth_check4_text = findViewById(R.id.auth_check4_text);
		auth_check5_text = findViewById(R.id.auth_check5_text);
		auth_check6_text = findViewById(R.id.auth_check6_text);
		btn_next = findViewById(R.id.btn_next);
		btn_auth = findViewById(R.id.btn_auth);
		auth_kakao_name = findViewById(R.id.auth_kakao_name);
		auth_kakao_phone = findViewById(R.id.auth_kakao_phone);
		auth_kakao_number = findViewById(R.id.auth_kakao_number);

		btn_auth.setText(getApplication().getString(R.string.sms_verify_btn));
		btn_auth.setOnClickListener(this);
		btn_auth.setVisibility(View.VISIBLE);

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
		// The initial look (checkboxes 1, 2 and 4 on, next button green) matches the initial flag
		// values of 1.
		authCheck1.setBackground(getResources().getDrawable(R.drawable.num_on));
		authCheck2.setBackground(getResources().getDrawable(R.drawable.num_on));
		authCheck4.setBackground(getResources().getDrawable(R.drawable.num_on));
		btn_next.setBackgroundResource(R.drawable.btn_green_defaulted);

		// Selection state is what each toggle branch in onClick tests, so it must start out
		// agreeing with the drawables set above.
		authCheck1.setSelected(true);
		authCheck2.setSelected(true);
		authCheck3.setSelected(false);
		authCheck4.setSelected(true);

		btn_next.setOnClickListener(this);
		age1.setOnClickListener(this);
		age2.setOnClickListener(this);
		gender_man.setOnClickListener(this);
		gender_woman.setOnClickListener(this);

		// These defaults correspond to kakao_age = 1 and kakao_gender = 1.
		age1.setSelected(true);
		gender_man.setSelected(true);


		// The platform delivers this broadcast only while the app holds the SMS receive
		// permission.
		IntentFilter mSMSFilter = new IntentFilter();
		mSMSFilter.addAction("android.provider.Telephony.SMS_RECEIVED");

		mBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// 수신된 첫 문자를 파싱해서 인증번호 칸에 삽입한다.
				Bundle extras = intent.getExtras();
				// The "pdus" extra holds the raw message parts; only the first is decoded, so a
				// message split over several parts contributes just its first part.
				if (extras != null) {
					Object[] smsExtras = (Object[]) extras.get("pdus");
					if (smsExtras.length > 0) {
						SmsMessage sms = SmsMessage.createFromPdu((byte[]) smsExtras[0]);
						String body = sms.getMessageBody().toString();
						String address = sms.getOriginatingAddress();
						// Strips the prefix resource text and keeps the first four characters; a
						// body of prefix + "4821 ..." yields "4821", which parses to 4821 > 0 and
						// fills the field.
						String number = body.replace(getResources().getString(R.string.msg_sms_prefix),"");
						if (number.length() >= 4) {
							number = number.substring(0,4);
							try {
								int num = Integer.parseInt(number);
								// A code of "0000" parses to 0 and is ignored; text that is not
								// numeric throws a NumberFormatException, which is caught below
								// and leaves the field unchanged.
								if (num > 0) {
									auth_kakao_number.setText(number);
								}
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		};
		registerReceiver(mBroadcastReceiver, mSMSFilter);

	}

	/**
	 * The extras default to 0 when absent, and both branches pass the same pair to the custom
	 * title layout.
	 */
	private void toolbarInit() {
		ToolbarCustomTitleLayout toolbar_custom_title_layout = findViewById(R.id.toolbar_custom_title_layout);
		if (toolbar_custom_title_layout != null) {
			Intent intent = getIntent();
			int drawable_res_id = intent.getIntExtra("toolbar title : drawable_res_id", 0);
			int string_res_id = intent.getIntExtra("toolbar title : string_res_id", 0);
			if (drawable_res_id == 0 && string_res_id == 0) {
				toolbar_custom_title_layout.setTitleKakaoLoginArea(drawable_res_id, string_res_id);
			} else {
				toolbar_custom_title_layout.setTitleKakaoLoginArea(drawable_res_id, string_res_id);
			}
		}

		// The toolbar is hidden but still installed as the support action bar, so the
		// getSupportActionBar() call after it is non-null; its navigation click simply finishes.
		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setVisibility(View.GONE);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.icon_arrow_back);
		getSupportActionBar().setTitle("");
		toolbar.setNavigationOnClickListener((new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}));
	}


	@Override
	public void onResume() {
		super.onResume();
	}


	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Releases the profile bitmap and removes the SMS receiver; unregistering a receiver that was
	 * never registered would throw an IllegalArgumentException.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		recycleBitmap(saveBm);
		unregisterReceiver(mBroadcastReceiver);
	}

    /**
     * Single dispatcher for every clickable view, selected by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the background hides the soft keyboard.
            case R.id.activity_signkakaoinfo_Ll: closeKeyboard(v, SignKakaoCombineActivity.this); break;

            // The two age buttons act as a radio pair: one green, one grey, and kakao_age records
            // which is green.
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

            // Unchecking a required box always greys the next button; checking it turns the button
            // green again only if boxes 1, 2 and 4 are now all selected.
            case R.id.auth_check1:
                if (v.isSelected()) { //체크가 되어있으면
                    v.setSelected(false);	// false 로
                    authCheck1Flag = 0;
                    authCheck1.setBackgroundResource(R.drawable.num_off);
                    btn_next.setBackgroundColor(Color.parseColor("#989898"));
                } else {
                    v.setSelected(true);	// true 로
                    authCheck1Flag = 1;
                    authCheck1.setBackgroundResource(R.drawable.num_on);
                    if (authCheck1.isSelected() && authCheck2.isSelected() && authCheck4.isSelected()) {
                        btn_next.setBackgroundResource(R.drawable.btn_green_defaulted);
                    } else {
                        btn_next.setBackgroundColor(Color.parseColor("#989898"));
                    }
                }
                break;

            // Each label opens the same ClauseActivity, and only the clauseTitle extra differs
            // from label to label.
            case R.id.auth_check1_text:
                Intent smsIntent = new Intent(SignKakaoCombineActivity.this, ClauseActivity.class);
                smsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);        // 기존에 있던 액티비티를 모두 지우고 새롭게 생성
                smsIntent.putExtra("clauseTitle", getResources().getString(R.string.clause_title));
                startActivity(smsIntent);
                break;

            case R.id.auth_check2:
                if (v.isSelected()) { //체크가 되어있으면
                    v.setSelected(false);	// false 로
                    authCheck2Flag = 0;
                    authCheck2.setBackgroundResource(R.drawable.num_off);
                    btn_next.setBackgroundColor(Color.parseColor("#989898"));
                } else {
                    v.setSelected(true);	// true 로
                    authCheck2Flag = 1;
                    authCheck2.setBackgroundResource(R.drawable.num_on);
                    if (authCheck1.isSelected() && authCheck2.isSelected() && authCheck4.isSelected()) {
                        btn_next.setBackgroundResource(R.drawable.btn_green_defaulted);
                    } else {
                        btn_next.setBackgroundColor(Color.parseColor("#989898"));
                    }
                }
                break;

            case R.id.auth_check2_text:
                Intent smsIntent2 = new Intent(SignKakaoCombineActivity.this, ClauseActivity.class);
                smsIntent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);        // 기존에 있던 액티비티를 모두 지우고 새롭게 생성
                smsIntent2.putExtra("clauseTitle", getResources().getString(R.string.clause_title2));
                startActivity(smsIntent2);
                break;

            // Optional checkbox: it only changes authCheck3Flag, which is sent as smsflag, and
            // never changes the next button.
            case R.id.auth_check3:
                if (v.isSelected()) { //체크가 되어있으면
                    v.setSelected(false);	// false 로
                    authCheck3Flag = 0;
                    authCheck3.setBackgroundResource(R.drawable.num_off);

                } else {
                    v.setSelected(true);	// true 로
                    authCheck3Flag = 1;
                    authCheck3.setBackgroundResource(R.drawable.num_on);
                }
                break;

            case R.id.auth_check4:
                if (v.isSelected()) { //체크가 되어있으면
                    v.setSelected(false);	// false 로
                    authCheck4Flag = 0;
                    authCheck4.setBackgroundResource(R.drawable.num_off);
                    btn_next.setBackgroundColor(Color.parseColor("#989898"));
                } else {
                    v.setSelected(true);	// true 로
                    authCheck4Flag = 1;
                    authCheck4.setBackgroundResource(R.drawable.num_on);
                    if (authCheck1.isSelected() && authCheck2.isSelected() && authCheck4.isSelected()) {
                        btn_next.setBackgroundResource(R.drawable.btn_green_defaulted);
                    } else {
                        btn_next.setBackgroundColor(Color.parseColor("#989898"));
                    }
                }
                break;

            case R.id.auth_check4_text:
                Intent smsIntent4 = new Intent(SignKakaoCombineActivity.this, ClauseActivity.class);
                smsIntent4.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);        // 기존에 있던 액티비티를 모두 지우고 새롭게 생성
                smsIntent4.putExtra("clauseTitle", getResources().getString(R.string.clause_title7));
                startActivity(smsIntent4);
                break;

            // The information consent is written and committed right away, so it survives even if
            // sign-up is abandoned.
            case R.id.auth_check5:
                if (v.isSelected()) { //체크가 되어있으면
                    v.setSelected(false);	// false 로
                    authCheck5.setBackgroundResource(R.drawable.num_off);
                    agreeInfoFlag = "0";
                    editor.putString("agreeInfoFlag", agreeInfoFlag);
                } else {
                    v.setSelected(true);	// true 로
                    authCheck5.setBackgroundResource(R.drawable.num_on);
                    agreeInfoFlag = "1";
                    editor.putString("agreeInfoFlag", agreeInfoFlag);
                }
                editor.commit();
                break;
            case R.id.auth_check5_text:
                Intent smsIntent5 = new Intent(SignKakaoCombineActivity.this, ClauseActivity.class);
                smsIntent5.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);        // 기존에 있던 액티비티를 모두 지우고 새롭게 생성
                smsIntent5.putExtra("clauseTitle", getResources().getString(R.string.clause_title4_2));
                startActivity(smsIntent5);
                break;

            // The marketing consent follows the same pattern under the agreeMarketingFlag key.
            case R.id.auth_check6:
                if (v.isSelected()) { //체크가 되어있으면
                    v.setSelected(false);	// false 로
                    authCheck6.setBackgroundResource(R.drawable.num_off);
                    agreeMarketingFlag = "0";
                    editor.putString("agreeMarketingFlag", agreeMarketingFlag);
                } else {
                    v.setSelected(true);	// true 로
                    authCheck6.setBackgroundResource(R.drawable.num_on);
                    agreeMarketingFlag = "1";
                    editor.putString("agreeMarketingFlag", agreeMarketingFlag);
                }
                editor.commit();
                break;
            case R.id.auth_check6_text:
                Intent smsIntent6 = new Intent(SignKakaoCombineActivity.this, ClauseActivity.class);
                smsIntent6.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);        // 기존에 있던 액티비티를 모두 지우고 새롭게 생성
                smsIntent6.putExtra("clauseTitle", getResources().getString(R.string.clause_title5));
                startActivity(smsIntent6);
                break;

            // The toast is shown before the request is made; authTask sends it off the UI thread
            // and reports the result afterwards.
            case R.id.btn_auth:
                // 본인인증 버튼
				Toast toast = Toast.makeText(SignKakaoCombineActivity.this, getApplication().getString(R.string.msg_sms_send_toast_message), Toast.LENGTH_LONG);
				toast.show();
                new authTask().execute();
                break;

            // Checks run in order: required consents, then gender, then age, then the phone
            // branch. For example, with all consents checked, age1 and an empty phone field, the
            // account is created without SMS verification.
            case R.id.btn_next:
                // 다음버튼
                if (authCheck1Flag == 1 && authCheck2Flag == 1 && authCheck4Flag == 1) {
                    if (kakao_gender == -1) {
                        checkAlert(getApplication().getString(R.string.sign_kakao_gender));
                    } else {    // 성별 체크가 있을때
                        if (kakao_age == 1) {  // 연령 조건을 만족할때
                            	// With a phone entered, a code must already have been requested;
                            	// the typed code itself is checked later in createKakaoAccount, on
                            	// the background thread.
                            	if (auth_kakao_phone.getText().toString().equals("")) {    // 전화번호가 없을때
									// 정보를 저장
									editor.putString("agreeInfoFlag", agreeInfoFlag);
									editor.commit();
									new createKakaoAccountTask().execute();
								} else {    // 전화번호를 작성 했을때
									// 본인인증 요청을 보냈는지 체크
									if (mAuthCode.equals("") || mAuthCode == null) {
										checkAlert(getApplication().getString(R.string.finsh_sms_send_alert_message2));
									} else {    // 요청을 보냈을때 > 번호 체크 (인증번호는 계정 생성 전에 서버가 확인)
										// Blocks a number that was edited after the code was sent:
										// if the code went to 01011112222 and the field now reads
										// 01033334444, message5 is shown.
										if (auth_kakao_phone.getText().toString().equals(mAuthPhone)) {
											// 저장
											editor.putString("agreeInfoFlag", agreeInfoFlag);
											editor.commit();
											new createKakaoAccountTask().execute();
										} else {
											checkAlert(getApplication().getString(R.string.finsh_sms_send_alert_message5));
										}
									}
								}
                        } else {
                            checkAlert(getApplication().getString(R.string.sign_age_dialog));
                        }
                    }
                } else {
                    checkAlert(getResources().getString(R.string.clause_not_check));
                }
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
        }
    }


	// 뒤로가기 버튼을 눌렀을때
	@Override
	public void onBackPressed() {
		// super finishes the screen first, then the Kakao logout starts; its callback clears
		// preferences and opens the main screen.
		super.onBackPressed();
		onClickLogout();
	}


	/**
	 * Registers this activity as the listener before logging out, so onKakaoLogout or
	 * onKakaoUnlink receives the result.
	 */
	private void onClickLogout() {
		KakaoLogin.getInstance().setListener(this);
		KakaoLogin.getInstance().logout();
	}

	/**
	 * clear() empties the entire "pref" file, including the consent flags and kakaoInfoAddFlag
	 * written earlier, not just the login keys.
	 */
	private void logoutClear(){
		editor.clear();		//	 모든 저장 소스를 지움
		editor.commit();
		Intent intent = new Intent(SignKakaoCombineActivity.this, Activity_Main.class); // 현재 액티비티를 종료하고 메인으로 이동
		startActivity(intent);
		finish();
	}


	// 카카오 탈퇴 후 로그아웃 처리
	@Override
	public void onKakaoUnlink() {
		logoutClear();
	}


	/**
	 * 로그아웃
	 */
	@Override
	public void onKakaoLogout() {
		logoutClear();
	}

    /**
     * Intentionally empty: this screen starts only logout, and the user comes from GetKakaoInfo.
     */
    @Override
    public void onKakaoLoginResult(User user) {

    }


    // 서버와 API 연동
	public void apiLogin() {
		// Runs on KakaoLoginTask's worker thread. mLoginSuccess is reset first so that an earlier
		// run cannot leave it true, and any exception or non-"Success" reply leaves it false.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		mLoginSuccess = false;
		nameValuePairs.add(new BasicNameValuePair("mode", "tv2_kakaologin"));
		nameValuePairs.add(new BasicNameValuePair("kakaokeyid", String.valueOf(kakaoId)));

		HttpClient client = HttpHelper.getSSLHttpClient();
		HttpPost post = new HttpPost(SERVER_RenewalURL);
		try {
			post.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
			HttpResponse response = client.execute(post);
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				String apiResult = EntityUtils.toString(entity);
				JSONObject result = new JSONObject(apiResult);
				String resultMsg = result.getString("resultMessage");
				if(resultMsg.equals("Success")) {
					mLoginSuccess = true;
					// 값 저장
					Pref_User_Credential.PutAccountInfo(this, result.getJSONObject("resultData"));
					Pref_User_Credential.PutLoginMode(this, "kakao");   // 카카오로 가입
					agreeInfo();	// 개인정보 수집 동의
					agreeMarketingInfo();   // 마케팅 수신 동의
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void authClicked(String phone_number) {
		// Runs on authTask's worker thread; a number that cannot be parsed returns early, leaving
		// mAuthCode unchanged, and authTask then shows the failure alert unless an earlier code
		// exists.
		PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
		// Calling code 82 gives the default region, so a local number such as 010-1234-5678 is
		// formatted below as +821012345678 in E.164.
		String regionCode = phoneUtil.getRegionCodeForCountryCode(82);
		Phonenumber.PhoneNumber number = null;
		try {
			number = phoneUtil.parse(phone_number, regionCode);
		} catch (NumberParseException e) {
			e.printStackTrace();
			return;
		}

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("mode", "sendsmsauthcode"));
		nameValuePairs.add(new BasicNameValuePair("phonenumber", phoneUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.E164)));
		nameValuePairs.add(new BasicNameValuePair("app", "App_TupVision"));


		HttpClient client = HttpHelper.getSSLHttpClient();

		HttpPost post = new HttpPost(PHONE_NUMBER_URL);

		try {
			post.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
			HttpResponse response = client.execute(post);
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				String apiResult = EntityUtils.toString(entity);
				JSONObject result = new JSONObject(apiResult);
				// resultData is read before resultMessage is checked; if it is missing, the
				// JSONException is caught below and nothing is stored.
				JSONObject data = result.getJSONObject("resultData");

				String resultMsg = result.getString("resultMessage");
				if(resultMsg.equals("Success")) {
					// Only the reply's "number" is kept; createKakaoAccount later passes it to
					// checkAuthCode together with the code the user typed.
					mAuthCode = data.getString("number");
					mAuthPhone = phone_number;
					mExpiredTime = data.getString("expiredTime");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * Shows the loading dialog, creates the account off the UI thread, then routes on
	 * kakaoCreateMsg and the consolidation code; onPostExecute hides the dialog on every path.
	 */
	class createKakaoAccountTask extends AsyncTask<Void, String, Void> {
		@Override
		protected void onPreExecute() {
			LoadingDialog.showLoading(SignKakaoCombineActivity.this);

		}

		@Override
		protected Void doInBackground(Void... params) {
            // Passes the phone text as it is when the task runs, so an empty field means the
            // account is created without a phone number.
            createKakaoAccount(auth_kakao_phone.getText().toString());
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
            // On Success: no consolidation data or code "1" goes to KakaoLoginTask; codes "1000"
            // and "1003" log out to the intro screen; "1005" shows the dormant-account toast; any
            // other code only hides the dialog.
            if (kakaoCreateMsg.equals("Success")) {
            	if (resutlConsolidation == null || resutlConsolidation.equals("") || resutlConsolidation.equals("null")) {
            		new KakaoLoginTask().execute();
				} else {
					if (resutlConsolidation_code.equals("1")) { // 성공
						new KakaoLoginTask().execute();		// 로그인 처리
					} else if (resutlConsolidation_code.equals("1000") || resutlConsolidation_code.equals("1003")) {
						// Clears stored credentials, starts the Kakao logout, then opens the intro
						// screen with a zero title extra and closes this one.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Pref_User_Credential.logout();
								onClickLogout();    // 카카오 로그아웃 처리
								Intent intent = new Intent(SignKakaoCombineActivity.this, Activity_Intro.class);    // 현재 액티비티를 종료하고 인트로로 이동
								intent.putExtra("toolbar title : string_res_id", 0);
								startActivity(intent);
								finish();
							}
						});
					} else if (resutlConsolidation_code.equals("1005")){
						// 휴면 계정
						runOnUiThread(new Runnable() {
							// The user stays on this screen after the toast, because nothing
							// further is started.
							@Override
							public void run() {
								Toast toast = Toast.makeText(SignKakaoCombineActivity.this, "휴면계정입니다. 프렌즈 스크린 G 웹사이트에서 휴면계정 해제를 진행해주세요.", Toast.LENGTH_LONG);
								toast.show();
							}
						});
					}
				}
            } else if (kakaoCreateMsg.equals("Bad Request")) {
                // "Bad Request" maps to the name dialog; "Wrong Code" is set locally by
                // createKakaoAccount; anything else, including "" after a failure, gets the
                // generic error.
                checkAlert(getApplication().getString(R.string.sign_name_dialog));
            } else if (kakaoCreateMsg.equals("Wrong Code")) {
                checkAlert(getApplication().getString(R.string.finsh_sms_send_alert_message5));
            } else {
                checkAlert("회원가입 처리 중 오류가 발생했습니다. 다시 시도해주세요.");
            }
			LoadingDialog.hideLoading();
		}
	}


	// 카카오 로그인 처리
	class KakaoLoginTask extends AsyncTask<Void, String, Void> {
		/**
		 * Runs apiLogin off the UI thread, then, only if it succeeded, writes the signed-in state
		 * and navigates with okSuccess.
		 */
		@Override
		protected void onPreExecute() {
			LoadingDialog.showLoading(SignKakaoCombineActivity.this);

		}

		@Override
		protected Void doInBackground(Void... params) {
			apiLogin();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// A failed login just closes the dialog and keeps the user on this screen without any
			// message.
			if (!mLoginSuccess) {
				LoadingDialog.hideLoading();
				return;
			}
	        // 로그인 성공
			SharedPreferences pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();	// 저장하기 위한 editor
			editor.putString("loginState", "Kakao");
			editor.putInt("clauseFlag", 1);
			editor.putInt("widget", 1);
			editor.putString("roundcount", "5");
			editor.putString("accountSign_flag", "sign_ok");	// 회원 여부 확인하는 코드
			editor.commit();    // 저장

			okSuccess();
			LoadingDialog.hideLoading();
		}
	}


	// 휴대폰 본인인증 번호 요청
	class authTask extends AsyncTask<Void, String, Void> {
		/**
		 * Sends the code request only when the phone field is non-empty; afterwards an empty
		 * mAuthCode shows the failure alert and a code relabels the button for resending.
		 */
		@Override
		protected void onPreExecute() {

		}
		@Override
		protected Void doInBackground(Void... params) {

			if (!auth_kakao_phone.getText().toString().equals("")) {
				authClicked(auth_kakao_phone.getText().toString());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			if (mAuthCode.equals("") || mAuthCode == null) {
				checkAlert(getApplication().getString(R.string.msg_phone_send_toast_message));
			} else {
				btn_auth.setText(getApplication().getString(R.string.sms_reverify_text));
			}

		}
	}


	/**
	 * Stores the Kakao id used for later logout and the login token, then opens the cash sign-up
	 * web view when resultCashFlag is true or the intro screen otherwise; both paths finish this
	 * screen.
	 */
	public void okSuccess() {
		Pref_User_Credential.setUserKaKaoId(String.valueOf(kakaoId));	//로그아웃 될때 사용할 카카오 id
		Utils_Login_Manager.loginkakaoToken(String.valueOf(kakaoId));	// 로그인 전달 토큰

		if (resultCashFlag) {
			Intent phoneIntent = new Intent(this, Activity_CashWebView_Member.class); // 캐시 회원 가입 웹뷰로 이동
			phoneIntent.putExtra("toolbar title : string_res_id", 0);
			startActivity(phoneIntent);
			finish();
		} else {
			Intent phoneIntent = new Intent(this, Activity_Intro.class);	// 인트로로 이동
			phoneIntent.putExtra("toolbar title : string_res_id", 0);
			startActivity(phoneIntent);
			finish();
		}

	}


	/**
	 * kakaoCreateMsg is cleared first so every early return or exception leaves "" and
	 * onPostExecute shows the generic error. The code check applies only when a phone number was
	 * entered.
	 */
	private void createKakaoAccount(String phone_number) {
		kakaoCreateMsg = "";
		// 인증번호는 서버가 확인 (mAuthCode는 보낸 문자의 티켓일 뿐)
		if (!phone_number.equals("") && !SignKakaoInfoActivity.checkAuthCode(mAuthCode, auth_kakao_number.getText().toString())) {
			kakaoCreateMsg = "Wrong Code";
			return;
		}
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("mode", "tv2_addaccountkakao_v2"));
		nameValuePairs.add(new BasicNameValuePair("kakaokeyid", String.valueOf(kakaoId)));
		// kakaoUrlAletFlag chooses between sending the Kakao photo URL and sending it empty.
		if (kakaoUrlAletFlag == 1) {
            nameValuePairs.add(new BasicNameValuePair("kakaophotourl", kakaoProfile));
        } else {
            nameValuePairs.add(new BasicNameValuePair("kakaophotourl", ""));
        }
		nameValuePairs.add(new BasicNameValuePair("kakaoprofilenm", kakaoNick));
        nameValuePairs.add(new BasicNameValuePair("gender", String.valueOf(kakao_gender)));
        nameValuePairs.add(new BasicNameValuePair("smsflag", String.valueOf(authCheck3Flag)));
        nameValuePairs.add(new BasicNameValuePair("name", auth_kakao_name.getText().toString()));
        // A missing email, or one stored as the text "null", is sent as an empty string.
        if (kakaoEmail == null || kakaoEmail.equals("") || kakaoEmail.equals("null")) {
            nameValuePairs.add(new BasicNameValuePair("kakaoemail", ""));
        } else {
            nameValuePairs.add(new BasicNameValuePair("kakaoemail", kakaoEmail));
        }


		// kakaoInfoAddFlag records whether a phone number was supplied; it is committed below
		// before the request, so it stays saved even if creation fails.
		if (phone_number.equals("") || phone_number == null) {
			nameValuePairs.add(new BasicNameValuePair("phonenumber", ""));
            editor.putString("kakaoInfoAddFlag", "0");
        } else {

			PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
			String regionCode = phoneUtil.getRegionCodeForCountryCode(82);
			Phonenumber.PhoneNumber number = null;
			try {
				number = phoneUtil.parse(phone_number, regionCode);
			} catch (NumberParseException e) {
				e.printStackTrace();
				// A phone number that cannot be parsed returns before any request, with
				// kakaoCreateMsg still "".
				return;
			}

			nameValuePairs.add(new BasicNameValuePair("phonenumber", phoneUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.E164)));

            editor.putString("kakaoInfoAddFlag", "1");
		}

        editor.commit();


		HttpClient client = HttpHelper.getSSLHttpClient();

		HttpPost post = new HttpPost(SERVER_RenewalURL);
		try {
			post.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
			HttpResponse response = client.execute(post);
			HttpEntity entity = response.getEntity();
			if (entity != null) {
                String apiResult = EntityUtils.toString(entity);
                JSONObject result = new JSONObject(apiResult);
                kakaoCreateMsg = result.getString("resultMessage");
                if (kakaoCreateMsg.equals("Success")) {
                    // resultData arrives as a string and is parsed a second time as a JSON object.
                    JSONObject jsonData = new JSONObject(result.getString("resultData"));
                    accountId = jsonData.getString("accountId");
					Log.i("log","created accountId : " + accountId);

                    // DataNullCheck counts null, "", "null", "{}" and "[]" as absent. A value such
                    // as {"code":"1","msg":"..."} sets the code to "1"; when absent,
                    // resutlConsolidation becomes "" and onPostExecute goes straight to login.
                    if (jsonData.has("resutlConsolidation")) {	// 필드 있는지 체크
                        if (!DataNullCheck(jsonData.getString("resutlConsolidation"))) {
                            resutlConsolidation = jsonData.getString("resutlConsolidation");
                            JSONObject consolidationObject = new JSONObject(resutlConsolidation);
                            resutlConsolidation_code = consolidationObject.getString("code");
                            resutlConsolidation_codeMsg = consolidationObject.getString("msg");
                        } else {	// 데이터 값이 없을때
                            resutlConsolidation = "";
                        }
                        Log.i("debugLog", "resutlConsolidation_code : " + resutlConsolidation_code + " / " + resutlConsolidation_codeMsg);
                    } else {
                        resutlConsolidation = "";
                    }

                    // 캐시 연동 진행
					if (jsonData.has("resultCash")) {
						if (!DataNullCheck(jsonData.getString("resultCash"))) {
							resultCash = jsonData.getString("resultCash");
							JSONObject cashConsolidationObj = new JSONObject(resultCash);
							resultCash_code = cashConsolidationObj.getString("code");
							resultCash_codeMsg = cashConsolidationObj.getString("msg");
							if (resultCash_code.equals("1")) {
								resultCashFlag = true;
							} else {
								resultCashFlag = false;
							}
						} else {	// 데이터 값이 없을때
							resultCash = "";
							resultCashFlag = false;
						}
						Log.i("debugLog", "resultCash_code : " + resultCash_code + " / " + resultCash_codeMsg);
					} else {
						resultCash = "";
					}


					// The profile image is downloaded on this same worker thread, so onPostExecute
					// waits for it to finish.
					if (kakaoUrlAletFlag == 1) {
                        getBitmapFromURL(kakaoProfile);
                    }
                }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	// 개인정보 이용동의
	private void agreeInfo() {
		// Type 1 sends the information consent; the reply body is read but ignored, and the flag
		// is stored again only when a body came back.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("mode", "tv2_updateagreeinfo"));
		nameValuePairs.add(new BasicNameValuePair("accountid", accountId));
		nameValuePairs.add(new BasicNameValuePair("type", "1"));
		nameValuePairs.add(new BasicNameValuePair("agreeflag", agreeInfoFlag));

		HttpClient client = HttpHelper.getSSLHttpClient();
		HttpPost post = new HttpPost(SERVER_RenewalURL);
		try {
			post.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
			HttpResponse response = client.execute(post);
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				EntityUtils.toString(entity);
				try {
					editor.putString("agreeInfoFlag", agreeInfoFlag);
				} catch (Exception e) {
					e.printStackTrace();
				}
				editor.commit();    // 저장
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 마켓 수신 동의
	private void agreeMarketingInfo() {
		// Type 2 sends the marketing consent; the reply is only logged.
		Log.i("log","agreeInfo kakao  agreeMarketingFlag : " + agreeMarketingFlag);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("mode", "tv2_updateagreeinfo"));
		nameValuePairs.add(new BasicNameValuePair("accountid", accountId));
		nameValuePairs.add(new BasicNameValuePair("type", "2"));
		nameValuePairs.add(new BasicNameValuePair("agreeflag", agreeMarketingFlag));

		HttpClient client = HttpHelper.getSSLHttpClient();

		HttpPost post = new HttpPost(SERVER_RenewalURL);
		try {
			post.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
			HttpResponse response = client.execute(post);
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				String apiResult = EntityUtils.toString(entity);
				Log.i("log","agreeMarketingInfo kakao  json : " + apiResult);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Downloads and decodes the image, keeps it in saveBm and writes it as PNG to profile.jpg
	 * under the app's files directory, replacing any existing file.
	 */
	private void getBitmapFromURL(String imageUrl) {
		HttpURLConnection urlConnection = null;
		try {
			URL url = new URL(imageUrl);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setDoInput(true);
			urlConnection.connect();
			InputStream inputStream = urlConnection.getInputStream();
			BitmapFactory.Options options = new BitmapFactory.Options();
			// inPurgeable is applied only on KitKat and earlier.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
				options.inPurgeable = true;
			}
			options.inDither = true;

			saveBm = BitmapFactory.decodeStream(inputStream, null, options);
			Uri photoUri = Uri.fromFile(new File(this.getFilesDir(), "profile.jpg"));
			File file = new File(photoUri.getPath());
			if (file.exists()) {
				file.delete();
			}
			FileOutputStream out = new FileOutputStream(file);
			try {
				// The PNG format is lossless, so the quality value of 100 has no effect on the
				// output.
				if (saveBm.compress(Bitmap.CompressFormat.PNG, 100, out)) {
					Log.i("photo.compress", "profile.jpg saved");
				} else {
					Log.i("photo.compress FAIL", "profile.jpg save FAIL");
				}
				out.flush();
			} finally {
				// Both streams are closed in this finally even if compress fails, and the
				// connection is disconnected in the outer finally.
				out.close();
				inputStream.close();
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
	}


	/**************************** 버튼 및 공통 기능 - 시작 ***********************************/
	private void checkAlert(String string) {
		// Builds the dialog with this activity as context, so it must be called on the UI thread;
		// each caller here is onClick or an onPostExecute.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(string);
		builder.setPositiveButton(getApplication().getString(R.string.dialog_btn_confirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
		alert.setCancelable(true);

	}

	// 자판 닫기
	public void closeKeyboard(View v, Context context) {
		// Hides the keyboard using the window token of the tapped view.
		InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	/**************************** 버튼 및 공통 기능 - 끝 ***********************************/


	/**
	 * 메모리에서 재활용을 위해 이미지파일을 해제.
	 */
	public void recycleBitmap(Bitmap bit)
	{
		// A null bitmap, as when no image was downloaded, is skipped.
		if(bit != null)
		{
			bit.recycle();
		}
	}

	// null인 경우 체크
    public boolean DataNullCheck(String value) {
		// Returns true for null, "", "null", "{}" and "[]"; e.g. "[]" yields true, while
		// "{\"code\":\"1\"}" yields false.
		return value == null
                || value.equals("")
                || value.equals("null")
                || value.equals("{}")
                || value.equals("[]")
                ? true
                : false;
    }

}
