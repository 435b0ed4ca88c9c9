// Stand-in for Firebase's FirebaseInstanceId. Firebase messaging is not served in Maven Central,
// and a real instance id and push token come from Google's servers; this plain stand-in makes them
// on the device instead: a random UUID as the id and another as the token, made once and kept in
// the app's SharedPreferences ("firebase_instance_id"), so they survive a restart.
//
// Where the Context comes from: getInstance() takes none, so the stand-in is handed the
// application Context by com.google.firebase.provider.FirebaseInitProvider, a ContentProvider that
// the app's manifest declares and Android creates before Application.onCreate, and also by
// FirebaseMessagingService.onCreate. Before either has run, the id and token are kept in memory
// for the life of the process.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final String PREFS_NAME = "firebase_instance_id";
    private static final String KEY_ID = "id";
    private static final String KEY_TOKEN = "token";

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private static Context applicationContext;

    private InstanceIdResult inMemory;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** Hands the stand-in the application Context whose SharedPreferences keep the id. */
    public static synchronized void setContext(Context context) {
        applicationContext = context.getApplicationContext();
    }

    /** A completed task with this device's id and token. */
    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forResult(load());
    }

    private InstanceIdResult load() {
        Context context;
        synchronized (FirebaseInstanceId.class) {
            context = applicationContext;
        }
        synchronized (this) {
            if (context == null) {
                if (inMemory == null) {
                    inMemory = new InstanceIdResult(UUID.randomUUID().toString(), UUID.randomUUID().toString());
                }
                return inMemory;
            }
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            String id = prefs.getString(KEY_ID, null);
            String token = prefs.getString(KEY_TOKEN, null);
            if (id == null || token == null) {
                // An id made before a Context was known is kept, so the token stays the same.
                id = inMemory != null ? inMemory.getId() : UUID.randomUUID().toString();
                token = inMemory != null ? inMemory.getToken() : UUID.randomUUID().toString();
                prefs.edit().putString(KEY_ID, id).putString(KEY_TOKEN, token).commit();
            }
            return new InstanceIdResult(id, token);
        }
    }
}
