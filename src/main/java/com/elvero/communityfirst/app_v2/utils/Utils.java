/*
 * Converts data between React Native bridge containers and plain Java collections, and reads a few
 * device and package facts. toMap, toObject and toList call one another to turn a ReadableMap tree
 * into nested HashMap and ArrayList values. convertToWriteMap and convertToWriteArray call one
 * another to go the other way, building WritableMap and WritableArray values. The package helpers
 * query PackageManager, and storeUrl picks its link scheme from isGooglePlayInstalled. All members
 * are static and keep no state.
 */
package com.elvero.communityfirst.app_v2.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Utils {
    /**
     * Looks up the platform dimension by name. getIdentifier yields 0 when the dimension is not
     * defined, so the method then returns 0 pixels instead of failing.
     */
    public static int getStatusBarHeight(Activity activity) {
        int result = 0;
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Goes through a native WritableMap so that Arguments.toBundle can build the Bundle. Every
     * nested value must therefore be a type that makeNativeMap accepts.
     */
    public static Bundle convertHashMapToBundle(HashMap<String, Object> data) {
        WritableMap writableMap = Arguments.makeNativeMap(data);
        return Arguments.toBundle(writableMap);
    }

    /**
     * Returns null both for a null map and for a map with no keys, so callers cannot tell an empty
     * map from a missing one. Each value is converted by toObject, which calls back here for
     * nested maps.
     */
    public static Map<String, Object> toMap(@Nullable final ReadableMap readableMap) {
        if (readableMap == null) {
            return null;
        }

        ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
        // The iterator is checked before any HashMap is created, and this check is where the null
        // result for an empty map comes from.
        if (!iterator.hasNextKey()) {
            return null;
        }

        Map<String, Object> map = new HashMap<>();

        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            map.put(key, toObject(readableMap, key));
        }
        return map;
    }

    public static Object toObject(@Nullable final ReadableMap readableMap, final String key) {
        // Best-effort conversion of a single value; a null value stays null
        if (readableMap == null) {
            return null;
        }

        ReadableType type = readableMap.getType(key);
        switch (type) {
            case Null:
                return null;
            case Boolean:
                return readableMap.getBoolean(key);
            case Number:
                // Bridge numbers always arrive as doubles. A value whose int cast converts back
                // exactly is returned as Integer, and any other value as Double. For 3.0 the cast
                // gives 3 and 3.0 == 3.0, so Integer 3 is returned. 2.5 casts to 2, does not
                // match, and stays Double. 3e10 clamps to 2147483647, does not match, and stays
                // Double.
                double doubleValue = readableMap.getDouble(key);
                int intValue = (int) doubleValue;
                if (doubleValue == (double) intValue) {
                    return intValue;
                }
                return doubleValue;
            case String:
                return readableMap.getString(key);
            case Map:
                // A nested empty map becomes null here, because toMap returns null for it.
                return toMap(readableMap.getMap(key));
            case Array:
                return toList(readableMap.getArray(key));
            default:
                throw new IllegalArgumentException("Could not convert object with key: " + key + ".");
        }
    }

    /**
     * Returns null only for a null array; an empty array gives an empty list. Elements keep their
     * positions, bridge nulls are stored as null entries, and nested maps and arrays are converted
     * by recursion.
     */
    public static List<Object> toList(@Nullable final ReadableArray readableArray) {
        if (readableArray == null) {
            return null;
        }

        List<Object> list = new ArrayList<>(readableArray.size());
        for (int keyPosition = 0; keyPosition < readableArray.size(); keyPosition++) {
            final ReadableType type = readableArray.getType(keyPosition);
            switch (type) {
                case Null:
                    list.add(null);
                    break;
                case Boolean:
                    list.add(readableArray.getBoolean(keyPosition));
                    break;
                case Number:
                    // Uses the same integer test as toObject: 4.0 is added as Integer 4 and 4.5 as
                    // Double 4.5.
                    double doubleValue = readableArray.getDouble(keyPosition);
                    int intValue = (int) doubleValue;
                    if (doubleValue == (double) intValue) {
                        list.add(intValue);
                    } else {
                        list.add(doubleValue);
                    }
                    break;
                case String:
                    list.add(readableArray.getString(keyPosition));
                    break;
                case Map:
                    list.add(toMap(readableArray.getMap(keyPosition)));
                    break;
                case Array:
                    list.add(toList(readableArray.getArray(keyPosition)));
                    break;
                default:
                    throw new IllegalArgumentException("Could not convert object with index: " + keyPosition + ".");
            }
        }

        return list;
    }

    /**
     * Keys are cast to String, so a map with non-String keys throws ClassCastException. Values are
     * checked against String, Map, List, Integer, Double and Boolean in that order. Any other
     * value, including null, Long or Float, is left out of the result without an error.
     */
    public static WritableMap convertToWriteMap(Map map) {
        WritableMap writableMap = Arguments.createMap();
        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry pair = (Map.Entry) iterator.next();
            if (pair.getValue() instanceof String) {
                writableMap.putString((String) pair.getKey(), (String) pair.getValue());
            } else if (pair.getValue() instanceof Map) {
                writableMap.putMap((String) pair.getKey(), convertToWriteMap((Map) pair.getValue()));
            } else if (pair.getValue() instanceof List) {
                writableMap.putArray((String) pair.getKey(), convertToWriteArray((List) pair.getValue()));
            } else if (pair.getValue() instanceof Integer) {
                writableMap.putInt((String) pair.getKey(), (Integer) pair.getValue());
            } else if (pair.getValue() instanceof Double) {
                writableMap.putDouble((String) pair.getKey(), (Double) pair.getValue());
            } else if (pair.getValue() instanceof Boolean) {
                writableMap.putBoolean((String) pair.getKey(), (Boolean) pair.getValue());
            }
            // Each entry is removed from the source map after it is handled. The caller's map
            // therefore ends up empty, and it must be a map that supports removal.
            iterator.remove();
        }

        return writableMap;
    }

    /**
     * Works like convertToWriteMap but for lists, pushing the same six types in the same order.
     * Other items are skipped, so later items move to lower indexes. Each item is removed from the
     * source list as it is read.
     */
    public static WritableArray convertToWriteArray(List list) {
        WritableArray writableArray = Arguments.createArray();
        Iterator iterator = list.listIterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            if (item instanceof String) {
                writableArray.pushString((String) item);
            } else if (item instanceof Map) {
                writableArray.pushMap(convertToWriteMap((Map) item));
            } else if (item instanceof List) {
                writableArray.pushArray(convertToWriteArray((List) item));
            } else if (item instanceof Integer) {
                writableArray.pushInt((Integer) item);
            } else if (item instanceof Double) {
                writableArray.pushDouble((Double) item);
            } else if (item instanceof Boolean) {
                writableArray.pushBoolean((Boolean) item);
            }
            iterator.remove();
        }

        return writableArray;
    }

    /**
     * Check whether Google Play Store exists on device
     *
     * @param context The context to work in
     */
    public static boolean isGooglePlayInstalled(Context context) {

        boolean installed = false;

        // Create a PackageManager
        PackageManager pm = context.getPackageManager();

        try {
            // Attempt to get package info for Google Play Store,
            // only flag as installed if package is found AND the
            // package label isn't "Market"
            PackageInfo info = pm.getPackageInfo("com.android.vending", PackageManager.GET_ACTIVITIES);
            String label = (String) info.applicationInfo.loadLabel(pm);
            // A null label, or a label equal to "Market", counts as not installed even when the
            // package exists.
            installed = (label != null && !label.equals("Market"));
        } catch (PackageManager.NameNotFoundException e) {
            // Ignore since default of 'installed=false' already set
        }

        return installed;
    }

    /**
     * Gets application version from AndroidManifest
     */
    public static String appVersion(Context context) {

        // Get package manager instance
        PackageManager pm = context.getPackageManager();

        // Stays null when the package lookup fails, so callers must handle a null version.
        String appVersion = null;

        try {

            // Get application package info
            PackageInfo appInfo = pm.getPackageInfo(context.getPackageName(), 0);
            // Get application version name
            appVersion = appInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return appVersion;
    }

    /**
     * Gets Google Play package URL
     */
    public static String storeUrl(Context context) {

        // A null context gives null instead of a URL.
        if (context == null)
            return null;

        // Get current application package name
        String appPackageName = context.getApplicationContext().getPackageName();

        // The market scheme is used only when isGooglePlayInstalled reports the store; otherwise
        // the web store link is used. In both cases the app's package name is appended as the id
        // parameter.
        String url;

        // If Google Play Store is available use Google URL
        if (isGooglePlayInstalled(context)) {
            // Append package name to market:// Google Play Store app hyperlink
            url = "market://details?id=" + appPackageName;
        } else {
            // Append package name to Google Play Store HTTP hyperlink
            url = "https://play.google.com/store/apps/details?id=" + appPackageName;
        }

        return url;
    }
}
