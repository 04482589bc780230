package com.elvero.communityfirst.app_v2.modules;

import android.content.IntentFilter;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/*
    Base class for RN javaScript modules
 */
public class BaseModule extends ReactContextBaseJavaModule {
    /**
     * Sent by ChatModule.updateRightNavBarButtonEnableState with a boolean "enable" extra.
     */
    public static final String NAVBAR_RIGHT_BUTTON_STATE = "NAVBAR_RIGHT_BUTTON_STATE";

    public BaseModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Static, so subclasses declaring their own getBroadcastIntentFilter hide this one rather than
     * extend it.
     */
    public static IntentFilter getBroadcastIntentFilter() {
        // Create a broadcast receiver to receive actions from the JS.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(NAVBAR_RIGHT_BUTTON_STATE);
        return intentFilter;
    }

    @Override
    public String getName() {
        return "BaseModule";
    }
}
