package com.torbera.m.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.torbera.m.R;
import com.torbera.m.application.Application_Torbera;

/**
 * Notice popup that can be closed only through its three controls; every click runs its action and
 * then dismisses it.
 */
public class NoticeAlertDialog extends Dialog implements View.OnClickListener{

    public interface INoticeAlertDialog {
        void onClickNotice();
    }

    private ImageView imgClose = null;

    private Button btnNotice = null;
    private Button btnToday = null;

    private INoticeAlertDialog listener = null;
    
    private FirebaseAnalytics firebaseAnalytics = null;

    private Context context = null;
    public NoticeAlertDialog(Context context) {
        super(context);

        this.context = context;

        // Must run before setContentView, or Android throws when the feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Transparent window background so only the layout's own shapes show over the dimmed
        // activity behind.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        setContentView(R.layout.inflate_notice_alert);

        // Back key and outside touches are both disabled, so onBackPressed does not close the
        // dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        imgClose = findViewById(R.id.imgClose);
        imgClose.setOnClickListener(this);

        btnNotice = findViewById(R.id.btnNotice);
        btnNotice.setOnClickListener(this);

        btnToday = findViewById(R.id.btnToday);
        btnToday.setOnClickListener(this);
    }

    @Override
    public void show() {

        super.show();

    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Close has no action of its own; the shared dismiss below closes the dialog.
            case R.id.imgClose : {

            }
            break;
            case R.id.btnNotice : {

                if(null != listener) {
                    listener.onClickNotice();
                }

            }
            break;
            case R.id.btnToday : {
                // Stores the tap time through Application_Torbera; the listener is not called on
                // this path.
                long stampTime = System.currentTimeMillis();

                Application_Torbera.setNoticeStampTime( context, stampTime );

            }
            break;
        }

        NoticeAlertDialog.this.dismiss();
    }

    public INoticeAlertDialog getListener() {
        return listener;
    }

    public void setListener(INoticeAlertDialog listener) {
        this.listener = listener;
    }
}
