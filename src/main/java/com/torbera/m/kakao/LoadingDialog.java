/*
 * Keeps one app-wide loading dialog in a static field so any screen can show it and later dismiss
 * it.
 */
package com.torbera.m.kakao;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.WindowManager;

import com.torbera.m.R;

public class LoadingDialog {

    public static ProgressDialog m_loadingDialog;

    public static void showLoading(Context context){
        // A new dialog is created only when none exists or the current one is not showing, so
        // repeated calls do not stack dialogs.
        if (m_loadingDialog == null || !m_loadingDialog.isShowing() ) {

            m_loadingDialog = ProgressDialog.show(context,
                    "",
                    context.getResources().getString(R.string.Loading),
                    true);

            m_loadingDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            m_loadingDialog.setCancelable(true);
            m_loadingDialog.setCanceledOnTouchOutside(false);
        }
    }
    
    public static void hideLoading(){
        if (m_loadingDialog != null ) {
            m_loadingDialog.dismiss();
            // Clearing the field lets the next showLoading build a fresh dialog.
            m_loadingDialog = null;
        }
    }
}
