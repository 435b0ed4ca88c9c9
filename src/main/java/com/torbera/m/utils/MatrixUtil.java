package com.torbera.m.utils;

import android.os.Build;

import java.io.File;

/**
 * Device integrity check and text cleaning.
 */
public class MatrixUtil {

    private static final String[] SU_PATHS = {
            "/system/bin/su",
            "/system/xbin/su",
            "/sbin/su",
            "/system/su",
            "/system/bin/.ext/.su",
            "/system/sd/xbin/su",
            "/system/bin/failsafe/su",
            "/system/usr/we-need-root/su",
            "/data/local/su",
            "/data/local/bin/su",
            "/data/local/xbin/su",
            "/su/bin/su",
            "/system/app/Superuser.apk",
    };

    /**
     * True when the firmware is signed with test keys or a su binary (or Superuser app) is
     * present in one of the usual places.
     */
    public static boolean isRooting() {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps letters (Hangul included), digits and spaces, dropping emoji and special characters,
     * e.g. "골프★King😀!" gives "골프King". A null text gives "".
     */
    public static String StringReplace(String text) {
        if (text == null) {
            return "";
        }
        return text.replaceAll("[^\\p{L}\\p{N}\\s]", "").trim();
    }
}
