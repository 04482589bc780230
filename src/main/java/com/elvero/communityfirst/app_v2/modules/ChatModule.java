/*
 * Exposes "ChatModule" to React Native JavaScript and turns its calls into in-app local
 * broadcasts. transitTo sends any action key, with the JS map attached as a serializable HashMap.
 * The navigation-bar call sends BaseModule's action instead. getConstants hands JS the same action
 * strings that getBroadcastIntentFilter registers, so both sides agree on the names.
 */
package com.elvero.communityfirst.app_v2.modules;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.elvero.communityfirst.app_v2.utils.Utils;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.util.HashMap;
import java.util.Map;

public class ChatModule extends ReactContextBaseJavaModule {

    // Intent data
    public static final String DATA_KEY = "data";

    public static final String CHAT_VIEW = "CHAT_VIEW";
    public static final String CHAT_INFO_VIEW = "CHAT_INFO_VIEW";
    public static final String USER_DIRECTORY = "USER_DIRECTORY";
    public static final String CONVERSATIONS_PAGE = "CONVERSATIONS_PAGE";
    public static final String CHAT_NEW_GROUP_ADD_MEMBERS_PAGE = "CHAT_NEW_GROUP_ADD_MEMBERS_PAGE";
    public static final String CHAT_NEW_GROUP_SET_NAME_PAGE = "CHAT_NEW_GROUP_SET_NAME_PAGE";
    public static final String CHAT_VIEW_IMAGE = "CHAT_VIEW_IMAGE";

    public ChatModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "ChatModule";
    }

    /**
     * Lists only the chat page actions; the navigation-bar action from
     * updateRightNavBarButtonEnableState needs BaseModule's filter to be received.
     */
    public static IntentFilter getBroadcastIntentFilter() {
        // Create a broadcast receiver to receive actions from the JS.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CHAT_VIEW);
        intentFilter.addAction(CHAT_INFO_VIEW);
        intentFilter.addAction(USER_DIRECTORY);
        intentFilter.addAction(CONVERSATIONS_PAGE);
        intentFilter.addAction(CHAT_NEW_GROUP_ADD_MEMBERS_PAGE);
        intentFilter.addAction(CHAT_NEW_GROUP_SET_NAME_PAGE);
        intentFilter.addAction(CHAT_VIEW_IMAGE);
        return intentFilter;
    }

    /**
     * Any action key is broadcast, but only receivers whose filter lists that key will receive it.
     */
    @ReactMethod
    public void transitTo(String actionKey, ReadableMap value)    {
        // use this to send events from JS to your react native application
        Intent intent = getIntent(actionKey, value);
        LocalBroadcastManager.getInstance(getCurrentActivity()).sendBroadcast(intent);
    }

    @ReactMethod
    public void updateRightNavBarButtonEnableState(boolean enableState) {
        Intent intent = new Intent();
        intent.setAction(BaseModule.NAVBAR_RIGHT_BUTTON_STATE);
        // Receivers read the new state from the boolean extra "enable".
        intent.putExtra("enable", enableState);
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
        // A null conversion leaves the bundle empty, so the intent then carries only its action.
        HashMap<String, Object> data = (HashMap) Utils.toMap(value);
        if (data != null) {
            // Adding "flowLevel" lets a receiver that reads only the data map still tell which
            // page was requested.
            data.put("flowLevel", actionKey);
            // HashMap is Serializable, which is what putSerializable requires.
            bundle.putSerializable(DATA_KEY, data);
        }
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        constants.put("CHAT_VIEW",CHAT_VIEW);
        constants.put("CHAT_INFO_VIEW",CHAT_INFO_VIEW);
        constants.put("USER_DIRECTORY",USER_DIRECTORY);
        constants.put("CONVERSATIONS_PAGE",CONVERSATIONS_PAGE);
        constants.put("CHAT_NEW_GROUP_ADD_MEMBERS_PAGE",CHAT_NEW_GROUP_ADD_MEMBERS_PAGE);
        constants.put("CHAT_NEW_GROUP_SET_NAME_PAGE",CHAT_NEW_GROUP_SET_NAME_PAGE);
        constants.put("CHAT_VIEW_IMAGE",CHAT_VIEW_IMAGE);
        return constants;
    }

}
