/*
 * Requests contact read/write and fine/coarse location permissions through TedPermission as soon
 * as the screen opens. If they are granted, the listener simulates a click on the finish button,
 * which stores the permission flag, starts Activity_Intro and closes this screen. If any is
 * denied, a toast is shown and the screen closes without storing anything. Pressing the button
 * directly takes the same path as a grant.
 */
package com.torbera.m.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.torbera.m.R;
import com.torbera.m.utils.Pref_User_Credential;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.ArrayList;

public class PermissionActivity extends Activity_Base implements View.OnClickListener {
    private Pref_User_Credential pref_user_credential = new Pref_User_Credential();
    private AppCompatButton finish_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_permission);

        finish_button = (AppCompatButton)findViewById(R.id.finish_button);
        finish_button.setOnClickListener(this);

        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                // performClick sends a grant through onClick, so granting and pressing the button
                // share one exit path.
                finish_button.performClick();
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                Toast.makeText(PermissionActivity.this, "권한 설정 허용 불가로 앱을 종료합니다.", Toast.LENGTH_LONG).show();
                finish();
            }
        };

        // TedPermission shows the denial dialog with a button that opens the app's settings page.
        new TedPermission(this)
                .setPermissionListener(permissionlistener)
                .setDeniedMessage("주소록 및 위치정보 권한을 \n동의 하지 않으면 앱이 종료됩니다. \n설정 페이지로 이동하시겠습니까?")
                .setGotoSettingButtonText("확인")
                .setPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .check();


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.finish_button:
                // 권한 창 확인을 했기 때문에, pref의 값도 확인을 정상적으로 됨.
                Pref_User_Credential.PutPermission(this, 1);

                startActivity(new Intent(this, Activity_Intro.class));
                finish();
                break;
        }
    }
}
