/*
 * Joda-Time helpers that parse date strings and format DateTime values with patterns the caller
 * supplies. Each call builds a new formatter from its pattern, and parsing throws
 * IllegalArgumentException when the text doesn't match it.
 */
package com.torbera.m.utils;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class Utils_DateTime {

    public static DateTime getDateTimeFromString(String dateString, String patternSource) {
        DateTimeFormatter simpleDateFormatInput = DateTimeFormat.forPattern(patternSource);
        DateTime dateTime = simpleDateFormatInput.parseDateTime(dateString);
        return dateTime;
    }


    public static String getFormattedString(DateTime dateTime, String patternDestination) {
        DateTimeFormatter simpleDateFormatOutput = DateTimeFormat.forPattern(patternDestination);
        return dateTime.toString(simpleDateFormatOutput);
    }


    /**
     * Parses with one pattern and formats with another; fields absent from the source pattern take
     * Joda's parse defaults in the output.
     */
    public static String getFormattedString(String dateString, String patternSource, String patternDestination) {
        DateTimeFormatter simpleDateFormatInput = DateTimeFormat.forPattern(patternSource);
        DateTime dateTime = simpleDateFormatInput.parseDateTime(dateString);

        DateTimeFormatter simpleDateFormatOutput = DateTimeFormat.forPattern(patternDestination);
        return dateTime.toString(simpleDateFormatOutput);
    }

    /**
     * Returns true only when the parsed month is January; day and time are ignored.
     */
    public static boolean isFirstMonthOfYear(String dateString, String patternSource) {
        DateTimeFormatter simpleDateFormatInput = DateTimeFormat.forPattern(patternSource);
        DateTime dateTime = simpleDateFormatInput.parseDateTime(dateString);
        return dateTime.getMonthOfYear() == DateTimeConstants.JANUARY;
    }
}
