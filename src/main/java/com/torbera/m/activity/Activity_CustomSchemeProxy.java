package com.torbera.m.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.torbera.m.R;
import com.torbera.m.application.Application_Torbera;
import com.torbera.m.utils.CustomURIManager;
import com.torbera.m.utils.Utils_UrlResolver;

public class Activity_CustomSchemeProxy extends AppCompatActivity {

    private static final String LOG_TAG = Activity_CustomSchemeProxy.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__custom_scheme_proxcy);

        /**
         * pushid 처리를 위한 ga tracker
         */
        Log.d(LOG_TAG, "execute push");
        Tracker mTracker = ((Application_Torbera) getApplication())
                .getDefaultTracker();
        String _server_type = Utils_UrlResolver.sDevType.type;
        // Sent before the URI is checked, so every launch of this proxy is counted, including
        // those without a URI.
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Push")
                .setAction("Execute")
                .setLabel(_server_type) // 개발서버인지 live서버인지
                .build());

        Intent intent = getIntent();
        Uri uri = intent.getData();

        if (uri == null) {
            Log.d(LOG_TAG, "uri is null");

            // The return after finish keeps the URI parsing below from running on a null URI.
            openActivity(Activity_CustomSchemeProxy.this, CustomURIManager.getFeedUri());
            finish();
            return;
        }

        /**
         * 수신된 URI는 다음 항목으로 분석 가능하다.
         *
         * [항목]
         * scheme(https? or custom)
         * host
         * path
         * query(ex: a=1&b=2&se=1)
         * fragment(#hashtag)
         */
        intent.getAction();
        // Same URI as above, already known to be non-null here.
        uri = intent.getData();

        Log.d(LOG_TAG, "uri : " + uri.toString());

        String uriString = uri.getScheme() + "://" + uri.getHost() + uri.getPath();
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String path = uri.getPath();
        String log = "Custom Scheme: "
                + "\nscheme: " + scheme
                + "\nhost: " + host
                + "\npath: " + path
                + "\nquery: " + uri.getQuery()
                + "\nfragment: " + uri.getFragment()
                + "\n";

        // log 표시: 테스트를 위해 현재 디스플레이 한다.
        TextView view = (TextView) findViewById(R.id.log_text);
        // The text is set, but the activity finishes at the end of onCreate.
        view.setText(log);


        // Activity_Intro를 거쳐 해당 화면을 연다.
        String uri_link_webview = intent.getStringExtra("link_webview");
        // link_webview is passed as read, which is null when the extra is absent.
        openActivityWithIntro(Activity_CustomSchemeProxy.this, Uri.parse(CustomURIManager.getCustomURI(uriString, uri_link_webview)));

        // 자동으로 해당 액티비티로 이동하기 위해 이 액티비티는 클로즈한다.
        finish();
    }

    /**
     * Always targets Activity_Intro, handing it the URI as intent data along with title resource
     * 0.
     */
    public static void openActivityWithIntro(Activity activity, Uri uri) {
        Intent intent = new Intent(activity, Activity_Intro.class);
        intent.setData(uri);
        intent.putExtra("toolbar title : string_res_id", 0);
        activity.startActivity(intent);
    }

    /**
     * Convenience overloads that default the title resource to 0 and parse string URIs before
     * delegating.
     */
    public static void openActivity(Activity activity, String uriString) {
        openActivity(activity, uriString, 0);
    }

    public static void openActivity(Activity activity, String uriString, int title_string_res_id) {
        Uri uri = Uri.parse(uriString);
        openActivity(activity, uri, title_string_res_id);
    }

    public static void openActivity(Activity activity, Uri uri) {
        openActivity(activity, uri, 0);
    }
    /**
     * The target class is chosen from the URI by CustomURIManager, and the URI is also set as
     * intent data so the opened activity can read it.
     */
    public static void openActivity(Activity activity, Uri uri, int title_string_res_id) {
        Intent intent = new Intent(activity, CustomURIManager.getActivityClass(uri));
        intent.setData(uri);
        intent.putExtra("toolbar title : string_res_id", title_string_res_id);
        activity.startActivity(intent);
    }


}
