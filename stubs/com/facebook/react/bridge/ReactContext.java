// Stand-in for React Native's com.facebook.react.bridge.ReactContext (JVM-only, no JS here): the context
// of a running React instance. It holds the native modules that the packages made, knows the host
// activity from the lifecycle calls ReactInstanceManager passes on, and, since no JS runs here, writes
// every call on a JS module to the log.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class ReactContext extends ContextWrapper {

    private final List<NativeModule> mNativeModules = new ArrayList<>();
    private Activity mCurrentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    /**
     * Called by ReactInstanceManager once the packages have made their modules.
     */
    public void setNativeModules(List<NativeModule> nativeModules) {
        mNativeModules.addAll(nativeModules);
    }

    public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
        for (NativeModule module : mNativeModules) {
            if (module.getClass() == nativeModuleInterface) {
                return nativeModuleInterface.cast(module);
            }
        }
        return null;
    }

    /**
     * Each call on the returned module is logged under the interface's simple name as the method name
     * and its arguments, separated by spaces; e.g. RCTDeviceEventEmitter: "emit onSetObject 42".
     */
    public <T extends JavaScriptModule> T getJSModule(final Class<T> jsInterface) {
        InvocationHandler handler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                StringBuilder call = new StringBuilder(method.getName());
                if (args != null) {
                    for (Object arg : args) {
                        call.append(' ').append(arg);
                    }
                }
                Log.i(jsInterface.getSimpleName(), call.toString());
                return null;
            }
        };
        return jsInterface.cast(Proxy.newProxyInstance(jsInterface.getClassLoader(),
                new Class<?>[]{jsInterface}, handler));
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = activity;
    }

    public void onHostDestroy() {
        mCurrentActivity = null;
    }
}
