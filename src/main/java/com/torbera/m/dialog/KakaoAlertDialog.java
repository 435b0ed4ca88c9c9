/*
 * Shows a modal alert with an optional title, a body and OK/cancel buttons. Callers set the title,
 * body, contentsNo and type before calling show(), which applies them to the views. Button taps
 * pass through a debounce shared with the application, go to the listener with contentsNo, and
 * then dismiss the dialog. Back reports to the listener and then cancels the dialog.
 */
package com.torbera.m.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.torbera.m.R;
import com.torbera.m.application.Application_Torbera;

public class KakaoAlertDialog extends Dialog implements View.OnClickListener {

    public static final int DIALOG_TYPE_CONFIRM = 0;
    public static final int DIALOG_TYPE_OK = 1;

    /**
     * Values used as contentsNo. The four join keys keep the confirm button's existing text
     * instead of having it replaced with the default.
     */
    public static final int KEY_MEMBER_JOIN = 1000;
    public static final int KEY_MEMBER_LOGIN = 1001;
    public static final int KEY_MEMBER_JOIN_EXIST = 1002;
    public static final int KEY_MEMBER_JOIN_NEW = 1003;
    public static final int KEY_DATA_USE = 1004;
    public static final int KEY_DATA_TT_SAVE = 1005;
    public static final int KEY_SWING_VIDEO_DEL = 1006;
    public static final int KEY_SWING_ALARM_DEL = 1007;
    public static final int KEY_BOOKMARK_DEL = 1008;
    public static final int KEY_APP_FORCE_UPDATE = 1009;
    public static final int KEY_APP_UPDATE = 1010;
    public static final int KEY_MEMBER_WECHAT_JOIN = 1011;

    private TextView txtTitle = null;
    private TextView txtBody = null;
    private Button btnCancel = null;
    private Button btnConfirm = null;
    private String contentsTitle = "";
    private String contentsBody = "";
    private int contentsNo = 0;
    private int dialogType = DIALOG_TYPE_CONFIRM;
    private IAlertDialogListener listener = null;
    private boolean isChangedOkTitle = false;
    private FirebaseAnalytics firebaseAnalytics = null;

    public KakaoAlertDialog(Context context) {
        super(context);
        // Must come before setContentView; Android rejects window feature requests made after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setContentView(R.layout.inflate_kakao_alert);
        // Taps outside are ignored, but back still closes the dialog through onBackPressed.
        setCanceledOnTouchOutside(false);
        setCancelable(true);

        txtTitle = findViewById(R.id.txtTitle);
        txtBody = findViewById(R.id.txtBody);
        btnCancel = findViewById(R.id.cancel);
        btnCancel.setOnClickListener(this);
        btnConfirm = findViewById(R.id.confirm);
        btnConfirm.setOnClickListener(this);
    }

    /**
     * The flag stops show() from overwriting this text with the default label.
     */
    public void setOkTitle(String title) {
        isChangedOkTitle = true;
        btnConfirm.setText(title);
    }

    public void setCancelTitle(String title) {
        btnCancel.setText(title);
    }

    @Override
    public void show() {
        super.show();
        // An empty title hides the title row. The title must not be null, or length() throws here.
        if (contentsTitle.length() != 0) {
            txtTitle.setVisibility(View.VISIBLE);
            txtTitle.setText(contentsTitle);
        } else txtTitle.setVisibility(View.GONE);
        txtBody.setText(contentsBody);

        // Replaces the confirm text with "확인" ("OK") unless contentsNo is a join key or setOkTitle
        // was called. Example: KEY_DATA_USE without setOkTitle shows "확인"; KEY_MEMBER_JOIN keeps
        // its text.
        if (contentsNo != KEY_MEMBER_JOIN && contentsNo!=KEY_MEMBER_WECHAT_JOIN && contentsNo != KEY_MEMBER_JOIN_NEW && contentsNo != KEY_MEMBER_JOIN_EXIST && !isChangedOkTitle)
            btnConfirm.setText("확인");

        // There is no reverse branch, so once the OK-only layout is applied, later shows keep the
        // cancel button hidden.
        if (dialogType == DIALOG_TYPE_OK) {
            btnCancel.setVisibility(View.GONE);
            // The cast assumes the confirm button sits in a LinearLayout; weight 1 lets it fill
            // the space the hidden cancel button leaves.
            LinearLayout.LayoutParams confirmParams = (LinearLayout.LayoutParams) btnConfirm.getLayoutParams();
            confirmParams.weight = 1.0F;
            btnConfirm.setLayoutParams(confirmParams);
            btnConfirm.setBackgroundResource(R.drawable.dev_radius_bottom_total_yellow);
        }
    }

    @Override
    public void onBackPressed() {
        // The listener hears about back before the base class cancels and dismisses the dialog.
        if (listener != null) listener.onAlertDialogBackPressed(contentsNo);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Debounce shared app-wide through Application_Torbera.lastClickTime. The time is updated
        // even when the click is dropped. Example: taps at 1000 and 1300 ms drop the second (300 ≤
        // 400), while a tap at 1800 passes (500 > 400). A dropped click leaves the dialog open.
        long now = SystemClock.uptimeMillis();
        long elapsedTime = now - Application_Torbera.lastClickTime;
        Application_Torbera.lastClickTime = now;
        if (elapsedTime <= 400L)
            return;
        // Any other view id skips the listener but still dismisses.
        switch (view.getId()) {
            case R.id.cancel:
                if (listener != null) {
                    listener.onAlertDialogClickCancel(contentsNo);
                }
                break;

            case R.id.confirm:
                if (listener != null) {
                    listener.onAlertDialogClickOk(contentsNo);
                }
                break;
        }
        // Dismissal comes after the listener call, so the listener runs while the dialog is still
        // showing.
        dismiss();
    }

    public String getContentsBody() {
        return contentsBody;
    }

    public void setContentsBody(String contentsBody) {
        this.contentsBody = contentsBody;
        // Updates the view at once; show() sets the same text again.
        txtBody.setText(contentsBody);
    }

    public int getContentsNo() {
        return contentsNo;
    }

    public void setContentsNo(int contentsNo) {
        // Must be set before show(), which uses it to choose the confirm label.
        this.contentsNo = contentsNo;
    }

    public IAlertDialogListener getListener() {
        return listener;
    }

    public void setListener(IAlertDialogListener listener) {
        this.listener = listener;
    }

    public String getContentsTitle() {
        return contentsTitle;
    }

    public void setContentsTitle(String contentsTitle) {
        this.contentsTitle = contentsTitle;
    }

    /**
     * Read only in show(), so changing it after show() has no effect until the next show().
     */
    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }
}
