/*
 * Shows a fixed notice of revised personal-information terms with a check mark that gates the
 * confirm button. The constructor builds the body text and records a screen view with Firebase
 * Analytics. Tapping the check image toggles isChecked and switches the check and button images.
 * Confirm is ignored until isChecked is true; then it notifies the listener with contentsNo and
 * dismisses. Back is swallowed, so confirm is the path out.
 */
package com.torbera.m.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.torbera.m.R;

public class KakaoAlertDialogPrivateInfoNew extends Dialog implements View.OnClickListener {

    private TextView txtTitle = null;
    private TextView txtBody = null;
    private Button btnConfirm = null;
    private TextView alertBookTime = null;
    private TextView alertMachineName = null;
    private TextView alertMachineNameTitle = null;
    private TextView alertBookTimeTitle = null;
    private String contentsTitle = "";
    private String contentsBody = "";
    private int contentsNo = 0;
    public static final int DIALOG_TYPE_CONFIRM = 0;
    public static final int DIALOG_TYPE_OK = 1;
    private int dialogType = DIALOG_TYPE_CONFIRM;
    private IAlertDialogListener listener = null;
    private boolean isChangedOkTitle = false;
    private boolean isChecked = false;
    private ImageView imgCheck;
    private FirebaseAnalytics firebaseAnalytics = null;
    private Context context;

    public KakaoAlertDialogPrivateInfoNew(Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setContentView(R.layout.inflate_kakao_alert_prviate_info_update);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        // Logs the screen under a fixed name each time a dialog is constructed.
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // Casts the context to Activity, so this dialog must be built from an Activity; any other
        // context throws ClassCastException.
        firebaseAnalytics.setCurrentScreen((Activity) context, "DownloadPopup", null/*class override*/);
        txtTitle = findViewById(R.id.txtTitle);
        txtBody = findViewById(R.id.txtBody);
        imgCheck = findViewById(R.id.imgCheck);
        imgCheck.setOnClickListener(this);
        // Appends to any text the layout already gives txtBody, one bullet heading followed by its
        // detail line, with blank lines between entries.
        txtBody.append(new SpannableStringBuilder("⋅ 개정 대상"));
        txtBody.append(" : 스크린골프 서비스 전체 회원\n\n");
        txtBody.append(new SpannableStringBuilder("⋅ 개정 내용"));
        txtBody.append(" : 개인정보 수집 이용 동의 내 이용 목적 추가\n\n");
        txtBody.append(new SpannableStringBuilder("⋅ 개정 사유"));
        txtBody.append(" : 사용자 생년월일 정보를 내부 통계 및 서비스 개선에 활용 예정임에 따라 개인정보 수집 이용 목적 추가\n\n");
        txtBody.append(new SpannableStringBuilder("⋅ 개정 시기"));
        txtBody.append(" : 개정된 약관은 2022년 09월 28일부터 효력이 발생합니다.\n\n");
        txtBody.append("⋅ 2022.10.24 ~ 2022.11.24 내 동의하지 않은 경우, 개정된 약관에 동의하는 것으로 간주됩니다.\n\n");

        btnConfirm = findViewById(R.id.confirm);
        btnConfirm.setOnClickListener(this);
    }

    public void setRemoveInfo(String device, String bookTime) {
        if (alertMachineName != null) {
            alertMachineNameTitle.setText("타석 명");
            alertBookTimeTitle.setText("예약 시간");
            alertMachineName.setText(device);
            alertBookTime.setText(bookTime);
        }
    }

    public void setOkTitle(String title) {
        isChangedOkTitle = true;
        btnConfirm.setText(title);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.cancel:
                // While unchecked, the tap is dropped and the dialog stays open; the listener is
                // not called.
                if (!isChecked) {
                    return;
                }
                if (listener != null) {
                    listener.onAlertDialogClickCancel(contentsNo);
                }
                break;
            case R.id.confirm:
                // Same gate: confirm does nothing until the check mark has been tapped.
                if (!isChecked) {
                    return;
                }
                if (listener != null) {
                    listener.onAlertDialogClickOk(contentsNo);
                }
                break;
            case R.id.imgCheck:
                // The branch tests the state before the flip. Example: the first tap (false) shows
                // the check and the yellow confirm, and isChecked becomes true; a second tap
                // restores the gray images and false.
                if (isChecked) {
                    imgCheck.setImageResource(R.drawable.circle_gray);
                    btnConfirm.setBackgroundResource(R.drawable.dev_radius_bottom_gray);
                } else {
                    imgCheck.setImageResource(R.drawable.dev_ic_btn_check_thum);
                    btnConfirm.setBackgroundResource(R.drawable.dev_radius_bottom_total_yellow);
                }
                isChecked = !isChecked;
                // Toggling only updates state and images; the dialog stays open.
                return;
        }
        // Reached only after a gated button has passed its check.
        dismiss();
    }

    public String getContentsBody() {
        return contentsBody;
    }

    public void setContentsBody(String contentsBody) {
        this.contentsBody = contentsBody;
        // Replaces the whole notice built in the constructor, not just part of it.
        txtBody.setText(contentsBody);
    }

    public int getContentsNo() {
        return contentsNo;
    }

    public void setContentsNo(int contentsNo) {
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

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    /**
     * Does not call super, so back neither dismisses the dialog nor calls
     * onAlertDialogBackPressed, even though setCancelable(true) was set.
     */
    @Override
    public void onBackPressed() {
        return;
    }

}
