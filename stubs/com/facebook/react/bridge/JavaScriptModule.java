// Stand-in for React Native's com.facebook.react.bridge.JavaScriptModule (JVM-only, no JS here): marks an
// interface whose methods are calls into JS, reached through ReactContext.getJSModule.
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
