/*
 * Entry screen that decides where the app goes at launch. onCreate exits on a rooted device,
 * starts push registration when Play services are usable, and sends an analytics screen view. It
 * also refreshes the cached member profile when a user index is stored and loads the saved account
 * fields. onResume schedules moveToMain after SPLASH_DISPLAY_TIME, or runs it at once on a tap,
 * and onPause cancels it. moveToMain opens PermissionActivity, clears credentials and opens the
 * main screen, or runs LoginTask. LoginTask calls apiLogin, which fills msg and the LoginCode
 * fields, and onPostExecute branches on them.
 */
package com.torbera.m.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.torbera.m.R;
import com.torbera.m.application.Application_Torbera;
import com.torbera.m.data.DTO_Member;
import com.torbera.m.data.requests.DataRequester;
import com.torbera.m.data.requests.callback.Callback_DTO;
import com.torbera.m.fcm.Service_RegistrationIntent;
import com.torbera.m.kakao.AsyncTask;
import com.torbera.m.provider.vo.DAO_Member;
import com.torbera.m.utils.HttpHelper;
import com.torbera.m.utils.MatrixUtil;
import com.torbera.m.utils.Pref_Save_UserId;
import com.torbera.m.utils.Pref_User_Credential;
import com.torbera.m.utils.Utils_Contacts;
import com.torbera.m.utils.Utils_DateTime;
import com.torbera.m.utils.Utils_UrlResolver;

import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class Activity_Intro extends Activity_Base {
	private Pref_User_Credential pref_user_credential = new Pref_User_Credential();
	/**
	 * Set by apiLogin only when a successful reply carries a non-empty "consolidation" object.
	 * They are then read in onPostExecute.
	 */
	private String LoginConsolidation = "";
	private String LoginCode = "";
	private String LoginCodeMsg = "";
	/**
	 * Filled in onCreate from the saved account info. A usable token is what sends moveToMain down
	 * the login path.
	 */
	public String id = "";
	public String qrLoginId = "";
	public String kakaokeyid = "";
	public String token = "";
	public String nickNm = "";

	private static final String LOG_TAG = Activity_Intro.class.getSimpleName();
	/**
	 * Request code passed to the Play services error dialog.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	private static final String SERVER_RenewalURL = Utils_UrlResolver.RestApiBaseUrls.getRenewalTupApiUrl();

	/**
	 * resultMessage of the last login reply. It stays null if the request fails before parsing,
	 * which sends onPostExecute to its final branch.
	 */
	private String msg;

	private Tracker tracker;

	/**
	 * Milliseconds to wait before moveToMain runs unless the screen is tapped.
	 */
	private final int SPLASH_DISPLAY_TIME = 2000;

	Runnable moveToMain = new Runnable() {
		@Override
		public void run() {
			try {
				// Any flag value other than 1 sends the user to PermissionActivity and ends this
				// screen.
				if (pref_user_credential.GetPermission(Activity_Intro.this) == 1) {
					Utils_Contacts.requestReadContactsInBackground(getBaseContext(), R.string.string__more__sync_message_allow_access_contacts);

					// org.json's getString returns the text "null" for a JSON null, so that
					// literal counts as no token, like null or empty.
					if (token != null && !token.equals("") && !token.equals("null")) {
						Log.i("debugLog", "moveToMain  token present");
						new LoginTask().execute();
					} else {
						Log.i("debugLog", " moveToMain token null: " + token);
						pref_user_credential.logout();
						pref_user_credential.Tuplogout();
						pref_user_credential.kakaologout();

						Intent intent = new Intent(Activity_Intro.this, Activity_Main.class);
						// The launching intent's data URI is passed on so the main screen receives
						// it.
						intent.setData(getIntent().getData());
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);

						finish();
					}


				} else {
					Intent intent = new Intent(Activity_Intro.this, PermissionActivity.class);
					startActivity(intent);

					finish();

				}
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity__intro);


		// Checked before any other setup, so a rooted device gets a short toast and the activity
		// finishes.
		if (MatrixUtil.isRooting()) {
			Toast.makeText(this, "루팅된 폰입니다.\n앱을 종료합니다.", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		Pref_Save_UserId.setSavedUserIdInWebView();

		// checkPlayServices may itself show a dialog or finish the activity. Push registration
		// starts only on success.
		if (checkPlayServices()) {
			// Start the push registration service.
			Intent intent = new Intent(this, Service_RegistrationIntent.class);
			startService(intent);
		}

		// Obtain the shared Tracker instance.
		Application_Torbera application = (Application_Torbera) getApplication();
		tracker = application.getDefaultTracker();
		String screenName = Activity_Intro.class.getSimpleName();
		Log.i(LOG_TAG, "Setting screen name: " + screenName);
		tracker.setScreenName("onCreate():" + screenName);
		tracker.send(new HitBuilders.ScreenViewBuilder().build());

		// An index of 0 means no stored user. A fetched profile is written into the member DAO,
		// and failures are only logged.
		if (Pref_User_Credential.getUserIdx() != 0) {
			DataRequester.requestMemberProfile(Pref_User_Credential.getUserIdx(), new Callback_DTO<DTO_Member>() {
				@Override
				public void OnResponseDtoPrepared(DTO_Member response) {
					DAO_Member.getInstance(DAO_Member.PROVIDER_TYPE_MEMBER).write(response);
				}

				@Override
				public void OnResponseDtoFetchFailed(final int status, final String resultMessage) {
					Log.i("debugLog", "OnResponseDtoFetchFailed : " + status + " / " + resultMessage);
				}

				@Override
				public void OnCallFailedWithThrowable(final Call<DTO_Member> retrofitError, final Throwable throwable) {
					Log.i("debugLog", "OnCallFailedWithThrowable : " + retrofitError + " / " + throwable);
				}
			});
		}

		ImageView loginLogo = (ImageView) findViewById(R.id.torbera_intro__logo);
		ImageView eventBanner = (ImageView) findViewById(R.id.torbera_intro__special_event_image);
		loginLogo.setVisibility(View.VISIBLE);
		eventBanner.setVisibility(View.GONE);

		JSONObject json = pref_user_credential.GetAccountInfo(this);


		// getString throws on the first missing key, leaving that field and all later ones at
		// their initial "". For example, with no "kakaokeyid" key, id and token are set but
		// kakaokeyid, qrLoginId and nickNm are not.
		try {
			id = json.getString("id");
			token = json.getString("token");
			kakaokeyid = json.getString("kakaokeyid");
			qrLoginId = json.getString("qrLoginId");
			nickNm = json.getString("nickNm");

			Log.i("debugLog", " moveToMain GetAccountInfo: " + id + " / " + qrLoginId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}


	@Override
	protected void onResume() {
		super.onResume();

		Log.i("debugLog", " onResume: intro onResume");

		final View login_touch_area = findViewById(R.id.torbera_intro__touch_area);

		if (login_touch_area != null) {
			// Re-armed on every resume. onPause removes it, so coming back restarts the full
			// delay.
			login_touch_area.postDelayed(moveToMain, SPLASH_DISPLAY_TIME);

			login_touch_area.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View arg0) {
					// The pending delayed run is removed first so a tap does not make moveToMain
					// run twice.
					login_touch_area.removeCallbacks(moveToMain);
					login_touch_area.post(moveToMain);
				}
			});
		}

		refreshViews();
	}

	private boolean checkPlayServices() {
		GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
		int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this);
		// Any result other than SUCCESS returns false. A resolvable error shows the system dialog,
		// and an unresolvable one finishes the activity.
		if (resultCode != ConnectionResult.SUCCESS) {
			if (googleApiAvailability.isUserResolvableError(resultCode)) {
				googleApiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Log.i(LOG_TAG, "This device is not supported.");
				finish();
			}
			return false;
		}
		return true;
	}

	@Override
	protected void onPause() {
		final View login_touch_area = findViewById(R.id.torbera_intro__touch_area);
		if (login_touch_area != null) {
			Log.i("debugLog", " onResume: intro onResume");
			// Cancels the pending moveToMain so it cannot start another screen while this one is
			// paused.
			login_touch_area.removeCallbacks(moveToMain);
		}
		super.onPause();
	}


	/**
	 * Blocking HTTP POST of a token-login form, run from LoginTask.doInBackground. It writes
	 * results into msg and the LoginCode fields rather than returning them.
	 */
	private void apiLogin() {

		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("mode", "tv2_tokenlogin"));
		nameValuePairs.add(new BasicNameValuePair("token", token));

		// With no usable kakao key, the QR login id is sent as "id". Otherwise only "kakaokeyid"
		// is sent.
		if (kakaokeyid == null || kakaokeyid.equals("") || kakaokeyid.equals("null")) {
			nameValuePairs.add(new BasicNameValuePair("id", qrLoginId));
		} else {
			nameValuePairs.add(new BasicNameValuePair("kakaokeyid", kakaokeyid));
		}

		HttpClient httpclient = HttpHelper.getSSLHttpClient();
		HttpPost httppost = new HttpPost(SERVER_RenewalURL);

		HttpResponse response = null;
		HttpEntity entity;

		try {
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

			response = httpclient.execute(httppost);



			entity = response.getEntity();
			if (entity != null) {


				String json = EntityUtils.toString(entity);
				Log.i("debugLog", " intro apiLogin  json : " + json);

				JSONObject jsonObject = new JSONObject(json);

				// msg is set only when the response has an entity that parses as JSON with a
				// "resultMessage" key.
				msg = jsonObject.getString("resultMessage");



				// On success, resultData replaces the saved account info and the login mode is
				// recorded as "kakao".
				if (msg.equals("Success")){
					JSONObject json_data = jsonObject.getJSONObject("resultData");
					Pref_User_Credential.PutAccountInfo(this, json_data);
					Pref_User_Credential.PutLoginMode(this, "kakao");

					if (json_data.has("consolidation")) {

						Log.i("log", "consolidation if " + json_data.getString("consolidation"));

						// "consolidation" holds a JSON object serialized as a string, parsed again
						// here for its "code" and "msg".
						if (!DataNullCheck(json_data.getString("consolidation"))) {

							LoginConsolidation = json_data.getString("consolidation");
							JSONObject json_data2 = new JSONObject(LoginConsolidation);

							LoginCode = json_data2.getString("code");
							LoginCodeMsg = json_data2.getString("msg");
						}
					}
				}

			}
		} catch (final Exception e) {
			// Any network or parse failure is only logged, leaving msg as it was.
			e.printStackTrace();
		}

	}

	class LoginTask extends AsyncTask<Void, String, Void> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				apiLogin();

			} catch (final Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void empty) {

			// "Success" branches further on LoginCode, while other msg values are handled by name,
			// with a toast fallback.
			if ("Success".equals(msg)) {

				try {
					// LoginCode stays "" when the reply had no consolidation: the login goes on as
					// with code 1, as the sign-up screens do.
					if (LoginCode.equals("1") || LoginCode.equals("")) {
						runOnUiThread(new Runnable() {
							public void run() {


								Intent intent = new Intent(Activity_Intro.this, Activity_Main.class);
								intent.setData(getIntent().getData());
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);

								finish();
							}
						});
					} else if (LoginCode.equals("1000") || LoginCode.equals("1003")) {
						runOnUiThread(new Runnable() {
							public void run() {
								pref_user_credential.logout();
								pref_user_credential.Tuplogout();
								pref_user_credential.kakaologout();

								Intent intent = new Intent(getApplication(), Activity_Intro.class);
								intent.putExtra("toolbar title : string_res_id", 0);
								startActivity(intent);

								finish();
							}
						});
					} else if (LoginCode.equals("1005")) {
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(getApplication(), "휴면계정입니다. 프렌즈 스크린 G 웹사이트에서 휴면계정 해제를 진행해주세요.", Toast.LENGTH_LONG).show();
								pref_user_credential.logout();
								pref_user_credential.Tuplogout();
								pref_user_credential.kakaologout();

								Intent intent = new Intent(Activity_Intro.this, Activity_Main.class);
								intent.setData(getIntent().getData());
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);

								finish();
							}
						});


					} else {
						// Any other code only shows a toast with the code and leaves credentials
						// and the screen as they are.
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(getApplication(), "로그인 실패 했습니다. [" + LoginCode + " ]", Toast.LENGTH_LONG).show();
							}
						});

					}
				} catch (final Exception e) {
					e.printStackTrace();
				}
			} else if ("Asleep Account".equals(msg)) {
				// Shows the toast only, with no logout and no navigation.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplication(), "휴면계정입니다. 프렌즈 스크린 G 웹사이트에서 휴면계정 해제를 진행해주세요.", Toast.LENGTH_LONG).show();
					}
				});
			} else if ("Non-existent ID".equals(msg) || "Invalid Token".equals(msg)) {
				// These replies clear credentials and restart the intro screen.
				pref_user_credential.logout();
				pref_user_credential.Tuplogout();
				pref_user_credential.kakaologout();

				Intent intent = new Intent(getApplication(), Activity_Intro.class);
				intent.putExtra("toolbar title : string_res_id", 0);
				startActivity(intent);

				finish();
			} else {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplication(), "로그인 실패 했습니다. [" + msg + " ]", Toast.LENGTH_LONG).show();

						// A null msg means no reply was parsed, so credentials are kept and only
						// the toast appears.
						if (msg != null) {
							pref_user_credential.logout();
							pref_user_credential.Tuplogout();
							pref_user_credential.kakaologout();
						}
					}
				});

			}
		}

	}



	/**
	 * A date range with a resource id. If parsing throws, the fields after the failing step stay
	 * null or 0, so isVaild reports false.
	 */
	private class EventPeriod {
		DateTime from = null;
		DateTime to = null;
		int resourceId = 0;

		public EventPeriod(final String from, final String to, final int resourceId) {
			try {
				this.from = Utils_DateTime.getDateTimeFromString(from, "yyyy-MM-dd");
				this.to = Utils_DateTime.getDateTimeFromString(to, "yyyy-MM-dd");
				this.resourceId = resourceId;
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}

		public boolean isVaild() {
			return (this.from != null) && (this.to != null) && (this.resourceId != 0);
		}
	}


	/**
	 * True for null, empty, the text "null", "{}" and "[]". Any other string counts as present
	 * data.
	 */
	public boolean DataNullCheck(String strObj) {

		if (strObj == null || strObj.equals("") || strObj.equals("null") || strObj.equals("{}") || strObj.equals("[]") ) {
			return true;
		}
		return false;
	}

	/**
	 * Empty hook, called on every resume.
	 */
	private void refreshViews() {
	}
}
