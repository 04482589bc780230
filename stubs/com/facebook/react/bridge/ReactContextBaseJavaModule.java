// Stand-in for React Native's com.facebook.react.bridge.ReactContextBaseJavaModule (JVM-only, no JS
// here): base of the native modules, giving them their context and the current host activity.
package com.facebook.react.bridge;

import android.app.Activity;

import java.util.Map;

public abstract class ReactContextBaseJavaModule implements NativeModule {

    private final ReactApplicationContext mReactApplicationContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        mReactApplicationContext = reactContext;
    }

    /**
     * Constants JS would read from the module; none unless a module exports some.
     */
    public Map<String, Object> getConstants() {
        return null;
    }

    protected final ReactApplicationContext getReactApplicationContext() {
        return mReactApplicationContext;
    }

    /**
     * The activity the host last resumed, or null when none is resumed yet or it was destroyed.
     */
    protected final Activity getCurrentActivity() {
        return mReactApplicationContext.getCurrentActivity();
    }
}
