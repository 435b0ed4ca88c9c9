/*
 * Callback contract with one method reporting that an SMS response succeeded.
 */
package com.torbera.m.listener;

public interface OnSmsListener {
    void onSmsResponseResultOk();
}
