// Stand-in for React Native's com.facebook.react.bridge.NativeModule (JVM-only, no JS here): a Java
// module that JS would reach by its name.
package com.facebook.react.bridge;

public interface NativeModule {

    String getName();
}
