/*
 * Logs each response and failure of a data call. On HTTP 426 it only signals
 * AppVersionHasUpdatedView.CONTENT_URI, and its observers do the rest. When retry is on, a failed
 * call is posted to the bus as a new copy together with this same callback, so the retried call
 * reports back here.
 */
package com.torbera.m.restapi_retrofit_v2.callback;

import android.content.Context;
import android.util.Log;

import com.torbera.m.data.busprovider_model.Bus_Retry_Popup;
import com.torbera.m.utils.BusProvider;
import com.torbera.m.view.AppVersionHasUpdatedView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base callback of the data requests. HTTP 426 (upgrade required) shows the app update view. When
 * retry is set, a failed call is offered again through the retry popup of Activity_Base.
 */
public class CustomApiCallback<T> implements Callback<T> {

    private static final String LOG_TAG = CustomApiCallback.class.getSimpleName();
    public static final int HTTP_UPGRADE_REQUIRED = 426;

    protected final Context context;
    private final boolean retry;

    public CustomApiCallback(Context context) {
        this(context, false);
    }

    public CustomApiCallback(Context context, boolean retry) {
        this.context = context;
        this.retry = retry;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        Log.d(LOG_TAG, "onResponse code: " + response.code() + " " + call.request().url());
        // A null context skips the signal. Any other code, 426 included, still reaches the
        // caller's own handling after this method returns.
        if (response.code() == HTTP_UPGRADE_REQUIRED && context != null) {
            context.getContentResolver().notifyChange(AppVersionHasUpdatedView.CONTENT_URI, null);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Log.d(LOG_TAG, "onFailure " + call.request().url() + " : " + t);
        // A Retrofit Call can run only once, so clone() builds a fresh call for the same request.
        // A call the caller cancelled is not offered again.
        if (retry && !call.isCanceled()) {
            BusProvider.getInstance().post(new Bus_Retry_Popup<T, T>(call.clone(), this));
        }
    }
}
