// Stand-in for React Native's com.facebook.react.uimanager.ViewManager (JVM-only, no JS here): the
// element type of ReactPackage.createViewManagers. No package here makes one.
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
