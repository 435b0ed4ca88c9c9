/*
 * Gives dialog body fragments a shared way to show the footer buttons of their layout and attach
 * click listeners to them. Every overload ends in the three-argument form. That form hides both
 * buttons, reveals them according to the button type, and then sets any non-null listeners. It
 * calls getView, so it is meant for use after onCreateView has returned a view.
 */
package com.torbera.m.dialog;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.torbera.m.R;

public class Fragment_DialogBody_Base extends Fragment {

    // Dialog Buttons
    public static final String DIALOG_BUTTON_TYPE_NONE = "none";
    public static final String DIALOG_BUTTON_TYPE_OK = "ok";
    public static final String DIALOG_BUTTON_TYPE_OK_CANCEL = "ok cancel";

    /**
     * 대화상자 하단 버튼 (확인) 갱신
     * @param dialogButtonType 버튼 형식
     */
    protected void refreshDialogButtons(String dialogButtonType) {
        refreshDialogButtons(dialogButtonType, null, null);
    }

    /**
     * 대화상자 하단 버튼 (확인) 갱신
     * @param dialogButtonType 버튼 형식
     */
    protected void refreshDialogButtons(String dialogButtonType, View.OnClickListener okClickListener) {
        ViewGroup okButton = (ViewGroup) getView().findViewById(R.id.dialog_footer_ok);
        if(okClickListener != null) {
            okButton.setOnClickListener(okClickListener);
        }
        refreshDialogButtons(dialogButtonType, okClickListener, null);
    }

    /**
     * 대화상자 하단 버튼 (취소,확인) 갱신
     * @param dialogButtonType 버튼 형식
     */
    protected void refreshDialogButtons(String dialogButtonType, View.OnClickListener okClickListener, View.OnClickListener cancelClickListener) {
        ViewGroup okButton = (ViewGroup) getView().findViewById(R.id.dialog_footer_ok);
        ViewGroup cancelButton = (ViewGroup) getView().findViewById(R.id.dialog_footer_cancel);
        okButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);

        switch (dialogButtonType) {
            // default shares the OK case, so any unknown type string shows only OK. A null type
            // throws NullPointerException at the switch.
            default:
            case DIALOG_BUTTON_TYPE_OK:
                okButton.setVisibility(View.VISIBLE);
                break;
            case DIALOG_BUTTON_TYPE_NONE:
                // Do nothing.
                break;
            case DIALOG_BUTTON_TYPE_OK_CANCEL:
                okButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                break;
        }

        // A null listener leaves whatever listener the button already had.
        if(okClickListener != null) {
            okButton.setOnClickListener(okClickListener);
        }
        if(cancelClickListener != null) {
            cancelButton.setOnClickListener(cancelClickListener);
        }
    }
}
