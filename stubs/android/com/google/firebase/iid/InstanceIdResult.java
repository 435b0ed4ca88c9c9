// Stand-in for Firebase's InstanceIdResult (firebase-iid stays off the class path, see
// FirebaseInstanceId): the device's instance id and the push token that belongs to it.
package com.google.firebase.iid;

public class InstanceIdResult {
    private final String id;
    private final String token;

    public InstanceIdResult(String id, String token) {
        this.id = id;
        this.token = token;
    }

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }
}
