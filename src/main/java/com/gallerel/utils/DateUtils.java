package com.gallerel.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /** The date in the given pattern, or null when it does not parse. */
    public static Date parseDate(String pattern, String value) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(value);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    public static String formatDate(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    public static String getCurrentDate(String pattern) {
        return formatDate(pattern, System.currentTimeMillis());
    }

    /** Rewrites a date from one pattern to another; an unparsable value comes back as it is. */
    public static String convertDate(String inPattern, String value, String outPattern) {
        Date date = parseDate(inPattern, value);
        return date == null ? value : formatDate(outPattern, date.getTime());
    }
}
