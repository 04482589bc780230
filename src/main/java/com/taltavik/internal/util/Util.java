package com.taltavik.internal.util;

import android.os.Build;

public final class Util {

    private Util() {
    }

    /**
     * Manufacturer and model, e.g. "samsung SM-G930F"; just the model when it already starts
     * with the manufacturer.
     */
    public static String getDeviceName() {
        if (Build.MODEL.toLowerCase().startsWith(Build.MANUFACTURER.toLowerCase())) {
            return Build.MODEL;
        }
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
