/*
 * Copies entries one at a time between a String-keyed map of Serializable values and an Android
 * Bundle, in either direction, using putSerializable and getSerializable.
 */
package com.elvero.communityfirst.app_v2.utils;

import android.os.Bundle;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CollectionUtils {

    public static Bundle toBundle(Map<String, Serializable> data) {
        Bundle bundle = new Bundle();
        for (String key : data.keySet()) {
            bundle.putSerializable(key, data.get(key));
        }
        return bundle;
    }

    public static Map<String, Serializable> fromBundle(Bundle data) {
        Map<String, Serializable> map = new HashMap<>();
        // Every key is read back through getSerializable, whatever type was stored under it.
        for(String key : data.keySet()) {
            map.put(key, data.getSerializable(key));
        }
        return map;
    }
}
