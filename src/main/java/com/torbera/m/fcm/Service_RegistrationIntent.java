package com.torbera.m.fcm;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.torbera.m.service.Service_FcmTokenSender;
import com.torbera.m.utils.Pref_Fcm_Registration;
import com.torbera.m.utils.Pref_Fcm_Token;

/**
 * Fcm 토큰 가져오고 서버에 보내는 Service
 */
public class Service_RegistrationIntent extends IntentService {
    private static final String LOG_TAG = Service_RegistrationIntent.class.getSimpleName();

    public Service_RegistrationIntent() {
        super(LOG_TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // The token arrives asynchronously, after onHandleIntent has returned; the sent flag
            // becomes true only in this success callback.
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                @Override
                public void onSuccess(InstanceIdResult instanceIdResult) {
                    String token = instanceIdResult.getToken();
                    sendRegistrationToServer(token);
                    Pref_Fcm_Registration.setSentTokenToServer(true);
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while starting the request land here; a task that fails later
            // sets no flag.
            Log.d(LOG_TAG, "Failed to complete token refresh", e);
            Pref_Fcm_Registration.setSentTokenToServer(false);
        }

    }

    /**
     * Saves the token before starting Service_FcmTokenSender; the Intent itself carries no token.
     */
    private void sendRegistrationToServer(final String token) {
        Pref_Fcm_Token.setFcmToken(token);
        startService(new Intent(this, Service_FcmTokenSender.class));
    }

}
