// Stand-in for React Native's com.facebook.react.modules.core.DeviceEventManagerModule (JVM-only, no JS
// here): holds the RCTDeviceEventEmitter JS module through which native code sends events to JS.
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

public class DeviceEventManagerModule {

    public interface RCTDeviceEventEmitter extends JavaScriptModule {

        void emit(String eventName, Object data);
    }
}
