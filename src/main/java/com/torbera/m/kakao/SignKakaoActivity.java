/*
 * Runs the Kakao login as soon as the screen is created and sends the user on to the next screen.
 * onCreate loads the layout, sets up a hidden toolbar, opens the private preference file and calls
 * requestMe, which registers this activity as the KakaoLogin listener and starts the login. When
 * Kakao returns the user, onKakaoLoginResult stores the Kakao id, passes it to the login manager
 * and moves to the main activity. The redirect helpers share the preference editor created in
 * onCreate, so they must run after it.
 */
package com.torbera.m.kakao;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;

import com.torbera.m.R;
import com.torbera.m.activity.Activity_Base;
import com.torbera.m.activity.Activity_Intro;
import com.torbera.m.activity.Activity_Main;
import com.torbera.m.utils.Pref_User_Credential;
import com.torbera.m.utils.Utils_Login_Manager;
import com.torbera.m.utils.Utils_UrlResolver;
import com.torbera.m.view.ToolbarCustomTitleLayout;
import com.kakao.sdk.user.model.User;

public class SignKakaoActivity extends Activity_Base implements KakaoLogin.IKLoginResult {

    private SharedPreferences pref;
    private boolean kakaoFlag              = false;
    private String existFlag               = "";
    private String dataFlag                = "";
    private String completeroundflag       = "";
    private String loginResultFlag         = "";
    private SharedPreferences.Editor editor;

    /**
     * Set from the Kakao user in onKakaoLoginResult and read by okSuccess, so it holds 0 until a
     * login result arrives.
     */
    private long kakaoId;

    private static final String SERVER_URL          = Utils_UrlResolver.RestApiBaseUrls.getTupApiUrl();

    @Override
    protected void onCreate(Bundle savedInstanceState_) {
        super.onCreate(savedInstanceState_);

        // Window features must be requested before content is set, so this call has to stay ahead
        // of setContentView.
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        setContentView( R.layout.check_login );

        toolbarInit();

        // Mode 0 is MODE_PRIVATE, so only this app can read the file.
        pref	= getSharedPreferences("pref", 0);
        editor 	= pref.edit();

        // 카카오 로그인 부분
        requestMe();
    }

    /**
     * 커스텀 액션바(툴바) 기능 초기화
     */
    private void toolbarInit() {
        ToolbarCustomTitleLayout toolbarCustomTv = (ToolbarCustomTitleLayout) findViewById(R.id.toolbar_custom_title_layout);
        if (toolbarCustomTv != null) {
            Intent intent = getIntent();
            int drawableResId = intent.getIntExtra("toolbar title : drawable_res_id", 0);
            int stringResId = intent.getIntExtra("toolbar title : string_res_id", 0);
            if (drawableResId == 0 && stringResId == 0) {
                toolbarCustomTv.setTitleLoginArea(drawableResId, stringResId);
            } else {
                toolbarCustomTv.setTitleLoginArea(drawableResId, stringResId);
            }
        }

        // The toolbar is hidden but still installed as the support action bar, which makes
        // getSupportActionBar non-null for the empty title set below.
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.icon_arrow_back);
        getSupportActionBar().setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    protected void showSignup() {
        redirectLoginActivity();
    }

    // 간편 회원가입 호출
    protected void redirectSignActivity() {
        final Intent intent = new Intent(this, SignKakaoInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // finish only schedules the activity's end, so the preference writes after it still run.
        finish();

        editor.putString("loginState","Kakao");
        // commit writes synchronously and returns only after the values are saved.
        editor.commit();
    }

    // 로그인 성공!!
    protected void redirectHomeActivity() {
        editor.putString("loginState","Kakao");
        editor.putInt   ("clauseFlag",1);
        editor.putInt   ("widget",1);
        editor.putString("roundcount","5");
        editor.commit();

        final Intent intent = new Intent(SignKakaoActivity.this, Activity_Intro.class);

        intent.putExtra("toolbar title : string_res_id", 0);

        startActivity(intent);
        finish();
    }

    // 처음 화면으로 이동
    protected void redirectLoginActivity() {
        final Intent intent = new Intent(this, Activity_Main.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }


    // 카카오 로그인
    private void requestMe() {
        KakaoLogin.getInstance().setListener(this);
        // The listener is set before login starts so the result callback can reach this activity.
        KakaoLogin.getInstance().login(this);
    }


    public void okSuccess() {
        Pref_User_Credential.setUserKaKaoId(String.valueOf(this.kakaoId));
        Utils_Login_Manager.loginkakaoToken(String.valueOf(this.kakaoId));
        final Intent intent1 = new Intent(this, Activity_Intro.class);
        intent1.putExtra("toolbar title : string_res_id", 0);
        startActivity(intent1);
        finish();
    }

    @Override
    public void onKakaoLoginResult(final User userMe) {
        // The id is saved before leaving the screen so later screens and okSuccess can use it.
        this.kakaoId = userMe.getId();
        Pref_User_Credential.setUserKaKaoId(String.valueOf(this.kakaoId));
        Utils_Login_Manager.loginkakaoToken(String.valueOf(this.kakaoId));
        // A successful login leads to the main activity with CLEAR_TOP, not to the intro screen
        // used by redirectHomeActivity and okSuccess.
        redirectLoginActivity();
    }

    @Override
    public void onKakaoLogout() {

    }

    @Override
    public void onKakaoUnlink() {

    }
}
