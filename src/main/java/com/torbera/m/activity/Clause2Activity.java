/*
 * Shows a fixed consent text screen with the window title hidden. onCreate fills the heading and
 * two content text views from string resources and styles them with size, gravity and colors. It
 * also reads the agreeInfoIntent extra and the agreeInfoFlag preference into fields. toolbarInit
 * sets up a toolbar that is then hidden.
 */
package com.torbera.m.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torbera.m.R;
import com.torbera.m.view.ToolbarCustomTitleLayout;

public class Clause2Activity extends Activity_Base {
    /**
     * Both pref and the editor work on the private preferences file named "pref", which also holds
     * agreeInfoFlag.
     */
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private String agreeCheckFlag = "0";
    private String agreeInfoIntent = null;
    private String agreeInfoFlag = "";
    private TextView clause2_auth_text = null;
    private TextView clause2_auth_content1 = null;
    private TextView clause2_auth_content2 = null;
    private TextView clause2_auth_content2_title = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_clause2);

        // Preference
        pref = getSharedPreferences("pref", MODE_PRIVATE);
        editor = pref.edit();

        // getExtras() must be non-null, so the launching intent needs at least one extra; a
        // missing agreeInfoIntent key leaves the field null.
        agreeInfoIntent = getIntent().getExtras().getString("agreeInfoIntent");

        // Toolbar
        toolbarInit();

        clause2_auth_text = (TextView) findViewById(R.id.clause2_auth_text);
        clause2_auth_content1 = (TextView) findViewById(R.id.clause2_auth_content1);
        clause2_auth_content2 = (TextView) findViewById(R.id.clause2_auth_content2);
        clause2_auth_content2_title = (TextView) findViewById(R.id.clause2_auth_content2_title);

        // If reading fails, for example because a non-string value is stored under this key and
        // getString throws ClassCastException, the flag falls back to the empty string.
        try {
            agreeInfoFlag = pref.getString("agreeInfoFlag", "");
        } catch (Exception e) {
            e.printStackTrace();
            agreeInfoFlag = "";
        }

        clause2_auth_text.setText(getResources().getString(R.string.clause2_auth_text1));
        // The heading is centred at 16 dip, which scales with screen density, unlike raw pixel
        // sizes.
        clause2_auth_text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        clause2_auth_text.setGravity(Gravity.CENTER);

        clause2_auth_content1.setText(getResources().getString(R.string.clause2_auth_content1));
        clause2_auth_content2.setText(getResources().getString(R.string.clause2_auth_content2));

        // The two blocks get different colors, black for the first content and the default font
        // color for the second, so they read as separate sections.
        clause2_auth_content1.setTextColor(getResources().getColor(R.color.main_black));
        clause2_auth_content2.setTextColor(getResources().getColor(R.color.main_font_defalut));


    }

    private void toolbarInit() {

        ToolbarCustomTitleLayout layout = (ToolbarCustomTitleLayout) findViewById(R.id.toolbar_custom_title_layout);

        if (layout != null) {

            Intent mIntent = getIntent();

            int drawableResId = mIntent.getIntExtra("toolbar title : drawable_res_id", 0);
            int stringResId = mIntent.getIntExtra("toolbar title : string_res_id", 0);

            // There is no logo fallback here: both extras, 0 when absent, go straight to
            // setTitleClause3Area.
            layout.setTitleClause3Area(drawableResId, stringResId);
        }

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        // The toolbar is hidden but still installed as the support action bar, so its blank title
        // and back icon show only if it is made visible again; no navigation listener is attached.
        toolbar.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.icon_arrow_back);
        getSupportActionBar().setTitle("");

    }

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
    }

}
