// Stand-in for React Native's com.facebook.react.common.LifecycleState (JVM-only, no JS here): the
// host's lifecycle state given to ReactInstanceManagerBuilder.
package com.facebook.react.common;

public enum LifecycleState {
    RESUMED
}
