/*
 * Collects device and app identifiers plus the stored FCM token and registers them with two
 * backends, the Torbera API and the exception log server. Both requests are enqueued one after the
 * other without waiting for each other, so either can succeed or fail on its own. Their results
 * are only logged, and network failures are dropped.
 */
package com.torbera.m.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.torbera.m.restapi_retrofit_v2.adapter.RestAdapter_TorberaApi;
import com.torbera.m.restapi_retrofit_v2.adapter.RestAdapter_TorberaExceptionLog;
import com.torbera.m.restapi_retrofit_v2.callback.CustomApiCallback;
import com.torbera.m.utils.Pref_Fcm_Token;
import com.torbera.m.utils.Pref_User_Credential;
import com.torbera.m.utils.Utils_AppInfo;
import com.torbera.m.utils.Utils_DeviceInfo;

import retrofit2.Call;
import retrofit2.Response;

public class Service_FcmTokenSender extends IntentService {
  private static final String LOG_TAG = Service_FcmTokenSender.class.getSimpleName();

  public Service_FcmTokenSender() {

    //if your service is IntentService, you should give the name in the constructor.
    super(LOG_TAG);
  }

  @Override protected void onHandleIntent(Intent intent) {
    // The token is read from preferences, not from the intent, so the starting intent needs no
    // extras.
    String fcmToken = Pref_Fcm_Token.getFcmToken();
    sendRegistrationToServer(fcmToken);
  }

  private void sendRegistrationToServer(String refreshedToken) {
    final String deviceId = Utils_DeviceInfo.getDeviceAndroidId(getBaseContext());
    final String deviceModel = Utils_DeviceInfo.getDeviceModel();
    final String fcmToken = refreshedToken;
    final String userId;
    // "invalid id" is the stored marker for no signed-in user; it is sent as an empty string so
    // the device can still register its token without a user.
    if (Pref_User_Credential.getUserId().equals("invalid id")) {
      userId = "";
    } else {
      userId = Pref_User_Credential.getUserId();
    }
    final String appPackage = Utils_AppInfo.getLocalAppPackageName(getBaseContext());
    final String deviceOs = Utils_DeviceInfo.getDeviceOS();
    // Asynchronous call; the callbacks below run after sendRegistrationToServer has already
    // returned.
    RestAdapter_TorberaApi.getInstance()
        .requestSetFcm(deviceId, deviceModel, fcmToken, userId, appPackage, deviceOs)
        .enqueue(new CustomApiCallback<Void>(getBaseContext()) {

          @Override public void onResponse(Call<Void> call, Response<Void> response) {
            if (response.isSuccessful()) {
              Log.d(LOG_TAG, "Fcm token has updated successfully");
            } else {
              Integer statusCode = response.code();
              Log.d(LOG_TAG, "code: " + response.code());
              Log.d(LOG_TAG, "message: " + response.message());
            }
          }

          // A transport failure is swallowed here, with no log and no retry.
          @Override public void onFailure(Call<Void> call, Throwable t) {

          }
        });
    // Sends the same identifiers to the exception log server, except deviceOs, which this request
    // does not take.
    RestAdapter_TorberaExceptionLog.getInstance()
        .requestPostDeviceInfo(deviceId, deviceModel, fcmToken, userId, appPackage)
        .enqueue(new CustomApiCallback<Void>(getBaseContext()) {

          @Override public void onResponse(Call<Void> call, Response<Void> response) {
            if (response.isSuccessful()) {
              Log.d(LOG_TAG, "Fcm token has updated successfully");
            } else {
              Integer statusCode = response.code();
              Log.d(LOG_TAG, "code: " + response.code());
              Log.d(LOG_TAG, "message: " + response.message());
            }
          }

          @Override public void onFailure(Call<Void> call, Throwable t) {

          }
        });
  }
}
