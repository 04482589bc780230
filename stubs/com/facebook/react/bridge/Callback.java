// Stand-in for React Native's com.facebook.react.bridge.Callback (JVM-only, no JS here): a JS function
// handed to a @ReactMethod, called back with its results.
package com.facebook.react.bridge;

public interface Callback {

    void invoke(Object... args);
}
