// Stand-in for React Native's com.facebook.react.bridge.Arguments (JVM-only, no JS here): makes bridge
// maps and arrays, and converts Bundles and Java maps to bridge maps and bridge maps back to Bundles,
// nested ones included.
package com.facebook.react.bridge;

import android.os.Bundle;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Values going into a bridge map pass through toNativeValue, which recurses into nested maps,
 * Bundles, lists and Java arrays. Values coming out are walked key by key on their ReadableType.
 * Only the outer map becomes a Bundle; toHashMap and toArrayList carry the values nested below it.
 */
public class Arguments {

    public static WritableMap createMap() {
        return new WritableNativeMap();
    }

    public static WritableArray createArray() {
        return new WritableNativeArray();
    }

    /**
     * A null map throws NullPointerException in this stub, unlike React Native, which returns an
     * empty map.
     */
    public static WritableNativeMap makeNativeMap(Map<String, Object> map) {
        WritableNativeMap nativeMap = new WritableNativeMap();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            nativeMap.mValues.put(entry.getKey(), toNativeValue(entry.getValue()));
        }
        return nativeMap;
    }

    /**
     * A null Bundle throws NullPointerException in this stub, unlike React Native, which returns
     * an empty map.
     */
    public static WritableNativeMap makeNativeMap(Bundle bundle) {
        WritableNativeMap nativeMap = new WritableNativeMap();
        for (String key : bundle.keySet()) {
            nativeMap.mValues.put(key, toNativeValue(bundle.get(key)));
        }
        return nativeMap;
    }

    /**
     * JS has one kind of number, so every number comes back as a double. Arrays become serializable
     * ArrayLists of plain Java values (HashMap for a map, ArrayList for an array).
     */
    public static Bundle toBundle(ReadableMap readableMap) {
        Bundle bundle = new Bundle();
        ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            switch (readableMap.getType(key)) {
                case Null:
                    bundle.putString(key, null);
                    break;
                case Boolean:
                    bundle.putBoolean(key, readableMap.getBoolean(key));
                    break;
                case Number:
                    bundle.putDouble(key, readableMap.getDouble(key));
                    break;
                case String:
                    bundle.putString(key, readableMap.getString(key));
                    break;
                case Map:
                    bundle.putBundle(key, toBundle(readableMap.getMap(key)));
                    break;
                case Array:
                    bundle.putSerializable(key, toArrayList(readableMap.getArray(key)));
                    break;
            }
        }
        return bundle;
    }

    private static Object toNativeValue(Object value) {
        if (value == null || value instanceof Boolean || value instanceof Integer || value instanceof String) {
            return value;
        } else if (value instanceof Number) {
            return ((Number) value).doubleValue();
        } else if (value instanceof Map) {
            return makeNativeMap((Map<String, Object>) value);
        } else if (value instanceof Bundle) {
            return makeNativeMap((Bundle) value);
        } else if (value instanceof List) {
            WritableNativeArray array = new WritableNativeArray();
            for (Object item : (List<?>) value) {
                array.mValues.add(toNativeValue(item));
            }
            return array;
        } else if (value.getClass().isArray()) {
            WritableNativeArray array = new WritableNativeArray();
            for (int i = 0; i < Array.getLength(value); i++) {
                array.mValues.add(toNativeValue(Array.get(value, i)));
            }
            return array;
        }
        throw new IllegalArgumentException("Could not convert " + value.getClass());
    }

    private static HashMap<String, Object> toHashMap(ReadableMap readableMap) {
        HashMap<String, Object> map = new HashMap<>();
        ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            switch (readableMap.getType(key)) {
                case Null:
                    map.put(key, null);
                    break;
                case Boolean:
                    map.put(key, readableMap.getBoolean(key));
                    break;
                case Number:
                    map.put(key, readableMap.getDouble(key));
                    break;
                case String:
                    map.put(key, readableMap.getString(key));
                    break;
                case Map:
                    map.put(key, toHashMap(readableMap.getMap(key)));
                    break;
                case Array:
                    map.put(key, toArrayList(readableMap.getArray(key)));
                    break;
            }
        }
        return map;
    }

    private static ArrayList<Object> toArrayList(ReadableArray readableArray) {
        ArrayList<Object> list = new ArrayList<>();
        for (int i = 0; i < readableArray.size(); i++) {
            switch (readableArray.getType(i)) {
                case Null:
                    list.add(null);
                    break;
                case Boolean:
                    list.add(readableArray.getBoolean(i));
                    break;
                case Number:
                    list.add(readableArray.getDouble(i));
                    break;
                case String:
                    list.add(readableArray.getString(i));
                    break;
                case Map:
                    list.add(toHashMap(readableArray.getMap(i)));
                    break;
                case Array:
                    list.add(toArrayList(readableArray.getArray(i)));
                    break;
            }
        }
        return list;
    }
}
