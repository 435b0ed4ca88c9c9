// Stand-in for TedPermission's listener (TedPermission is not served in Maven Central; it is
// published only on JitPack/JCenter). Told whether all the requested permissions are granted.
package com.gun0912.tedpermission;

import java.util.ArrayList;

public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
