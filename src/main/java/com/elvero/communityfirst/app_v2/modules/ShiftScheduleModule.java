/*
 * Lets the JavaScript side of a React Native app open native shift-schedule screens by sending
 * local broadcasts. JavaScript reads the action strings from getConstants and passes one back to
 * transitTo with a parameter map, which is wrapped in an Intent whose action is that string.
 * updateShiftId instead sends an UPDATE_SHIFT_ID broadcast carrying only an id under SHIFT_ID.
 * Native receivers get these by registering with getBroadcastIntentFilter.
 */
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

public class ShiftScheduleModule extends BaseModule {

    public static final String SHIFT_SCHEDULE_SHIFT_DETAILS_PAGE = "SHIFT_SCHEDULE_SHIFT_DETAILS_PAGE";
    public static final String SHIFT_SCHEDULE_STATUS_AND_NOTES_PAGE = "SHIFT_SCHEDULE_STATUS_AND_NOTES_PAGE";
    public static final String CHAT_NAVIGATION_PAGE = "CHAT_NAVIGATION_PAGE";
    public static final String DIRECTORY_USER_PAGE = "DIRECTORY_USER_PAGE";
    public static final String DATA_KEY = "data";

    public static final String SHIFT_ID = "SHIFT_ID";
    public static final String UPDATE_SHIFT_ID = "UPDATE_SHIFT_ID";

    /**
     * Includes UPDATE_SHIFT_ID, which getConstants leaves out because JavaScript sends it only
     * through updateShiftId.
     */
    public static IntentFilter getBroadcastIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SHIFT_SCHEDULE_SHIFT_DETAILS_PAGE);
        intentFilter.addAction(SHIFT_SCHEDULE_STATUS_AND_NOTES_PAGE);
        intentFilter.addAction(CHAT_NAVIGATION_PAGE);
        intentFilter.addAction(UPDATE_SHIFT_ID);
        intentFilter.addAction(DIRECTORY_USER_PAGE);
        return intentFilter;
    }

    public ShiftScheduleModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public Map<String, Object> getConstants() {
        // Each key maps to itself, so JavaScript can pass the value it receives straight back as
        // flowLevel.
        final Map<String, Object> constants = new HashMap<>();
        constants.put(SHIFT_SCHEDULE_SHIFT_DETAILS_PAGE, SHIFT_SCHEDULE_SHIFT_DETAILS_PAGE);
        constants.put(SHIFT_SCHEDULE_STATUS_AND_NOTES_PAGE, SHIFT_SCHEDULE_STATUS_AND_NOTES_PAGE);
        constants.put(CHAT_NAVIGATION_PAGE, CHAT_NAVIGATION_PAGE);
        constants.put(DIRECTORY_USER_PAGE, DIRECTORY_USER_PAGE);
        return constants;
    }

    @ReactMethod
    public void transitTo(String flowLevel, ReadableMap data) {
        LocalBroadcastManager.getInstance(getCurrentActivity()).sendBroadcast(getIntent(flowLevel, data));
    }

    @ReactMethod
    public void updateShiftId(String shiftId) {
        Intent intent = new Intent();
        intent.setAction(UPDATE_SHIFT_ID);
        intent.putExtra(SHIFT_ID, shiftId);
        LocalBroadcastManager.getInstance(getCurrentActivity()).sendBroadcast(intent);
    }

    /**
     * Example: flowLevel "CHAT_NAVIGATION_PAGE" with data {id: "x"} gives action
     * CHAT_NAVIGATION_PAGE and a "data" extra holding {id: "x", flowLevel:
     * "CHAT_NAVIGATION_PAGE"}. If Utils.toMap returns null, the bundle stays empty and the intent
     * carries only its action.
     */
    private Intent getIntent(String flowLevel, ReadableMap data) {
        Intent intent = new Intent();
        intent.setAction(flowLevel);
        Bundle bundle = new Bundle();
        // The cast requires Utils.toMap to return a HashMap, and a HashMap is Serializable, so
        // putSerializable can store it.
        HashMap<String, Object> params = (HashMap<String, Object>) Utils.toMap(data);
        if (params != null) {
            params.put("flowLevel", flowLevel);
            bundle.putSerializable(DATA_KEY, params);
        }

        intent.putExtras(bundle);

        return intent;
    }

    @Override
    public String getName() {
        return "ShiftScheduleModule";
    }
}
