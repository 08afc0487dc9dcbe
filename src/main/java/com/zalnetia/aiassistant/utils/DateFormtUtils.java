/*
 * Formats the current time with a SimpleDateFormat pattern in the default locale, building a new
 * formatter on each call.
 */
package com.zalnetia.aiassistant.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormtUtils {
    public static final String YMD_HMS = "yyyy-MM-dd HH:mm:ss";

    public static String getCurrentDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
