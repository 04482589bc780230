/*
 * Lets JavaScript move between native course, content, chat, directory and shift-schedule screens.
 * transitTo sends a local broadcast whose action is one of the page strings from getConstants, and
 * any parameters go in a "data" extra. Native receivers get these broadcasts by registering with
 * getBroadcastIntentFilter.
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

public class TransitionModule extends BaseModule {

    /**
     * The constant is named COURSE_PAGE_KEY, but the action string that JavaScript receives and
     * sends back is "COURSES_PAGE".
     */
    public static final String COURSE_PAGE_KEY = "COURSES_PAGE";
    public static final String SECTIONS_PAGE = "SECTIONS_PAGE";
    public static final String SECTION_CONTENTS_PAGE = "SECTION_CONTENTS_PAGE";
    public static final String CONTENT_PAGE = "CONTENT_PAGE";
    /**
     * This is the same string as ShiftScheduleModule.CHAT_NAVIGATION_PAGE, so a receiver
     * registered with either module's filter gets chat-navigation broadcasts from both modules.
     */
    public static final String CHAT_NAVIGATION_PAGE = "CHAT_NAVIGATION_PAGE";
    public static final String FULL_SCREEN_CONTENT_PAGE = "FULL_SCREEN_CONTENT_PAGE";
    public static final String DIRECTORY_PAGE = "DIRECTORY_PAGE";
    public static final String SHIFT_SCHEDULE_PAGE = "SHIFT_SCHEDULE_PAGE";

    public static final String DATA_KEY = "data";

    public static IntentFilter getBroadcastIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(COURSE_PAGE_KEY);
        intentFilter.addAction(SECTIONS_PAGE);
        intentFilter.addAction(SECTION_CONTENTS_PAGE);
        intentFilter.addAction(CONTENT_PAGE);
        intentFilter.addAction(CHAT_NAVIGATION_PAGE);
        intentFilter.addAction(FULL_SCREEN_CONTENT_PAGE);
        intentFilter.addAction(DIRECTORY_PAGE);
        intentFilter.addAction(SHIFT_SCHEDULE_PAGE);
        return intentFilter;
    }

    public TransitionModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        constants.put(COURSE_PAGE_KEY, COURSE_PAGE_KEY);
        constants.put(SECTIONS_PAGE, SECTIONS_PAGE);
        constants.put(SECTION_CONTENTS_PAGE, SECTION_CONTENTS_PAGE);
        constants.put(CONTENT_PAGE, CONTENT_PAGE);
        constants.put(CHAT_NAVIGATION_PAGE, CHAT_NAVIGATION_PAGE);
        constants.put(FULL_SCREEN_CONTENT_PAGE, FULL_SCREEN_CONTENT_PAGE);
        constants.put(DIRECTORY_PAGE, DIRECTORY_PAGE);
        constants.put(SHIFT_SCHEDULE_PAGE, SHIFT_SCHEDULE_PAGE);
        return constants;
    }

    /**
     * The action is whatever string JavaScript passes. A receiver registered with
     * getBroadcastIntentFilter hears only the eight listed actions, so an unlisted flowLevel
     * reaches none of those receivers.
     */
    @ReactMethod
    public void transitTo(String flowLevel, ReadableMap data) {
        LocalBroadcastManager.getInstance(getCurrentActivity()).sendBroadcast(getIntent(flowLevel, data));
    }

    /**
     * Puts flowLevel into the parameter map as well as the action, so a receiver that reads only
     * the "data" extra still knows the target page. A null map from Utils.toMap leaves the extras
     * empty.
     */
    private Intent getIntent(String flowLevel, ReadableMap data) {
        Intent intent = new Intent();
        intent.setAction(flowLevel);
        Bundle bundle = new Bundle();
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
        return "TransitionModule";
    }
}
