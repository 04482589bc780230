// Stand-in for React Native's com.facebook.react.bridge.ReactApplicationContext (JVM-only, no JS here):
// the ReactContext over the application that native modules are made with.
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {

    public ReactApplicationContext(Context context) {
        super(context);
    }
}
