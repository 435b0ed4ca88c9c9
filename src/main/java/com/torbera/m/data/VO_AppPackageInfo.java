/*
 * Pairs an app package name with the resource id of the string used as its guide label.
 */
package com.torbera.m.data;

public class VO_AppPackageInfo {
    private static final String LOG_TAG = VO_AppPackageInfo.class.getSimpleName();

    public String packageName;

    public int guideLabelStringId;

    /**
     * Private, so outside code must supply both values through the public constructor.
     */
    private VO_AppPackageInfo() {
    }

    public VO_AppPackageInfo(String packageName, int guideLabelStringId) {
        this.packageName = packageName;
        this.guideLabelStringId = guideLabelStringId;
    }

    @Override
    public String toString() {
        // Each field is followed by ", ", so the result ends with a trailing separator.
        String ret = "";
        ret += "packageName: " + packageName + ", ";
        ret += "guideLabelStringId: " + guideLabelStringId + ", ";

        return ret;
    }
}
