// Stand-in for the React Native library class io.invertase.firebase.auth.RNFirebaseAuthPackage
// (JVM-only, no JS here): a React package that ReactManager adds. No Java code here calls into it and
// its JS side is not here, so it has no native modules and no views.
package io.invertase.firebase.auth;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class RNFirebaseAuthPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
