/*
 * Lets a user replace their account id. The save button checks the typed id and asks for
 * confirmation. A background task then posts the old id, the old password and the new id to the
 * API and maps the server's resultMessage onto idCheck_Flag. The old id and password come from the
 * launching intent in onCreate. The new id is captured on the UI thread in onPreExecute before
 * doInBackground sends it. On "Success" the stored user id is replaced, loginToken is called with
 * the new id and the old password, and Activity_Intro is opened in place of this screen.
 */
package com.torbera.m.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.torbera.m.R;
import com.torbera.m.kakao.AsyncTask;
import com.torbera.m.utils.HttpHelper;
import com.torbera.m.utils.Pref_User_Credential;
import com.torbera.m.utils.Utils_Login_Manager;
import com.torbera.m.utils.Utils_UrlResolver;
import com.torbera.m.view.ToolbarCustomTitleLayout;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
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

public class Activity_AccountIdChange extends Activity_Base implements View.OnClickListener {

    /**
     * Resolved once when the class is loaded, so every request from this screen goes to the same
     * endpoint.
     */
    private static final String SERVER_URL = Utils_UrlResolver.RestApiBaseUrls.getTupApiUrl();

    /**
     * Filled from the launching intent's extras in onCreate; getExtras() is dereferenced directly,
     * so the intent must carry extras.
     */
    private String existingid;
    private String existingpw;

    private SharedPreferences pref;
    private SharedPreferences.Editor editor;

    /**
     * Reset to null before each request, then set by accountChange() only to "Success",
     * "Duplicated" or "Bad Request". Any other reply, or a failed request, leaves it null, in which
     * case onPostExecute shows nothing.
     */
    private String idCheck_Flag = null;

    /**
     * Written in onPreExecute on the UI thread, then read on the background thread by
     * accountChange and again in onPostExecute, so all three see the same value for one attempt.
     */
    private String newId;

    private TextView id_nick_change_data;
    private EditText id_nick_edit_text;

    private Button id_nick_change_save_btn;

    /**
     * Static, so a single toast is shared by every instance of this screen; see showToast.
     */
    private static Toast sToast;


    /**
     * Reads optional title resources from the intent (0 when absent) and passes them unchanged to
     * setTitleLoginArea in either branch. It then installs the toolbar as the action bar with a
     * back arrow that only finishes this activity.
     */
    private void toolbarInit() {
        ToolbarCustomTitleLayout mToolbarCustomTitleLayout = (ToolbarCustomTitleLayout) findViewById(R.id.toolbar_custom_title_layout);
        if (mToolbarCustomTitleLayout != null) {
            // retrieve title string resource from intent
            int _drawable_id = getIntent().getIntExtra("toolbar title : drawable_res_id", 0);
            int _string_res_id = getIntent().getIntExtra("toolbar title : string_res_id", 0);

            // set toolbar title content
            if (_drawable_id == 0 && _string_res_id == 0) {
                mToolbarCustomTitleLayout.setTitleLoginArea(_drawable_id, _string_res_id);
            } else {
                mToolbarCustomTitleLayout.setTitleLoginArea(_drawable_id, _string_res_id);
            }
        }

        // Toolbar attach to context(activity)
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Hidden, but still installed as the support action bar, so getSupportActionBar() below
        // returns a bar and setTitle can be called on it.
        toolbar.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.icon_arrow_back);
        getSupportActionBar().setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity_AccountIdChange.this.finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accountchange);
        toolbarInit();
        pref = getSharedPreferences("pref", MODE_PRIVATE);
        editor = pref.edit();

        Intent intent = getIntent();
        existingid = intent.getExtras().getString("existingid");
        existingpw = intent.getExtras().getString("existingpw");
        id_nick_edit_text = (EditText) findViewById(R.id.id_nick_edit_text);
        id_nick_change_data = (TextView) findViewById(R.id.id_nick_change_data);
        id_nick_change_save_btn = (Button) findViewById(R.id.id_nick_change_save_btn);

        id_nick_change_save_btn.setOnClickListener(this);
        // Shows the current id in parentheses, e.g. an existingid of "abcd" is displayed as
        // "(abcd)".
        id_nick_change_data.setText("(" + existingid + ")");
        id_nick_change_data.setTextColor(getResources().getColor(R.color.main_red));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_nick_change_save_btn:
                // Hides the keyboard first so it does not cover whichever dialog follows.
                closeKeyboard(v, Activity_AccountIdChange.this);

                // Checks in order: empty text, then a length outside 4..21 inclusive. For example
                // "abc" (3 chars) and a 22-char id are rejected, while "abcd" goes on to
                // confirmation. Each dialog is made non-cancelable after show, so only its button
                // dismisses it.
                if (id_nick_edit_text.getText().toString().equals("")) {
                    AlertDialog.Builder alert_confirm = new AlertDialog.Builder(Activity_AccountIdChange.this);
                    alert_confirm.setMessage(getApplication().getString(R.string.sign_empty_text));
                    alert_confirm.setPositiveButton(R.string.dialog_btn_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = alert_confirm.create();
                    alert.show();
                    alert.setCancelable(false);

                } else if (id_nick_edit_text.getText().toString().length() < 4 || id_nick_edit_text.getText().toString().length() > 21) {
                    AlertDialog.Builder alert_confirm = new AlertDialog.Builder(Activity_AccountIdChange.this);
                    alert_confirm.setMessage(getApplication().getString(R.string.sign_id_length));
                    alert_confirm.setPositiveButton(R.string.dialog_btn_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = alert_confirm.create();
                    alert.show();
                    alert.setCancelable(false);
                } else {
                    // The title shows the typed id, but the task re-reads the field in
                    // onPreExecute, so the id sent is whatever the field holds when confirm is
                    // pressed.
                    AlertDialog.Builder alert_confirm = new AlertDialog.Builder(this);
                    alert_confirm.setTitle(id_nick_edit_text.getText().toString());
                    alert_confirm.setMessage("사용 하시 겠습니까?");
                    alert_confirm.setPositiveButton(R.string.dialog_btn_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new accountChangeTask().execute();
                        }
                    }).setNegativeButton(R.string.dialog_btn_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = alert_confirm.create();
                    alert.show();
                    alert.setCancelable(false);
                }
                break;
        }
    }

    //아이디 변경Task
    class accountChangeTask extends AsyncTask<Void, String, Void> {

        /**
         * Runs on the UI thread before the request. Clearing the flag stops a result left over
         * from an earlier attempt from choosing a branch in onPostExecute.
         */
        @Override
        protected void onPreExecute() {
            closeKeyboard(id_nick_edit_text, Activity_AccountIdChange.this);
            newId = id_nick_edit_text.getText().toString();
            idCheck_Flag = null;
        }


        /**
         * The result is passed back through idCheck_Flag rather than the return value, which is
         * always null.
         */
        @Override
        protected Void doInBackground(Void... params) {
            accountChange();
            return null;
        }


        /**
         * Runs on the UI thread. A null flag, from a network or parse failure or an unrecognised
         * message, shows nothing and leaves the screen open for another try.
         */
        @Override
        protected void onPostExecute(Void result) {
            if ("Success".equals(idCheck_Flag)) {
                // Stores the id that was sent in the request. It is
                // logged in with the old password, which this request does not change.
                Pref_User_Credential.setUserId(newId);
                Utils_Login_Manager.loginToken(newId, existingpw);
                Toast.makeText(getApplication(), "아이디가 성공적으로 변경되었습니다.", Toast.LENGTH_SHORT).show();
                //사용할 수 있으면
                Intent intent = new Intent(Activity_AccountIdChange.this, Activity_Intro.class);
                // Title resource 0 is sent so the intro screen gets the extra it reads.
                intent.putExtra("toolbar title : string_res_id", 0);
                startActivity(intent);
                finish();

            } else if ("Duplicated".equals(idCheck_Flag)) { // 중복아이디일경우
                // showToast reuses one toast, so repeated failures replace the message rather than
                // queuing new toasts.
                showToast(Activity_AccountIdChange.this, getApplication().getString(R.string.sign_duplicated_id));
            } else if ("Bad Request".equals(idCheck_Flag)) {
                showToast(Activity_AccountIdChange.this, getApplication().getString(R.string.sign_id_dialog));
            }
        }
    }

    /**
     * Sends a URL-encoded UTF-8 form with the mode, both ids, the password and a fixed serviceCode
     * to SERVER_URL through HttpHelper's client. It then reads resultMessage from the JSON body.
     * This is blocking network work, so it is only called from doInBackground.
     */
    private void accountChange() {
        List<NameValuePair> values = new ArrayList<>();
        values.add(new BasicNameValuePair("mode", "tp_modifyid"));
        values.add(new BasicNameValuePair("existingid", existingid));
        values.add(new BasicNameValuePair("password", existingpw));
        values.add(new BasicNameValuePair("newid", newId));
        values.add(new BasicNameValuePair("serviceCode", "2"));

        HttpClient client = HttpHelper.getSSLHttpClient();
        HttpPost post = new HttpPost(SERVER_URL);
        try {
            // UTF-8 is always supported by the platform, so this catch is not expected to run.
            UrlEncodedFormEntity entityRequest = new UrlEncodedFormEntity(values, HTTP.UTF_8);
            post.setEntity(entityRequest);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        try {
            HttpResponse response = client.execute(post);

            HttpEntity entityResponse = response.getEntity();

            // A response with no body leaves idCheck_Flag null.
            if (entityResponse != null) {
                String str = EntityUtils.toString(entityResponse);
                JSONObject jsonObject = new JSONObject(str);
                // getString throws if resultMessage is missing; the catch below absorbs it and the
                // flag stays null. For a body such as {"resultMessage":"Duplicated"} the flag
                // becomes "Duplicated".
                String sign_check = jsonObject.getString("resultMessage");

                if (sign_check.equals("Duplicated")) { //중복의 경우
                    idCheck_Flag = "Duplicated";


                } else if (sign_check.equals("Success")) { //성공한경우
                    idCheck_Flag = "Success";


                } else if (sign_check.equals("Bad Request")) { // 형식이 잘못생성된 경우
                    idCheck_Flag = "Bad Request";

                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * The toast is built with the first caller's application context and reused after that. Later calls only
     * change its text and show it again.
     */
    public static void showToast(Context context, String message) {
        if (sToast == null) {
            sToast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        } else {
            sToast.setText(message);
        }
        sToast.show();
    }

    /**
     * 키보드 내리기
     */
    public void closeKeyboard(View view, Context mContext) {
        // Uses the given view's window token; HIDE_NOT_ALWAYS leaves the keyboard up if it was
        // shown with SHOW_FORCED.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


}
