/*
 * Crash-report counterpart of the detail sender: receives the VO_SimpleReportContents JSON that
 * TorberaUncaughtHandler schedules through AlarmManager, parses it with Gson and posts it with
 * requestPostExceptionLog. Because of that one-second alarm, it runs after the crashed process has
 * been ended.
 */
package com.torbera.m.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.torbera.m.data.model.exception.VO_SimpleReportContents;
import com.torbera.m.data.requests.DataRequester_ExceptionLog;
import com.torbera.m.data.requests.callback.Callback_Void;

public class Service_UnhandledExceptionSender extends IntentService {
    private static final String LOG_TAG = Service_UnhandledExceptionSender.class.getSimpleName();

    public Service_UnhandledExceptionSender() {
        //if your service is IntentService, you should give the name in the constructor.
        super(LOG_TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(LOG_TAG, "simple-report-content-sender service is started");

        // The key must match the one TorberaUncaughtHandler uses when it schedules this service,
        // the simple name of VO_SimpleReportContents.
        String jsonContents = intent.getExtras().getString(VO_SimpleReportContents.class.getSimpleName());

        // If the extra is absent, Gson returns null for a null string, and that null is passed on
        // to the requester.
        VO_SimpleReportContents contents = new Gson().fromJson(jsonContents, VO_SimpleReportContents.class);
        sendReportContentsToServer(contents);
    }

    private void sendReportContentsToServer(VO_SimpleReportContents contents) {
        try {
            // Unlike the detail sender, this catches every Exception, so any failure while
            // building or sending the request is only printed.
            DataRequester_ExceptionLog.requestPostExceptionLog(contents, new Callback_Void<Void>() {
                @Override
                public void OnSucceeded() {
                    Log.d(LOG_TAG, "content has reported successfully");
                }

                @Override
                public void OnFailed() { }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
