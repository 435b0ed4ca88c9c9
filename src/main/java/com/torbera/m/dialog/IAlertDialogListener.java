/*
 * Callbacks for an alert's cancel, OK and back actions, each given the dialog's contentsNo.
 */
package com.torbera.m.dialog;

public interface IAlertDialogListener {
    void onAlertDialogClickCancel(int contentsNo);

    void onAlertDialogClickOk(int contentsNo);

    void onAlertDialogBackPressed(int contentsNo);
}
