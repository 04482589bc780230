package com.elvero.communityfirst.app_v2.modules;

import android.app.Activity;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

public class BackModule extends BaseModule {

    public BackModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Presses back in the current activity, as the device's back key would. The JS caller is not
     * in the tree; the method name is inferred.
     */
    @ReactMethod
    public void back() {
        final Activity activity = getCurrentActivity();
        // With no current activity, back does nothing.
        if (activity != null) {

            // React methods run off the main thread, and back belongs on the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.onBackPressed();
                }
            });
        }
    }

    @Override
    public String getName() {
        return "BackModule";
    }
}
