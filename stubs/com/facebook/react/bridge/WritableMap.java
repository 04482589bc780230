// Stand-in for React Native's com.facebook.react.bridge.WritableMap (JVM-only, no JS here): a map that
// native code fills to hand to JS.
package com.facebook.react.bridge;

public interface WritableMap extends ReadableMap {

    void putString(String key, String value);

    void putMap(String key, WritableMap value);

    void putArray(String key, WritableArray value);

    void putInt(String key, int value);

    void putDouble(String key, double value);

    void putBoolean(String key, boolean value);
}
