/*
 * Sends analytics events through one shared manager. Initialize creates the instance and, from the
 * stored toggle, sets or clears the Mixpanel client. identifyMixpanelUser attaches the user id,
 * full name and client name. Each track method builds a JSON property object and passes it to the
 * private track. Initialize must run after PreferencesDataManager is initialised and before
 * getInstance is used.
 */
package com.elvero.communityfirst.base.managers;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.elvero.communityfirst.app.R;
import com.elvero.communityfirst.base.managers.ThemeDataSourceManager.ThemeDataSourceManager;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Analytics events to Mixpanel. The instance always exists once initialised, but it talks to
 * Mixpanel only while the "isMixpanelOn" preference is set; otherwise every call does nothing.
 */
public class MixpanelManager {

    private static final String TAG = "MixpanelManager";

    /**
     * volatile makes the double-checked creation hand other threads a fully built instance.
     */
    private static volatile MixpanelManager instance = null;

    private MixpanelAPI mMixpanel;

    private MixpanelManager() {
    }

    /**
     * Safe to call again: each call reads the toggle anew, so turning it on or off takes effect on
     * the next call.
     */
    public static void Initialize(Application application) {
        if (instance == null) {
            synchronized (MixpanelManager.class) {
                if (instance == null) {
                    instance = new MixpanelManager();
                }
            }
        }

        // A missing toggle reads as false, so Mixpanel stays off until the preference is set to
        // true.
        boolean isMixpanelOn = PreferencesDataManager.getInstance().getCommonPrefBool("isMixpanelOn", false);
        // The client is replaced on every call and cleared when the toggle is off.
        instance.mMixpanel = isMixpanelOn
                ? MixpanelAPI.getInstance(application, application.getString(R.string.mixpanel_token))
                : null;
    }

    /**
     * Returns null until Initialize has run.
     */
    public static MixpanelManager getInstance() {
        return instance;
    }

    public void identifyMixpanelUser(Context context) {
        if (mMixpanel == null) {
            return;
        }

        UserDataManager userDataManager = UserDataManager.getInstance();
        String userId = userDataManager.getUserId();
        // The event identity and the people profile both get the same user id.
        mMixpanel.identify(userId);
        mMixpanel.getPeople().identify(userId);
        mMixpanel.getPeople().set("$name", userDataManager.getUserFullName());
        mMixpanel.getPeople().set("client", ThemeDataSourceManager.getInstance(context).themeClientName(context));
    }

    public void trackLogin(String eventName) {
        // Login events carry only their name and an empty property object.
        track(eventName, new JSONObject());
    }

    public void trackGetObject(int lpId, int sectionId, int contentId) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("lpId", lpId);
            properties.put("sectionId", sectionId);
            properties.put("contentId", contentId);
            // For example, trackGetObject(3, 7, 12) sends "Get Object" with lpId 3, sectionId 7
            // and contentId 12.
            track("Get Object", properties);
        } catch (JSONException e) {
            // A JSON failure is only logged; the event is dropped and nothing is thrown to the
            // caller.
            Log.e(TAG, e.toString());
        }
    }

    /**
     * completed is "1", "0" or null; a null value leaves the property out.
     */
    public void trackSetObject(int objectId, String completed) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("objectId", objectId);
            properties.putOpt("completed", completed);
            track("Set Object", properties);
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }
    }

    public void trackViewCourse(int courseId) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("courseId", courseId);
            track("View Course", properties);
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }
    }

    private void track(String eventName, JSONObject properties) {
        // Every track method passes through this one null check, so they all share the off switch.
        if (mMixpanel == null) {
            return;
        }

        mMixpanel.track(eventName, properties);
    }
}
