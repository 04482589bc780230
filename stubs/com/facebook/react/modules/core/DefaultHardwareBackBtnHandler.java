// Stand-in for React Native's com.facebook.react.modules.core.DefaultHardwareBackBtnHandler (JVM-only,
// no JS here): the host's own back handling, which ReactInstanceManager.onBackPressed hands back to.
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {

    void invokeDefaultOnBackPressed();
}
