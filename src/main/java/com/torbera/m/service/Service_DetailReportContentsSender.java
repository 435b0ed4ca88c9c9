/*
 * Receives a detail report as JSON in an intent extra, rebuilds it with Gson and hands it to
 * DataRequester_ExceptionLog for posting. IntentService runs onHandleIntent on its own worker
 * thread, one intent at a time.
 */
package com.torbera.m.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.torbera.m.data.model.exception.VO_DetailReportContents;
import com.torbera.m.data.requests.DataRequester_ExceptionLog;
import com.torbera.m.data.requests.callback.Callback_Void;

import java.io.IOException;

public class Service_DetailReportContentsSender extends IntentService {
    private static final String LOG_TAG = Service_DetailReportContentsSender.class.getSimpleName();

    public Service_DetailReportContentsSender() {
        //if your service is IntentService, you should give the name in the constructor.
        super(LOG_TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(LOG_TAG, "detail-report-content-sender service is started");

        // The extra key is the simple class name of VO_DetailReportContents, so whoever starts
        // this service must use that same key; the intent must carry extras, or getExtras()
        // returns null and this line throws.
        String jsonContents = intent.getExtras().getString(VO_DetailReportContents.class.getSimpleName());

        VO_DetailReportContents detailContents = new Gson().fromJson(jsonContents, VO_DetailReportContents.class);
        sendReportContentsToServer(detailContents);
    }

    private void sendReportContentsToServer(VO_DetailReportContents detailContents) {
        try {
            // Success is only logged and failure is ignored, so nothing retries a report that did
            // not arrive.
            DataRequester_ExceptionLog.requestPostDetailReportContents(detailContents, new Callback_Void<Void>() {
                @Override
                public void OnSucceeded() {
                    Log.d(LOG_TAG, "content has reported successfully");
                }

                @Override
                public void OnFailed() {}
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
