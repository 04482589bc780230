/*
 * Gives JavaScript two calls, updateApp and dismiss, and each one sends a local broadcast with a
 * fixed action and no extras. Native code receives them by registering with
 * getBroadcastIntentFilter.
 */
package com.elvero.communityfirst.app_v2.modules;

import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

public class UpdateAppModule extends BaseModule {

    public static final String UPDATE_APP_KEY = "UPDATE_APP_KEY";
    public static final String DISMISS_UPDATE_APP_KEY = "DISMISS_UPDATE_APP_KEY";

    public UpdateAppModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Matches exactly the two actions that updateApp and dismiss send.
     */
    public static IntentFilter getBroadcastIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UPDATE_APP_KEY);
        intentFilter.addAction(DISMISS_UPDATE_APP_KEY);
        return intentFilter;
    }

    /**
     * Builds an intent with an action and nothing else. Despite the parameter name, it is called
     * only with the two action constants.
     */
    private Intent getIntent(String flowLevel) {
        Intent intent = new Intent();
        intent.setAction(flowLevel);
        return intent;
    }

    @ReactMethod
    public void updateApp() {
        LocalBroadcastManager.getInstance(getCurrentActivity()).sendBroadcast(getIntent(UPDATE_APP_KEY));
    }

    @ReactMethod
    public void dismiss() {
        LocalBroadcastManager.getInstance(getCurrentActivity()).sendBroadcast(getIntent(DISMISS_UPDATE_APP_KEY));
    }

    @Override
    public String getName() {
        return "UpdateAppModule";
    }
}
