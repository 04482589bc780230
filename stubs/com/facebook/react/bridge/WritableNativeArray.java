// Stand-in for React Native's com.facebook.react.bridge.WritableNativeArray (JVM-only, no JS here): the
// array handed between native code and JS. Holds plain Java values: null, Boolean, Integer or Double,
// String, and nested maps and arrays.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike React Native, whose pushMap and pushArray accept only its native maps and arrays, this
 * stub takes any WritableMap or WritableArray and keeps that object itself.
 */
public class WritableNativeArray implements WritableArray {

    final List<Object> mValues = new ArrayList<>();

    @Override
    public int size() {
        return mValues.size();
    }

    @Override
    public ReadableType getType(int index) {
        return WritableNativeMap.typeOf(mValues.get(index));
    }

    @Override
    public boolean getBoolean(int index) {
        return (Boolean) mValues.get(index);
    }

    @Override
    public double getDouble(int index) {
        return ((Number) mValues.get(index)).doubleValue();
    }

    @Override
    public String getString(int index) {
        return (String) mValues.get(index);
    }

    @Override
    public ReadableMap getMap(int index) {
        return (ReadableMap) mValues.get(index);
    }

    @Override
    public ReadableArray getArray(int index) {
        return (ReadableArray) mValues.get(index);
    }

    @Override
    public void pushString(String value) {
        mValues.add(value);
    }

    @Override
    public void pushMap(WritableMap value) {
        mValues.add(value);
    }

    @Override
    public void pushArray(WritableArray value) {
        mValues.add(value);
    }

    @Override
    public void pushInt(int value) {
        mValues.add(value);
    }

    @Override
    public void pushDouble(double value) {
        mValues.add(value);
    }

    @Override
    public void pushBoolean(boolean value) {
        mValues.add(value);
    }

    @Override
    public String toString() {
        return mValues.toString();
    }
}
