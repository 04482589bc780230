// Stand-in for React Native's com.facebook.react.bridge.ReadableMap (JVM-only, no JS here): a map with
// string keys as it comes from JS.
package com.facebook.react.bridge;

public interface ReadableMap {

    ReadableMapKeySetIterator keySetIterator();

    ReadableType getType(String name);

    boolean getBoolean(String name);

    double getDouble(String name);

    String getString(String name);

    ReadableMap getMap(String name);

    ReadableArray getArray(String name);
}
