/*
 * Reads device time settings: the default time zone ID, taken in one of two equivalent ways
 * depending on the API level, and whether the user has chosen 24-hour time.
 */
package com.elvero.communityfirst.app_v2.utils;

import android.content.Context;
import android.os.Build;
import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.TimeZone;

public class TimeUtils {

    public static String getSystemDeviceTimezone() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return TimeZone.getDefault().getID();
        } else {
            return Calendar.getInstance().getTimeZone().getID();
        }

    }

    public static boolean is24HourFormat(Context context) {
        return DateFormat.is24HourFormat(context);
    }
}
