package com.torbera.m.restapi_retrofit_v2.callback;

import android.content.Context;
import android.util.Log;

import com.torbera.m.view.AppVersionHasUpdatedView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base callback of the token requests: logs the outcome and shows the app update view on HTTP
 * 426. The login state itself is reported by the callers.
 */
public class CustomAuthTokenCallback<T> implements Callback<T> {

    private static final String LOG_TAG = CustomAuthTokenCallback.class.getSimpleName();

    protected final Context context;

    public CustomAuthTokenCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        Log.d(LOG_TAG, "onResponse code: " + response.code() + " " + call.request().url());
        if (response.code() == CustomApiCallback.HTTP_UPGRADE_REQUIRED && context != null) {
            context.getContentResolver().notifyChange(AppVersionHasUpdatedView.CONTENT_URI, null);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Log.d(LOG_TAG, "onFailure " + call.request().url() + " : " + t);
    }
}
