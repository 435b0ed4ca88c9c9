/*
 * Sends device details and exception reports to a logging endpoint through a Retrofit adapter
 * singleton, and reports the outcome to an optional Callback_Void. The device-info post runs
 * asynchronously with enqueue, so its callback fires later. The two report posts call execute,
 * which blocks the calling thread; on Android a network call must not run on the main thread.
 * Those two also pass IOException up to the caller. In each method a non-2xx response logs its
 * code and message and then calls OnFailed, and a null callback is simply skipped.
 */
package com.torbera.m.data.requests;

import android.util.Log;

import com.torbera.m.data.model.exception.VO_DetailReportContents;
import com.torbera.m.data.model.exception.VO_SimpleReportContents;
import com.torbera.m.data.requests.callback.Callback_Void;
import com.torbera.m.restapi_retrofit_v2.adapter.RestAdapter_TorberaExceptionLog;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DataRequester_ExceptionLog {

    private static final String LOG_TAG = DataRequester_ExceptionLog.class.getSimpleName();

    public static void requestPostDeviceInfo(
            String os, String version,
            String modelName, String reporter,
            String reportDate,
            final Callback_Void<Void> callback) {

        Call<Void> call = RestAdapter_TorberaExceptionLog.getInstance().requestPostDeviceInfo(os, version, modelName, reporter, reportDate);
        // enqueue returns at once. Exactly one of the two methods below runs later, when the
        // request completes or fails.
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    if (callback != null) {
                        callback.OnSucceeded();
                    }
                } else {
                    // A non-2xx status counts as a failure. Code and message are logged only at
                    // debug level, and the callback gets no details.
                    Log.d(LOG_TAG, "code: " + response.code());
                    Log.d(LOG_TAG, "message: " + response.message());
                    if (callback != null) {
                        callback.OnFailed();
                    }
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable error) {
                // Network or I/O errors arrive here instead of in onResponse, so both failure
                // paths end in OnFailed.
                error.printStackTrace();
                if (callback != null) {
                    callback.OnFailed();
                }
            }
        });
    }

    public static void requestPostExceptionLog(VO_SimpleReportContents vo, final Callback_Void<Void> callback) throws IOException {
        Call<Void> call = RestAdapter_TorberaExceptionLog.getInstance().requestPostSimpleReportContents(vo);
        // This blocks until the server answers. If the transport fails, IOException propagates and
        // no callback method is called at all.
        Response<Void> response = call.execute();
        if (response.isSuccessful()) {
            if (callback != null) {
                callback.OnSucceeded();
            }
        } else {
            Log.d(LOG_TAG, "code: " + response.code());
            Log.d(LOG_TAG, "message: " + response.message());
            if (callback != null) {
                callback.OnFailed();
            }
        }
    }

    public static void requestPostDetailReportContents(VO_DetailReportContents vo, final Callback_Void<Void> callback) throws IOException {
        Call<Void> call = RestAdapter_TorberaExceptionLog.getInstance().requestPostDetailReportContents(vo);
        // This is the same blocking pattern as requestPostExceptionLog: IOException skips the
        // callback, and a non-2xx response calls OnFailed.
        Response<Void> response = call.execute();
        if (response.isSuccessful()) {
            if (callback != null) {
                callback.OnSucceeded();
            }
        } else {
            Log.d(LOG_TAG, "code: " + response.code());
            Log.d(LOG_TAG, "message: " + response.message());
            if (callback != null) {
                callback.OnFailed();
            }
        }
    }
}
