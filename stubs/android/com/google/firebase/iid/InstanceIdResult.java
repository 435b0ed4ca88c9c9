// Stand-in for Firebase's InstanceIdResult (Firebase messaging is not served in Maven Central, see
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
