// Stand-in for Firebase's FirebaseInstanceId (firebase-iid). The real one gets the instance id and
// push token from Google Play services on the device, which isn't here, so firebase-iid stays off
// the class path (firebase-messaging 22.0.0 doesn't name it; in firebase-analytics 17.4.0 only
// FirebaseAnalytics.getFirebaseInstanceId, which the app doesn't call, uses it). This plain
// stand-in makes them on the device instead: a random UUID as the id and another as the token,
// made once and kept in the SharedPreferences ("firebase_instance_id") of the default FirebaseApp's
// Context, which the real FirebaseInitProvider of firebase-common sets up, so they survive a
// restart. As with the real one, getInstanceId() throws IllegalStateException while no default
// FirebaseApp is initialized.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final String PREFS_NAME = "firebase_instance_id";
    private static final String KEY_ID = "id";
    private static final String KEY_TOKEN = "token";

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** A completed task with this device's id and token. */
    public Task<InstanceIdResult> getInstanceId() {
        Context context = FirebaseApp.getInstance().getApplicationContext();
        synchronized (this) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            String id = prefs.getString(KEY_ID, null);
            String token = prefs.getString(KEY_TOKEN, null);
            if (id == null || token == null) {
                id = UUID.randomUUID().toString();
                token = UUID.randomUUID().toString();
                prefs.edit().putString(KEY_ID, id).putString(KEY_TOKEN, token).commit();
            }
            return Tasks.forResult(new InstanceIdResult(id, token));
        }
    }
}
