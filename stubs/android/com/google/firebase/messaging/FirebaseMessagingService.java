// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (firebase-messaging is not served
// in Maven Central). Push delivery is Google's outside service, so this plain stand-in takes a
// message from the Intent that starts the service: the extra "from" is the sender and every other
// String extra is a data entry. onMessageReceived runs on a background thread, one message at a
// time, and the service stops itself when no message is left. Its Context is also handed to
// FirebaseInstanceId, which keeps the instance id in this app's SharedPreferences.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseMessagingService extends Service {
    public static final String EXTRA_FROM = "from";

    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseInstanceId.setContext(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        Map<String, String> data = new HashMap<>();
        String from = "";
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                String value = extras.getString(key);
                if (value == null) {
                    continue;
                }
                if (EXTRA_FROM.equals(key)) {
                    from = value;
                } else {
                    data.put(key, value);
                }
            }
        }
        final RemoteMessage message = new RemoteMessage(from, data);
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    onMessageReceived(message);
                } finally {
                    stopSelf(startId);
                }
            }
        });
        return START_NOT_STICKY;
    }

    /** Called on a background thread for each message received. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public void onDestroy() {
        worker.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
