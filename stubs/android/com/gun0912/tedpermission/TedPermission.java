// Stand-in for TedPermission (not served in Maven Central; it is published only on JitPack/JCenter).
// A small working replacement with no screens of its own: check() looks up each requested
// permission with ContextCompat.checkSelfPermission and tells the listener either that all are
// granted or which ones are denied. It asks the user nothing, so the denied message and the
// settings button text are not shown.
package com.gun0912.tedpermission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class TedPermission {
    private final Context context;
    private PermissionListener listener;
    private String[] permissions = new String[0];

    public TedPermission(Context context) {
        this.context = context;
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public TedPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public TedPermission setDeniedMessage(String deniedMessage) {
        return this;
    }

    public TedPermission setGotoSettingButtonText(String gotoSettingButtonText) {
        return this;
    }

    public void check() {
        if (listener == null) {
            throw new IllegalStateException("setPermissionListener must be called before check");
        }
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied(denied);
        }
    }
}
