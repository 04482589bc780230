// Stand-in for React Native's com.facebook.react.bridge.WritableArray (JVM-only, no JS here): an array
// that native code fills to hand to JS.
package com.facebook.react.bridge;

public interface WritableArray extends ReadableArray {

    void pushString(String value);

    void pushMap(WritableMap value);

    void pushArray(WritableArray value);

    void pushInt(int value);

    void pushDouble(double value);

    void pushBoolean(boolean value);
}
