// Stand-in for React Native's com.facebook.react.bridge.WritableNativeMap (JVM-only, no JS here): the
// map handed between native code and JS. Holds plain Java values in insertion order: null, Boolean,
// Integer or Double, String, and nested maps and arrays.
package com.facebook.react.bridge;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * As with the array, putMap and putArray in this stub keep any WritableMap or WritableArray object
 * itself, where React Native accepts only its native maps and arrays.
 */
public class WritableNativeMap implements WritableMap {

    final Map<String, Object> mValues = new LinkedHashMap<>();

    static ReadableType typeOf(Object value) {
        if (value == null) {
            return ReadableType.Null;
        } else if (value instanceof Boolean) {
            return ReadableType.Boolean;
        } else if (value instanceof Number) {
            return ReadableType.Number;
        } else if (value instanceof String) {
            return ReadableType.String;
        } else if (value instanceof ReadableMap) {
            return ReadableType.Map;
        }
        return ReadableType.Array;
    }

    @Override
    public ReadableMapKeySetIterator keySetIterator() {
        final Iterator<String> keys = mValues.keySet().iterator();
        return new ReadableMapKeySetIterator() {
            @Override
            public boolean hasNextKey() {
                return keys.hasNext();
            }

            @Override
            public String nextKey() {
                return keys.next();
            }
        };
    }

    @Override
    public ReadableType getType(String name) {
        // A missing key gives Null here, whereas React Native's map throws NoSuchKeyException.
        return typeOf(mValues.get(name));
    }

    @Override
    public boolean getBoolean(String name) {
        return (Boolean) mValues.get(name);
    }

    @Override
    public double getDouble(String name) {
        return ((Number) mValues.get(name)).doubleValue();
    }

    @Override
    public String getString(String name) {
        return (String) mValues.get(name);
    }

    @Override
    public ReadableMap getMap(String name) {
        return (ReadableMap) mValues.get(name);
    }

    @Override
    public ReadableArray getArray(String name) {
        return (ReadableArray) mValues.get(name);
    }

    @Override
    public void putString(String key, String value) {
        mValues.put(key, value);
    }

    @Override
    public void putMap(String key, WritableMap value) {
        mValues.put(key, value);
    }

    @Override
    public void putArray(String key, WritableArray value) {
        mValues.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        mValues.put(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        mValues.put(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        mValues.put(key, value);
    }

    /**
     * Shows the entries, nested maps and arrays included, as the log of emitted events prints them.
     */
    @Override
    public String toString() {
        return mValues.toString();
    }
}
