/*
 * Turns each connectivity broadcast into a content change notification.
 */
package com.torbera.m.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Receives connectivity changes and notifies CONTENT_URI_PATH_NETWORK_STATUS, which the
 * no-network overlay observes.
 */
public class Receiver_ConnectionChange extends BroadcastReceiver {

    public static final Uri CONTENT_URI_PATH_NETWORK_STATUS = Uri.parse("torbera://content/network_status");

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is not read, so observers learn only that something changed and must query
        // the connection state themselves.
        context.getContentResolver().notifyChange(CONTENT_URI_PATH_NETWORK_STATUS, null);
    }
}
