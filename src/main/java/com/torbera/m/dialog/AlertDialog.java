/*
 * Shows an alert with an optional title, a body text and confirm/cancel buttons, configured
 * through setters before show is called. show lays everything out from the stored state. When
 * contentsNo is KEY_USER_ACTIVE or KEY_USER_DIFFPHONE, the body is replaced with fixed text and,
 * unless the OK label was changed, the footer collapses to one confirm button. DIALOG_TYPE_OK does
 * the same collapse unconditionally. Button clicks and the back key pass contentsNo to an optional
 * IAlertDialogListener, and either button click dismisses the dialog.
 */
package com.torbera.m.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.torbera.m.R;

public class AlertDialog extends Dialog implements View.OnClickListener{

	// 로그인 - 비활성회원, 중복계정
	public static final int KEY_USER_INACTIVE = 5000;
	public static final int KEY_USER_ACTIVE = 5001;
	public static final int KEY_USER_DIFFPHONE = 5002;

	// 대화상자 종류
	public static final int DIALOG_TYPE_CONFIRM = 0;					// 컨퍼 확인 정보 (확인/취소둘다)
	public static final int DIALOG_TYPE_OK = 1;							// 알림 정보 (확인)

	private TextView txtTitle = null;
	private TextView txtBody = null;
	private Button btnCancel = null;
	private Button btnConfirm = null;


	/** 콘텐츠 제목 */
	private String contentsTitle = "";
	/** 콘텐츠 본문 */
	private String contentsBody = "";
	/** 콘텐츠 번호 -> 어떤 조건에 의해 생성되는지 */
	private int contentsNo = 0;
	/** 콘텐츠 타입 */
	private int dialogType = DIALOG_TYPE_CONFIRM;

	/** 콜백 리스너 */
	private IAlertDialogListener listener = null;


	// 버튼 명칭 변경 ( cancel, ok )
	private boolean isChangedOkTitle = false;

	//firebase
	private FirebaseAnalytics firebaseAnalytics = null;


	//context 삽입
	private Context context = null;

	//생성자
	public AlertDialog(Context context) {
		super(context);

		this.context = context;

		// requestWindowFeature must be called before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

		setContentView(R.layout.inflate_alert);
		// Touches outside do not close the dialog, but the back key still does, through
		// onBackPressed.
		setCanceledOnTouchOutside(false);
		setCancelable(true);

		// variables
		txtTitle  = (TextView) findViewById(R.id.txtTitle);
		txtBody    = (TextView) findViewById(R.id.txtBody);

		btnCancel  = (Button) findViewById(R.id.cancel);
		btnCancel.setOnClickListener(this);

		btnConfirm = (Button) findViewById(R.id.confirm);
		btnConfirm.setOnClickListener(this);
		// This is the default body until setContentsBody is called; show writes it into txtBody.
		contentsBody = context.getString(R.string.user_inactive);

	}

	/** 확인 버튼 명칭 변경 */
	public void setOkTitle(String okTitle){
		this.isChangedOkTitle = true;
		btnConfirm.setText(okTitle);
	}

	public void setCancelTitle(String cancelTitle){
		btnCancel.setText(cancelTitle);
	}
	
	@Override
	public void show() {
		super.show();

		// An empty title hides the header. A null title would make length() throw here.
		if(contentsTitle.length() == 0) {
			txtTitle.setVisibility(View.GONE);
		}
		else {
			txtTitle.setVisibility(View.VISIBLE);
			txtTitle.setText(contentsTitle);
		}
		txtBody.setText(contentsBody);

		// 특수 케이스 처리
		if(contentsNo == KEY_USER_ACTIVE) {

			//버튼 재조정
			if(!isChangedOkTitle){
				// This runs only when setOkTitle was not called: the confirm button takes the full
				// width and cancel is hidden.
				btnConfirm.setText("확인");
				Drawable btnConfirmDrawable = context.getResources().getDrawable(R.drawable.dev_radius_bottom_total_yellow, null);
				btnConfirm.setBackground(btnConfirmDrawable);
				((LinearLayout.LayoutParams)btnConfirm.getLayoutParams()).weight = 1;
				btnCancel.setVisibility(View.GONE);
			}

			// This overrides any body set through setContentsBody.
			txtBody.setText(context.getString(R.string.user_active));
		}
		// 휴대폰번호
		else if(contentsNo == KEY_USER_DIFFPHONE){

			//버튼 재조정
			if(!isChangedOkTitle){
				btnConfirm.setText("확인");
				Drawable btnConfirmDrawable = context.getResources().getDrawable(R.drawable.dev_radius_bottom_total_yellow, null);
				btnConfirm.setBackground(btnConfirmDrawable);
				((LinearLayout.LayoutParams)btnConfirm.getLayoutParams()).weight = 1;
				btnCancel.setVisibility(View.GONE);
			}

			txtBody.setText("회원가입 시 등록한 휴대폰 번호와\n일치하지 않습니다.\n회원정보 확인 후, 다시 시도해주세요");
		}
		
		// Dialog type
		if(dialogType == DIALOG_TYPE_OK) {
			// This runs after the special cases, so DIALOG_TYPE_OK hides cancel even when
			// setOkTitle was called.
			btnCancel.setVisibility(View.GONE);
			LinearLayout.LayoutParams btnLP = (LinearLayout.LayoutParams) btnConfirm.getLayoutParams();
			btnLP.weight = 1;
			btnConfirm.setLayoutParams(btnLP);
			btnConfirm.setBackgroundResource(R.drawable.dev_radius_bottom_total_yellow);
		}
	}

	@Override
	public void onBackPressed() {
		if(listener != null) {
			// The listener hears about the back key before super closes the dialog, which
			// cancelable true allows.
			listener.onAlertDialogBackPressed(contentsNo);
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cancel:
			if(listener != null) {
				listener.onAlertDialogClickCancel(contentsNo);
			}
			break;
		case R.id.confirm:
			if(listener != null) {
				listener.onAlertDialogClickOk(contentsNo);
			}
			break;
		}
		// Dismiss follows the listener call for both buttons, so the listener sees the dialog
		// still showing.
		dismiss();
	}

	

	public String getContentsBody() {
		return this.contentsBody;
	}
	public void setContentsBody(String contentsBody) {
		this.contentsBody = contentsBody;
		// This also updates the visible text at once, but show rewrites it for the two special
		// contentsNo values.
		txtBody.setText(contentsBody);
	}
	public int getContentsNo() {
		return this.contentsNo;
	}
	public void setContentsNo(int contentsNo) {
		// This only stores the value; its effect on text and buttons appears at the next show.
		this.contentsNo = contentsNo;
	}
	
	public IAlertDialogListener getListener() {
		return this.listener;
	}
	public void setListener(IAlertDialogListener listener) {
		this.listener = listener;
	}

	public String getContentsTitle() {
		return this.contentsTitle;
	}

	public void setContentsTitle(String contentsTitle) {
		// This takes effect at the next show; an empty string hides the title there.
		this.contentsTitle = contentsTitle;
	}

	public void setDialogType(int dialogType) {
		// DIALOG_TYPE_OK is read only in show, so set it before calling show.
		this.dialogType = dialogType;
	}
}
