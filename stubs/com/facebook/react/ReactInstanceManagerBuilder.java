// Stand-in for React Native's com.facebook.react.ReactInstanceManagerBuilder (JVM-only, no JS here):
// collects the application and packages for ReactInstanceManager. The JS bundle, developer support and
// initial lifecycle settings are taken and left unused, as no JS is loaded here and the host's lifecycle
// calls say where it is.
package com.facebook.react;

import android.app.Application;

import com.facebook.react.common.LifecycleState;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManagerBuilder {

    private final List<ReactPackage> mPackages = new ArrayList<>();
    private Application mApplication;

    ReactInstanceManagerBuilder() {
    }

    public ReactInstanceManagerBuilder setApplication(Application application) {
        mApplication = application;
        return this;
    }

    public ReactInstanceManagerBuilder setBundleAssetName(String bundleAssetName) {
        return this;
    }

    public ReactInstanceManagerBuilder setJSMainModulePath(String jsMainModulePath) {
        return this;
    }

    public ReactInstanceManagerBuilder addPackage(ReactPackage reactPackage) {
        mPackages.add(reactPackage);
        return this;
    }

    public ReactInstanceManagerBuilder setUseDeveloperSupport(boolean useDeveloperSupport) {
        return this;
    }

    public ReactInstanceManagerBuilder setInitialLifecycleState(LifecycleState initialLifecycleState) {
        return this;
    }

    public ReactInstanceManager build() {
        return new ReactInstanceManager(mApplication, mPackages);
    }
}
