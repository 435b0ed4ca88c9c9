package com.torbera.m.listener;

import android.view.View;

import com.torbera.m.application.Application_Torbera;

/**
 * Click listener that stops double taps: the clicked view is disabled and enabled again after
 * Application_Torbera.INTERVAL. Subclasses call super.onClick(v) first.
 */
public class OnClickPostEnableListener implements View.OnClickListener {

    @Override
    public void onClick(final View v) {
        v.setEnabled(false);
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setEnabled(true);
            }
        }, Application_Torbera.INTERVAL);
    }
}
