package com.elvero.communityfirst.app_v2.modules;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.elvero.communityfirst.app_v2.utils.Utils;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.util.HashMap;
import java.util.Map;

/**
 * Its static getBroadcastIntentFilter hides BaseModule's, so NAVBAR_RIGHT_BUTTON_STATE is not in
 * this module's filter.
 */
public class DirectoryModule extends BaseModule {
    // Action keys
    // User directory page
    public static final String DIRECTORY_USER_PAGE = "DIRECTORY_USER_PAGE";
    // Chat navigation page
    public static final String CHAT_NAVIGATION_PAGE = "CHAT_NAVIGATION_PAGE";

    // Intent data
    public static final String DATA_KEY = "data";


    public DirectoryModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "DirectoryModule";
    }

    public static IntentFilter getBroadcastIntentFilter() {
        // Create a broadcast receiver to receive actions from the JS.
        // Currently, we are only taking into consideration actions received from the Directory JS.
        IntentFilter intentFilter = new IntentFilter();
        // Directory user page
        intentFilter.addAction(DIRECTORY_USER_PAGE);
        // Directory chat navigation page
        intentFilter.addAction(CHAT_NAVIGATION_PAGE);
        return intentFilter;
    }

    /**
     * A current Activity is needed for LocalBroadcastManager. The action is sent even if it is not
     * one of this module's two actions.
     */
    @ReactMethod
    public void transitTo(String actionKey, ReadableMap value)    {
        // use this to send events from JS to your react native application
        Intent intent = getIntent(actionKey, value);
        LocalBroadcastManager.getInstance(getCurrentActivity()).sendBroadcast(intent);
    }

    /**
     * Creates an intent with the given actionKey and data
     *
     * @return Intent
     */
    private Intent getIntent(String actionKey, ReadableMap value) {
        Intent intent = new Intent();
        intent.setAction(actionKey);
        Bundle bundle = new Bundle();
        // With null data no "data" extra is added. Otherwise "flowLevel" is forced to the action
        // key.
        HashMap<String, Object> data = (HashMap) Utils.toMap(value);
        if (data != null) {
            data.put("flowLevel", actionKey);
            bundle.putSerializable(DATA_KEY, data);
        }
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * These names must match the actions registered in getBroadcastIntentFilter.
     */
    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        constants.put("DIRECTORY_USER_PAGE",DIRECTORY_USER_PAGE);
        constants.put("CHAT_NAVIGATION_PAGE",CHAT_NAVIGATION_PAGE);
        return constants;
    }

}
