/*
 * Runs phone-number verification by SMS: the user enters a number, a form POST asks the server to
 * send a code, and a second POST checks the code the user typed. A successful send response stores
 * a server value in resultNumber and starts a background thread that counts down 180 seconds,
 * updating the timer text and the next button's colours on the UI thread each second. OkHttp
 * callbacks and the timer thread post all widget changes through runOnUiThread. The code check
 * runs only when the entered number matches the stored account phone, and a confirmed code ends
 * the activity with RESULT_OK.
 */
package com.torbera.m.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torbera.m.R;
import com.torbera.m.application.Application_Torbera;
import com.torbera.m.dialog.AlertDialog;
import com.torbera.m.listener.OnSmsListener;
import com.torbera.m.utils.HttpConnectionHelper;
import com.torbera.m.utils.Pref_User_Credential;
import com.torbera.m.utils.Utils_UrlResolver;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SignSMSNumberActivity extends Activity implements View.OnClickListener {

	private RelativeLayout	drawer_layout			= null;
	private ImageView		imgBack					= null;
	private EditText		editPhone				= null;
	private Button			btnReqAuthCode			= null;
	private TextView		txtTimeOver				= null;

	private HttpConnectionHelper	httpConnectionHelper	= HttpConnectionHelper.getInstance();
	/**
	 * Taken from the send response's data.number and posted back as "code" when checking; cleared
	 * when the countdown reaches zero.
	 */
	private String	resultNumber			= "";
	/**
	 * Non-null only while a countdown runs; threadStop uses this to decide whether there is
	 * anything to reset.
	 */
	private Thread	checkThread				= null;
	private EditText sms_edit;
	private TextView time_text;
	private Button next_button;
	/**
	 * Seconds left in the countdown; written on the timer thread, read on the UI thread, and reset
	 * to 180 by threadStop.
	 */
	private int		timeCount				= 180;
	
	/**
	 * Set only through setOnSmsListener and notified only when the server confirms the code.
	 */
	private OnSmsListener onSmsListener = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_sign_number);
		imgBack = (ImageView) findViewById(R.id.imgBack);
		imgBack.setOnClickListener(this);
		editPhone = (EditText) findViewById(R.id.editPhone);
		btnReqAuthCode = (Button) findViewById(R.id.btnReqAuthCode);
		btnReqAuthCode.setOnClickListener(this);
		sms_edit=(EditText)findViewById(R.id.sms_edit);
		time_text=(TextView)findViewById(R.id.time_text);
		txtTimeOver = (TextView) findViewById(R.id.txtTimeOver);
		next_button=(Button)findViewById(R.id.next_button);
		next_button.setOnClickListener(this);
		drawer_layout = (RelativeLayout)findViewById(R.id.drawer_layout);
		drawer_layout.setOnClickListener(this);
	}

	@Override
	protected void onStop(){
		super.onStop();

		if(checkThread != null){
			btnReqAuthCode.setEnabled(true);
		}
		threadStop();
	}

	/**
	 * A failed request, a non-"Success" message or a malformed JSON body all re-enable the request
	 * button and show a toast; only "Success" stores the number and starts the countdown.
	 */
	private void sendSMS(String number)
	{
		RequestBody formBody = new FormBody.Builder()
			.add("mode", "tv2_sendauthsms")
			.add("phonenumber", number)
			.build();

		String RequestUrl = Utils_UrlResolver.RestApiBaseUrls.getRenewalTupApiUrl();
		Request request = new Request.Builder().url(RequestUrl).post(formBody).build();

		this.httpConnectionHelper.requestHttp(request, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				e.printStackTrace();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						btnReqAuthCode.setEnabled(true);
						Toast.makeText(SignSMSNumberActivity.this, "인증번호 요청에 실패하였습니다", Toast.LENGTH_SHORT).show();
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {

				try {
					// A missing resultMessage, resultData or data key throws JSONException and
					// falls into the catch branch below.
					JSONObject resultObj = new JSONObject(response.body().string());
					final String resultStatus = resultObj.getString("resultMessage");
					JSONObject data = resultObj.getJSONObject("resultData");
					if (resultStatus.equals("Success"))
					{
						JSONObject dataObject = data.getJSONObject("data");
						resultNumber = dataObject.getString("number");
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(SignSMSNumberActivity.this, "인증번호를 요청하였습니다", Toast.LENGTH_SHORT).show();
								time_text.setVisibility(View.VISIBLE);
							}
						});
						// Called on the OkHttp callback thread; threadStart only creates and
						// starts a new thread, so no widget is touched here.
						threadStart();
					}
					else
					{
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								btnReqAuthCode.setEnabled(true);
								Toast.makeText(SignSMSNumberActivity.this, resultStatus, Toast.LENGTH_SHORT).show();
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							btnReqAuthCode.setEnabled(true);
							Toast.makeText(SignSMSNumberActivity.this, "인증번호 요청에 실패하였습니다", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		});

	}

	/**
	 * Sends both the stored server value and the user's input; no resultNumber check is made, so
	 * after a timeout the code field is sent empty.
	 */
	private void checkAuthCode()
	{
		String inputnumber = sms_edit.getText().toString();

		RequestBody formBody = new FormBody.Builder()
			.add("mode", "tv2_checkauthcode")
			.add("code", resultNumber)
			.add("number", inputnumber)
			.build();

		String RequestUrl = Utils_UrlResolver.RestApiBaseUrls.getRenewalTupApiUrl();
		Request request = new Request.Builder().url(RequestUrl).post(formBody).build();

		this.httpConnectionHelper.requestHttp(request, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				e.printStackTrace();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(SignSMSNumberActivity.this, "서버 연결에 실패하였습니다", Toast.LENGTH_SHORT).show();
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {

				try {
					JSONObject resultObj = new JSONObject(response.body().string());
					final String resultStatus = resultObj.getString("resultMessage");
					JSONObject data = resultObj.getJSONObject("resultData");
					if (resultStatus.equals("Success"))
					{
						String result = data.getString("result");
						// Any result other than "1" within a "Success" reply is treated as a wrong
						// code.
						if (result.equals("1"))
						{
							if (onSmsListener != null)
								onSmsListener.onSmsResponseResultOk();
							// Result and finish run on the callback thread, so the caller sees
							// RESULT_OK only after the server confirms.
							SignSMSNumberActivity.this.setResult(RESULT_OK);
							finish();
						}
						else
						{
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(SignSMSNumberActivity.this, "잘못된 인증번호입니다. 다시 확인해주세요.", Toast.LENGTH_SHORT).show();
								}
							});
						}
					}
					else
					{
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(SignSMSNumberActivity.this, resultStatus, Toast.LENGTH_SHORT).show();
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(SignSMSNumberActivity.this, "인증번호 확인에 실패하였습니다", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		});
	}


	private void threadStart(){

		// Loops once per second until interrupted; InterruptedException from sleep is the only way
		// out of the loop.
		checkThread = new Thread() {
			public void run() {
				while (true){
					try {
						Thread.sleep(1000);

						timeCount--;

						runOnUiThread(new Runnable() {
							@Override
							public void run() {

								// For 179 seconds, 179/60 = 2 and 179%60 = 59 gives "02:59"; for
								// 65, the seconds 5 are below 10, so a zero is padded to give
								// "01:05".
								if(timeCount %60 <10){
									time_text.setText("0" + timeCount/60 + ":0" + timeCount%60);
								}else{
									time_text.setText("0" + timeCount/60 + ":" + timeCount%60);
								}

								// The next button is drawn as active only when exactly four digits
								// are typed; the click handler itself checks only for fewer than
								// four.
								if(sms_edit.getText().toString().length()==4){
									next_button.setBackgroundColor(Color.parseColor("#ffe400"));
									next_button.setTextColor(Color.parseColor("#222222"));
								}else{
									next_button.setBackgroundColor(Color.parseColor("#d8d8d8"));
									next_button.setTextColor(Color.parseColor("#777777"));
								}

								// At zero the timer is stopped and the stored value and input are
								// cleared, so the old code can no longer be submitted as valid.
								if(timeCount == 0){
									threadStop();

									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											resultNumber = "";
											sms_edit.setText("");
											btnReqAuthCode.setEnabled(true);
											txtTimeOver.setVisibility(View.VISIBLE);
											return;
										}
									});
								}
							}
						});

					} catch (InterruptedException e) {
						e.printStackTrace();
						break;
					}
				}
			}
		};

		checkThread.start();
	}

	private void threadStop(){

		// timeCount is reset before the interrupt so the next threadStart counts from 180 again.
		if(checkThread != null){
			timeCount = 180;
			time_text.setVisibility(View.GONE);
			next_button.setBackgroundColor(Color.parseColor("#d8d8d8"));
			next_button.setTextColor(Color.parseColor("#777777"));
			// Interrupt wakes the sleeping thread, which then breaks out of its loop.
			checkThread.interrupt();
			checkThread = null;
		}
	}

	public void setOnSmsListener(OnSmsListener onSmsListener){
		this.onSmsListener = onSmsListener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.drawer_layout:
				Application_Torbera.hideKeyboard(this);
				break;
			case R.id.imgBack:
				SignSMSNumberActivity.this.setResult(RESULT_CANCELED);
				finish();
				break;
			case R.id.btnReqAuthCode:
				String	inputPhoneNumber	= editPhone.getText().toString();

				// Rejects empty input and any input without the digits "10" in it before the
				// length check.
				if(inputPhoneNumber.length() == 0 || !inputPhoneNumber.contains("10")){
					Toast.makeText(this, "휴대폰 번호를 입력하세요.", Toast.LENGTH_SHORT).show();
					return;
				}

				// The label switches to the resend text even when the length check below then
				// rejects the input.
				btnReqAuthCode.setText("문자 재발송");

				if(inputPhoneNumber.length() != 11){
					Toast.makeText(this, "정확한 휴대폰 번호를 입력해주세요.", Toast.LENGTH_SHORT).show();
					return;
				}
				else{
					// The button stays disabled until the send fails or the countdown ends, which
					// blocks a second request while one is pending.
					btnReqAuthCode.setEnabled(false);
					sms_edit.setEnabled(true);
					txtTimeOver.setVisibility(View.INVISIBLE);
				}

				sendSMS(inputPhoneNumber);
				break;

			case R.id.next_button:
				// 내 번호와 인증한 번호가 같은경우만 인증처리
				JSONObject account_info = Pref_User_Credential.GetAccountInfo(this);
				String hp = "";

				try {
					hp = account_info.getString("accountHp");
					// A "+82" country prefix is replaced with a leading "0" so it matches the
					// eleven-digit local form typed into editPhone.
					if(hp.contains("+82")){
						hp = hp.replace("+82", "0");
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}


				// If the account info lacks accountHp, hp stays empty and never matches, so this
				// dialog always shows.
				if(!hp.equals(editPhone.getText().toString())){
					// 내가 인증한 번호가 아닐때
					AlertDialog alertDialog = new AlertDialog(this);
					alertDialog.setContentsNo(5002);
					alertDialog.show();
					return;
				}



				// Only a length below four is rejected here; longer codes are sent to the server
				// as typed.
				if(sms_edit.getText().toString().length()<4){
					Toast.makeText(this,"인증번호를 입력해주세요",Toast.LENGTH_SHORT).show();
					return;
				}
				else{
					checkAuthCode();
				}
				break;
			default:
				break;
		}
	}
}
