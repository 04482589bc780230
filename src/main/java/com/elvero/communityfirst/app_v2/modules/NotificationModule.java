package com.elvero.communityfirst.app_v2.modules;

import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

import java.util.HashMap;
import java.util.Map;

/**
 * Relays badge show and hide requests from JS as local broadcasts for receivers using
 * getBroadcastIntentFilter.
 */
public class NotificationModule extends BaseModule {

    // Show notification badge
    public static final String SHOW_NOTIFICATION_BADGE_WITH_COUNTER = "SHOW_NOTIFICATION_BADGE_WITH_COUNTER";
    // Hide notification badge
    public static final String HIDE_NOTIFICATION_BADGE_WITH_COUNTER = "HIDE_NOTIFICATION_BADGE_WITH_COUNTER";
    // Counter
    public static final String COUNTER_KEY = "COUNTER_KEY";

    public NotificationModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "NotificationModule";
    }

    public static IntentFilter getBroadcastIntentFilter() {
        // Create a broadcast receiver to receive actions from the JS.
        IntentFilter intentFilter = new IntentFilter();
        // Hide notification badge
        intentFilter.addAction(HIDE_NOTIFICATION_BADGE_WITH_COUNTER);
        // Show notification badge
        intentFilter.addAction(SHOW_NOTIFICATION_BADGE_WITH_COUNTER);
        return intentFilter;
    }

    /**
     * The hide broadcast carries no extra. A current Activity is required for
     * LocalBroadcastManager.
     */
    @ReactMethod
    public void hideNotificationBadgeWithCounter() {
        // use this to send events from JS to your react native application
        Intent intent = new Intent();
        intent.setAction(HIDE_NOTIFICATION_BADGE_WITH_COUNTER);
        LocalBroadcastManager.getInstance(getCurrentActivity()).sendBroadcast(intent);
    }

    /**
     * The count travels under COUNTER_KEY, and receivers read it from there.
     */
    @ReactMethod
    public void showNotificationBadgeWithCounter(int count) {
        // use this to send events from JS to your react native application
        Intent intent = new Intent();
        intent.setAction(SHOW_NOTIFICATION_BADGE_WITH_COUNTER);
        intent.putExtra(COUNTER_KEY, count);
        LocalBroadcastManager.getInstance(getCurrentActivity()).sendBroadcast(intent);
    }

    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        constants.put("SHOW_NOTIFICATION_BADGE_WITH_COUNTER", SHOW_NOTIFICATION_BADGE_WITH_COUNTER);
        constants.put("HIDE_NOTIFICATION_BADGE_WITH_COUNTER", HIDE_NOTIFICATION_BADGE_WITH_COUNTER);
        return constants;
    }
}
