// Stand-in for React Native's com.facebook.react.ReactInstanceManager (JVM-only, no JS here): one React
// instance. It has one ReactApplicationContext holding the native modules of every package it was
// built with, and passes the host activity's lifecycle on to that context.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {

    private final ReactApplicationContext mReactContext;
    private DefaultHardwareBackBtnHandler mDefaultBackButtonHandler;

    ReactInstanceManager(Application application, List<ReactPackage> packages) {
        mReactContext = new ReactApplicationContext(application);
        List<NativeModule> nativeModules = new ArrayList<>();
        for (ReactPackage reactPackage : packages) {
            nativeModules.addAll(reactPackage.createNativeModules(mReactContext));
        }
        mReactContext.setNativeModules(nativeModules);
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    public ReactContext getCurrentReactContext() {
        return mReactContext;
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonHandler) {
        mDefaultBackButtonHandler = defaultBackButtonHandler;
        mReactContext.onHostResume(activity);
    }

    /**
     * The paused activity stays the current one until it is destroyed, but back is no longer its.
     */
    public void onHostPause(Activity activity) {
        if (activity == mReactContext.getCurrentActivity()) {
            mDefaultBackButtonHandler = null;
        }
    }

    /**
     * Only the current activity's destruction ends it; an older one finishing after another resumed
     * changes nothing.
     */
    public void onHostDestroy(Activity activity) {
        if (activity == mReactContext.getCurrentActivity()) {
            mDefaultBackButtonHandler = null;
            mReactContext.onHostDestroy();
        }
    }

    /**
     * No JS is here to take the back press, so it goes straight back to the resumed host.
     */
    public void onBackPressed() {
        if (mDefaultBackButtonHandler != null) {
            mDefaultBackButtonHandler.invokeDefaultOnBackPressed();
        }
    }
}
