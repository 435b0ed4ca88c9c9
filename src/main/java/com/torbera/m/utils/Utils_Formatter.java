/*
 * Formats floats to a fixed number of decimals and adds a random version query to profile image
 * URLs.
 */
package com.torbera.m.utils;

import android.util.Log;

import java.util.Locale;
import java.util.Random;

public class Utils_Formatter {
    final private static String LOG_TAG = Utils_Formatter.class.getSimpleName();

    public static String toDecimalPointString(float value, int decimal_place) {
        // Doubling % escapes it, so decimal_place 2 builds "%.2f" and 3.14159 gives "3.14" under
        // the default locale.
        String format_decimal_placce = String.format("%%.%df", decimal_place);
        String return_string = String.format(format_decimal_placce, value);
        Log.d(LOG_TAG, "return string : " + return_string);
        return return_string;
    }

    public static String getProfileImageURl(String profile_image_url) {
        Random random = new Random();
        int random_time = random.nextInt(1000);
        // Appends a random value from 0 to 999, so avatar.png becomes, for example,
        // avatar.png?v=417.
        return String.format(Locale.ENGLISH,"%s?v=%d", profile_image_url, random_time);
    }
}
