/*
 * Runs the login screen, which offers ID/password login and Kakao login. A password login starts
 * LoginTask. Its background step apiLogin posts the credentials with Apache HttpClient and leaves
 * the outcome in the msg, LoginCode and LoginCodeMsg fields. onPostExecute then reads those fields
 * to open the intro screen, show the dormant-account dialog or show a toast. A Kakao login goes
 * through KakaoLogin, whose callback onKakaoLoginResult stores the profile, asks the server over
 * OkHttp whether the Kakao id exists, and then routes to kakaoLogin, the Kakao sign-up screen or
 * the account-combine screen. Dialog buttons come back through onAlertDialogClickOk, keyed by a
 * contents number, and a successful SMS verification leads to requestActiveUser.
 */
package com.torbera.m.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.torbera.m.R;
import com.torbera.m.activity.Activity_Intro;
import com.torbera.m.activity.Activity_Peristalsis_info;
import com.torbera.m.activity.Activity_WebView_Member;
import com.torbera.m.activity.SignSMSNumberActivity;
import com.torbera.m.application.Application_Torbera;
import com.torbera.m.data.DTO_Member;
import com.torbera.m.data.busprovider_model.Bus_Login;
import com.torbera.m.dialog.AlertDialog;
import com.torbera.m.dialog.IAlertDialogListener;
import com.torbera.m.dialog.KakaoAlertDialog;
import com.torbera.m.kakao.AsyncTask;
import com.torbera.m.kakao.KakaoLogin;
import com.torbera.m.kakao.SignKakaoInfoActivity;
import com.torbera.m.provider.vo.DAO_Member;
import com.torbera.m.service.Service_FcmTokenSender;
import com.torbera.m.utils.BusProvider;
import com.torbera.m.utils.HttpConnectionHelper;
import com.torbera.m.utils.HttpHelper;
import com.torbera.m.utils.MatrixUtil;
import com.torbera.m.utils.Pref_Save_UserId;
import com.torbera.m.utils.Pref_User_Credential;
import com.torbera.m.utils.Utils_Login_Manager;
import com.torbera.m.utils.Utils_UrlResolver;
import com.torbera.m.view.AppVersionHasUpdatedView;
import com.kakao.sdk.user.model.User;
import com.rey.material.widget.CheckBox;
import com.squareup.otto.Subscribe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the Kakao login callback and the dialog listener, so the Kakao helper and each dialog
 * this fragment creates report back to the same instance.
 */
public class Fragment_Login extends Fragment implements  KakaoLogin.IKLoginResult, IAlertDialogListener {
    private static final String LOG_TAG = "Fragment_Login";

    //■ 일반 로그인 ■

    private static final String SERVER_RenewalURL = Utils_UrlResolver.RestApiBaseUrls.getRenewalTupApiUrl();
    /**
     * msg holds the resultMessage of the last apiLogin call. It is reset to null at the start of
     * each call, so onPostExecute falls into the generic failure toast when the request throws
     * before the reply is parsed.
     */
    private String msg, password;

    //로그인
    private String LoginConsolidation = "", LoginCode = "", LoginCodeMsg = "";

    //카카오 로그인
    private boolean kakaoLoginFlag = false;


    /**
     * Shared helper that sends the OkHttp requests for the Kakao id check, Kakao login and account
     * activation; their results arrive in Callback objects.
     */
    private HttpConnectionHelper httpConnectionHelper = HttpConnectionHelper.getInstance();

    /**
     * Holds the sign-up confirmation dialog that the register click handler creates.
     */
    private KakaoAlertDialog kakaoAlertDialog = null;

    //■ 카카오 로그인 ■
    private String code = "";
    /**
     * Together with code, this is set from the consolidation object of the Kakao id check.
     * kakaoLogin reads code after its own request returns, so it depends on that check having run
     * first.
     */
    private String codeMsg = "";

    /**
     * Copied from the input fields on a valid submit, so apiLogin in the background and
     * onPostExecute afterwards see the same values. requestActiveUser also sends mLoginId for
     * non-Kakao activation.
     */
    private String mLoginId, mLoginPw, codeData = "";

    /**
     * Captured in onAttach. kakaoLogin's response handler uses it instead of getActivity() to
     * store preferences and to launch the intro screen.
     */
    private Activity parentActivity = null;

    /**
     * Creates the fragment with an empty argument bundle; nothing in this class reads arguments.
     */
    public static Fragment_Login newInstance() {
        Bundle args = new Bundle();

        Fragment_Login instance = new Fragment_Login();
        instance.setArguments(args);

        return instance;
    }

    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment.
     */
    public Fragment_Login() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment__login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Makes sure the login button starts enabled. The submit handler disables it until the
        // attempt finishes.
        getView().findViewById(R.id.fragment_login__credential__login_button).setEnabled(true);

        // 사용자 아이디 저장
        if (Pref_Save_UserId.getIsSaveUserId()) {
            ((CheckBox) getView().findViewById(R.id.fragment_login__credential__checkbox_remember_password)).setChecked(true);

            // Fills in the saved ID only when the remember flag is on and the stored ID is not
            // empty. Focus then moves to the password field, so only the password needs typing.
            final EditText emailEditText = (EditText) getView().findViewById(R.id.fragment_login__credential__edittext_member_id);
            final String savedUserId = Pref_Save_UserId.getSaveUserId();

            if (!TextUtils.isEmpty(savedUserId)) {
                emailEditText.setText(savedUserId);
                getView().findViewById(R.id.fragment_login__credential__edittext_member_password).requestFocus();
            }
        }

        // Sign-up does not open a form directly. It first asks for confirmation with contents
        // number 1000, and onAlertDialogClickOk starts the Kakao login for that number.
        getView().findViewById(R.id.fragment_login__register_member).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kakaoAlertDialog = new KakaoAlertDialog(getActivity());
                kakaoAlertDialog.setListener(Fragment_Login.this);
                kakaoAlertDialog.setContentsNo(1000);
                kakaoAlertDialog.setContentsBody("카카오톡으로 회원가입을\n진행하시겠습니까?");
                kakaoAlertDialog.show();
            }
        });

      // Find-ID and find-password open the same web view activity; only the common_webview_type
      // extra tells it which page to load.
      getView().findViewById(R.id.fragment_login__find_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), Activity_WebView_Member.class);
                intent.putExtra("common_webview_type", "value_webview_find_id");
                startActivity(intent);
            }
        });

        getView().findViewById(R.id.fragment_login__find_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), Activity_WebView_Member.class);
                intent.putExtra("common_webview_type", "value_webview_find_password");
                startActivity(intent);
            }
        });

        // Starts Kakao login without a confirmation dialog. The listener is set before login is
        // called, so the result reaches onKakaoLoginResult on this instance.
        getView().findViewById(R.id.fragment_login__credential__kakaologin_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kakaoLoginFlag = true;
                Log.i("debugLog", "kakao_login : " + kakaoLoginFlag);

                KakaoLogin.getInstance().setListener(Fragment_Login.this);
                KakaoLogin.getInstance().login(getActivity());
            }
        });
    }

    /**
     * Dispatches on the contents number given to the dialog. 1000 is the Kakao sign-up
     * confirmation. 5000 is the dormant-account dialog, which starts SMS verification with REQ_SMS
     * so the result returns to onActivityResult. Any other number, such as 5001 shown after
     * activation, does nothing on OK.
     */
    @Override
    public void onAlertDialogClickOk(int contents_no) {
        if (contents_no == 1000) {
            kakaoLoginFlag = true;
            Log.i("debugLog", "kakao_login : " + kakaoLoginFlag);

            KakaoLogin.getInstance().setListener(this);
            KakaoLogin.getInstance().login(getActivity());
        } else if (contents_no == 5000) {
            startActivityForResult(new Intent(getActivity(), SignSMSNumberActivity.class), REQ_SMS);
        }
    }
    /**
     * Cancel and back presses are ignored for every dialog, so dismissing one leaves the screen as
     * it is.
     */
    @Override
    public void onAlertDialogClickCancel(int contents_no) {}

    @Override
    public void onAlertDialogBackPressed(int contents_no) {}

    /**
     * Request code that onActivityResult matches to recognise the result of SMS verification.
     */
    public static final int REQ_SMS = 7077;

    // 본인인증 후 계정 활성 상태 변경
    public void requestActiveUser() {
        // Builds the activation request. A Kakao session sends idtype kakao with the stored Kakao
        // id; otherwise it sends idtype maum with the ID typed at login. onActivityResult calls
        // this from a new thread.
        String oAuthUrl = Utils_UrlResolver.WebViewUrls.getUserActiveUrl();
        FormBody body = null;
        final FormBody.Builder formbuilder = new FormBody.Builder();

        if (kakaoLoginFlag) {
            // Reads the id that onKakaoLoginResult saved through Application_Torbera.PutKakaoInfo.
            String id = (String) Application_Torbera.GetKakaoInfo(getActivity()).get("id");

            formbuilder.add("idtype", "kakao");
            formbuilder.add("id", id);

            body = formbuilder.build();

        } else {
            formbuilder.add("idtype", "maum");
            formbuilder.add("id", mLoginId);

            body = formbuilder.build();
        }

        // form데이터 넣기
        Request request = new Request.Builder().url(oAuthUrl).post(body).build();

        // 응답받기
        httpConnectionHelper.requestHttp(request, new Callback() {
            // A network failure only shows a retry toast, and the toast is posted to the UI
            // thread.
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "서버에 연결할 수 없습니다. 재시도해주세요.", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Result code E000 shows dialog 5001; any other code shows the server's
                // resultMessage. Parsing errors, such as a missing resultCode key, are only
                // printed, and the user sees nothing.
                try {
                    String resultJsonStr = response.body().string();

                    JSONObject jsonObject = new JSONObject(resultJsonStr);

                    String resultCode = jsonObject.getString("resultCode");
                    final String resultMessage = jsonObject.getString("resultMessage");

                    if (resultCode.equals("E000")) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog alertDialog = new AlertDialog(getActivity());
                                alertDialog.setContentsNo(5001);
                                alertDialog.setListener(Fragment_Login.this);
                                alertDialog.show();
                            }
                        });
                    } else {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(), resultMessage, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast assumes the host context is an Activity. The reference is kept for callbacks
        // that run after the request returns.
        parentActivity = (Activity)context;
    }

    /**
     * Registers on the Otto bus on each resume, so processLogin receives Bus_Login events only
     * while the fragment is resumed. refreshViews then binds the login button again.
     */
    @Override
    public void onResume() {
        Log.i("debugLog", "onResume : come");
        super.onResume();
        BusProvider.getInstance().register(this);

        refreshViews();
    }

    @Override
    public void onPause() {
        Log.i("debugLog", "onPause : come");
        // Unregisters before super.onPause to pair with the register call in onResume, so each
        // resume/pause cycle leaves exactly one registration.
        BusProvider.getInstance().unregister(this);

        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("debugLog", "onDestroy : come");
    }

    /**
     * Handles Bus_Login events by state. 204 means the server could not be reached. 101 is a
     * successful login, which stores the member, starts Service_FcmTokenSender and finishes the
     * host activity. Any other state re-enables the button; if data is the Integer 426 it notifies
     * AppVersionHasUpdatedView's content URI instead of showing the failure toast.
     */
    @Subscribe
    public void processLogin(Bus_Login dto) {
        Log.i("debugLog", "Loging dto : " + dto);
        switch (dto.state) {
            case 204: { // 서버 연결 실패
                // Re-enables the button so the user can try again after the connection failure.
                getView().findViewById(R.id.fragment_login__credential__login_button).setEnabled(true);
                Toast.makeText(getContext(), "서버에 연결할 수 없습니다. 재시도해주세요.", Toast.LENGTH_SHORT).show();
            }
            break;

            case 101: { // 로그인

                //로그인 상태값 저장
                if (dto.data instanceof DTO_Member) {
                    DTO_Member dto_member = (DTO_Member) dto.data;

                    DAO_Member dao = DAO_Member.getInstance(DAO_Member.PROVIDER_TYPE_MEMBER);
                    dao.write(dto_member);
                }

                Intent intent = new Intent(getContext(), Service_FcmTokenSender.class);
                getContext().startService(intent);
                getActivity().finish();
            }
            break;

            default: {
                getView().findViewById(R.id.fragment_login__credential__login_button).setEnabled(true);
                if (dto.data instanceof Integer && ((Integer)dto.data).intValue() == 426) {
                    getContext().getContentResolver().notifyChange(AppVersionHasUpdatedView.CONTENT_URI, null);
                } else {
                    Toast.makeText(getContext(), "로그인에 실패했습니다. 재시도해주세요.", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    /**
     * Does nothing when the view is gone. Otherwise it binds the login click handler, which
     * validates the input, saves the remember-ID choice and starts LoginTask.
     */
    private void refreshViews() {
        if (getView() == null) {
            return;
        }

        final EditText fragment_login__credential__edittext_member_id = (EditText) getView().findViewById(R.id.fragment_login__credential__edittext_member_id);
        final EditText fragment_login__credential__edittext_member_password = (EditText) getView().findViewById(R.id.fragment_login__credential__edittext_member_password);

        getView().findViewById(R.id.fragment_login__credential__login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disables the button first, so repeated taps cannot start a second LoginTask. The
                // empty-input path below and the end of LoginTask.onPostExecute enable it again.
                getView().findViewById(R.id.fragment_login__credential__login_button).setEnabled(false);

                // The ID is trimmed but the password is not, so spaces in a password are kept.
                String email = fragment_login__credential__edittext_member_id.getText().toString().trim();
                String password = fragment_login__credential__edittext_member_password.getText().toString();

                // 아이디 저장
                boolean isRemember = ((CheckBox) getView().findViewById(R.id.fragment_login__credential__checkbox_remember_password)).isChecked();
                // When the box is unchecked, an empty ID is stored with the flag false, which
                // clears the saved ID. This runs before validation, so the preference changes even
                // when the fields are empty.
                Pref_Save_UserId.setSaveUserId(isRemember ? email : "", isRemember);

                // Webview
                Pref_Save_UserId.setSavedUserIdInWebView();

                // Both fields must be non-empty; otherwise the code falls through to the toast and
                // re-enables the button.
                if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {
                    Fragment_Login.this.password = password;

                    Pref_User_Credential.setUserId(email);

                    mLoginId = email;
                    mLoginPw = password;

                    // mLoginId and mLoginPw must be set before this line, because apiLogin reads
                    // them on the background side.
                    new LoginTask().execute();
                    return;
                }

                Toast.makeText(getContext(), "아이디/비밀번호를 입력 후 재시도해주세요.", Toast.LENGTH_SHORT).show();
                getView().findViewById(R.id.fragment_login__credential__login_button).setEnabled(true);
            }
        });

    }

    //로그인 AsyncTask
    class LoginTask extends AsyncTask<Void, String, Void> {
        @Override
        protected void onPreExecute() {}

        /**
         * apiLogin returns nothing. Its result reaches onPostExecute only through the msg,
         * LoginCode and LoginCodeMsg fields of the fragment.
         */
        @Override
        protected Void doInBackground(Void... params) {
            try {
                //일반로그인
                 apiLogin();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Maps the outcome. Success with LoginCode 1 or empty stores the token and opens the intro
         * screen. Codes 1000 and 1003 log out, show LoginCodeMsg and open the intro screen. Code
         * 1005, or the message Asleep Account, shows dormant dialog 5000. Wrong Password and any
         * other message show toasts. For example, msg Success with LoginCode 1003 clears the
         * stored login and returns to the intro screen.
         */
        @Override
        protected void onPostExecute(Void result) {

            if ("Success".equals(msg)) {               //로그인 성공
                try {
                    if (LoginCode.equals("1") || LoginCode.equals("")) {    // 통합 결과가 없으면 그대로 로그인
                        Log.i("debugLog", "mLoginId  / " + mLoginId);

                        Utils_Login_Manager.loginToken(mLoginId, mLoginPw);

                         getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(getActivity(), Activity_Intro.class);
                                // Passes 0 under the title key; each path in this class that opens
                                // the intro screen sends the same pair.
                                intent.putExtra("toolbar title : string_res_id", 0);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                getActivity().finish();
                            }
                        });

                    } else if (LoginCode.equals("1000") || LoginCode.equals("1003")) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Logs out of both stored sessions before showing the server's
                                // LoginCodeMsg and returning to the intro screen.
                                Pref_User_Credential.logout();
                                Pref_User_Credential.Tuplogout();

                                Toast.makeText(getActivity(), LoginCodeMsg, Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(getContext(), Activity_Intro.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("toolbar title : string_res_id", 0);
                                startActivity(intent);
                                getActivity().finish();
                            }
                        });

                    } else if (LoginCode.equals("1005")) {//휴면 해제
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog alertDialog = new AlertDialog(getActivity());
                                alertDialog.setContentsNo(5000);
                                alertDialog.setListener(Fragment_Login.this);
                                alertDialog.show();
                            }
                        });
                    } else {//로그인 실패
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Puts the unknown code inside brackets in the toast; for example,
                                // code 2000 appears as [2000 ].
                                Toast.makeText(getActivity(), "로그인 실패 했습니다. [" + LoginCode + " ]", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if("Asleep Account".equals(msg)){
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog alertDialog = new AlertDialog(getActivity());
                        alertDialog.setContentsNo(5000);
                        alertDialog.setListener(Fragment_Login.this);
                        alertDialog.show();
                    }
                });
            } else if ("Wrong Password".equals(msg)) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), "아이디 및 비밀번호를 다시 한번 확인해주세요.", Toast.LENGTH_LONG).show();
                        }
                    });
            } else {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "로그인에 실패했습니다. 재시도해주세요.", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            // Runs after every branch above, so the button is re-enabled even when the host
            // activity is about to finish.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getView().findViewById(R.id.fragment_login__credential__login_button).setEnabled(true);
                }
            });
        }
    }

    /**
     * Posts mode tv2_applogin with the ID and password to SERVER_RenewalURL as a UTF-8 form and
     * parses the JSON reply. msg, LoginCode and LoginCodeMsg are reset first, so values from an
     * earlier attempt cannot mix into this one. On Success it stores the account data and login
     * mode, then reads code and msg from consolidation when DataNullCheck finds data there. An
     * exception leaves the fields partly filled; for example, msg Success with an empty LoginCode,
     * which onPostExecute treats as a plain login.
     */
    private void apiLogin() {
        msg = null;
        LoginCode = "";
        LoginCodeMsg = "";
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("mode", "tv2_applogin"));
        nameValuePairs.add(new BasicNameValuePair("id", mLoginId));
        nameValuePairs.add(new BasicNameValuePair("password", mLoginPw));

        HttpClient client = HttpHelper.getSSLHttpClient();
        HttpPost post = new HttpPost(SERVER_RenewalURL);

        try {
            post.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
            HttpResponse response = client.execute(post);
            HttpEntity entity = response.getEntity();

            if (entity != null) {
                String result = EntityUtils.toString(entity);
                JSONObject jsonObject = new JSONObject(result);
                msg = jsonObject.getString("resultMessage");
                if (msg.equals("Success")) {
                    JSONObject data = jsonObject.getJSONObject("resultData");
                    Pref_User_Credential.PutAccountInfo(getActivity(), data);
                    Pref_User_Credential.PutLoginMode(getActivity(), "torbera");
                    if (data.has("consolidation")) {
                        Log.i("log", "consolidation if " + data.getString("consolidation"));
                        if (!DataNullCheck(data.getString("consolidation"))) {
                            LoginConsolidation = data.getString("consolidation");
                            // consolidation arrives as a JSON string inside resultData, so it is
                            // parsed a second time to reach code and msg.
                            JSONObject jsonObject_1 = new JSONObject(LoginConsolidation);
                            LoginCode = jsonObject_1.getString("code");
                            LoginCodeMsg = jsonObject_1.getString("msg");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //카카오 로그인 연동
    @Override
    public void onKakaoLoginResult(User result) {

        // Receives the Kakao user after KakaoLogin succeeds and stores the id, nickname, email and
        // profile image URL. It then posts mode tv2_checkkakaoid with the stored id and routes on
        // the reply's consolidation code and existFlag. Code 1 with existFlag 0 opens the combine
        // screen; code 1 with any other existFlag, and code 1005, call kakaoLogin. Any other code
        // opens Kakao sign-up for existFlag 0 and calls kakaoLogin otherwise.
        try {
            // %d writes the numeric Kakao id as a decimal string; for example, 12345 becomes
            // "12345".
            final String id = String.format("%d", result.getId());
            final String nickname = result.getKakaoAccount().getProfile().getNickname();
            final String email = result.getKakaoAccount().getEmail();
            final String profileImagePath = result.getKakaoAccount().getProfile().getProfileImageUrl();

            final HashMap<String, String> insert = new HashMap<>();
            insert.put("id", id);
            insert.put("nickName", nickname);
            insert.put("email", email);
            insert.put("profileImagePath", profileImagePath);

            Application_Torbera.PutKakaoInfo(getContext(), insert);

            // Reads the map back from storage, so the request sends the persisted id that
            // requestActiveUser will later read as well.
            HashMap<String, String> getKakaoInfo = Application_Torbera.GetKakaoInfo(getContext());

            FormBody body = new FormBody.Builder()
                    .add("mode", "tv2_checkkakaoid")
                    .add("kakaokeyid", getKakaoInfo.get("id"))
                    .build();

            Request request = new Request.Builder()
                    .url(SERVER_RenewalURL)
                    .post(body)             // post방식
                    .build();

            httpConnectionHelper.requestHttp(request, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        String msg = jsonObject.getString("resultMessage");
                        if (msg.equals("Success")) {
                            JSONObject data = new JSONObject(jsonObject.getString("resultData"));

                            String existFlag = data.getString("existFlag");
                            String consolidation = data.getString("consolidation");
                            JSONObject json = new JSONObject(consolidation);

                            // Kept in fields instead of locals because kakaoLogin reads code after
                            // its own request completes.
                            code = json.getString("code");
                            codeMsg = json.getString("msg");

                            if (code.equals("1")) {

                                if (existFlag.equals("0")) {

                                    // Posted to the UI thread because SignKakaoCombine starts an
                                    // activity and finishes the host.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            String nickName = insert.get("nickName");
                                            String email = insert.get("email");
                                            String cleanNick = MatrixUtil.StringReplace(nickName);
                                            SignKakaoCombine(cleanNick, email);
                                        }
                                    });
                                } else {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            kakaoLogin(insert); //카카오로그인
                                        }
                                    });
                                }
                            }
                            //휴면 계정
                            else if (code.equals("1005")) {
                                // A dormant account still goes through kakaoLogin. That method
                                // checks code again and shows dialog 5000 instead of finishing the
                                // login.
                                kakaoLogin(insert); //카카오로그인
                            } else {
                                if (existFlag.equals("0")) { //카카오 회원가입
                                    SignKakaoInfo();
                                } else {
                                    kakaoLogin(insert); //카카오로그인
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onKakaoLogout() {
    }

    //연동끊기
    @Override
    public void onKakaoUnlink() {

        // Removes the stored Kakao info, so requestActiveUser and later checks no longer find the
        // old id.
        Application_Torbera.RemoveKakaoInfo(getActivity());
    }

    /**
     * Handles only REQ_SMS. RESULT_OK runs requestActiveUser on a new thread that is started from
     * the UI thread. RESULT_CANCELED shows dormant dialog 5000 again, so verification can be
     * retried from its OK button. Other result codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 본인인증 성공했을 시 계정 활성 상태 변경
        if (requestCode == REQ_SMS) {
            if (resultCode == Activity.RESULT_OK) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                requestActiveUser();
                            }
                        });
                        thread.start();
                    }
                });

            } else if (resultCode == Activity.RESULT_CANCELED) {
                AlertDialog alertDialog = new AlertDialog(getActivity());
                alertDialog.setContentsNo(5000);
                alertDialog.setListener(Fragment_Login.this);
                alertDialog.show();
            }
        }
    }

    //카카오로그인
    private void kakaoLogin(final HashMap<String, String> insert) {
        // Posts mode tv2_kakaologin with the Kakao id. On Success it stores the account data, then
        // checks code from the earlier id check: 1005 shows dormant dialog 5000, and anything else
        // stores the kakao login mode and id, creates the token and opens the intro screen through
        // parentActivity. Asleep Account also shows dialog 5000, Non-existent ID shows a toast,
        // and other messages change nothing.
        String id = insert.get("id");

        FormBody body = new FormBody.Builder()
                .add("mode", "tv2_kakaologin")
                .add("kakaokeyid", id)
                .build();

        Request request = new Request.Builder()
                .url(SERVER_RenewalURL)
                .post(body)
                .build();

        httpConnectionHelper.requestHttp(request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());

                    String msg = jsonObject.getString("resultMessage");
                    if (msg.equals("Success")) {
                        JSONObject data = new JSONObject(jsonObject.getString("resultData"));

                        try {
                            Pref_User_Credential.PutAccountInfo(parentActivity, data);

                            // code must already hold the consolidation code from
                            // onKakaoLoginResult. With the initial empty string, this takes the
                            // normal login branch.
                            if (code.equals("1005")) { // 계정 휴면

                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AlertDialog alertDialog = new AlertDialog(getActivity());
                                        alertDialog.setContentsNo(5000);
                                        alertDialog.setListener(Fragment_Login.this);
                                        alertDialog.show();
                                    }
                                });
                            } else {
                                Pref_User_Credential.PutLoginMode(parentActivity, "kakao");
                                Pref_User_Credential.setUserKaKaoId(String.valueOf(insert.get("id")));
                                Utils_Login_Manager.loginkakaoToken(String.valueOf(insert.get("id")));

                                Intent intent = new Intent(parentActivity, Activity_Intro.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("toolbar title : string_res_id", 0);
                                parentActivity.startActivity(intent);
                                parentActivity.finish();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (msg.equals("Asleep Account")) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog alertDialog = new AlertDialog(getActivity());
                                alertDialog.setContentsNo(5000);
                                alertDialog.setListener(Fragment_Login.this);
                                alertDialog.show();
                            }
                        });
                    } else if (msg.equals("Non-existent ID")) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getContext(), "존재하지 않는 아이디입니다", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    //카카오 회원가입
    private void SignKakaoInfo() {
        // Opens the Kakao sign-up screen with FLAG_ACTIVITY_CLEAR_TOP and finishes the host
        // activity, so the login screen does not stay on the back stack.
        Intent intent = new Intent(getContext(), SignKakaoInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getActivity().finish();
    }


    //카카오 계정 통합
    private void SignKakaoCombine(final String nickname, final String email) {

        // Follows the same pattern as SignKakaoInfo, but opens the account-combine screen.
        Intent intent = new Intent(getContext(), Activity_Peristalsis_info.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getActivity().finish();
    }


    /**
     * Returns true for text that carries no data: empty, the word null, an empty object {} or an
     * empty array []. For example, a consolidation value of "{}" counts as absent, so LoginCode
     * stays empty and the login proceeds as plain.
     */
    public boolean DataNullCheck(String value) {
        if (value.equals("") || value == null || value.equals("null") || value.equals("{}") || value.equals("[]")) {
            return true;
        } else {
            return false;
        }
    }

}
