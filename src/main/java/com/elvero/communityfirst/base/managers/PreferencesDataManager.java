package com.elvero.communityfirst.base.managers;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's common preferences, one SharedPreferences file shared by every manager. Unlike
 * PrefManager, a missing string reads as null.
 */
public class PreferencesDataManager {

    private static final String PREFERENCES_NAME = "PreferencesDataManager";

    private static volatile PreferencesDataManager instance = null;

    private SharedPreferences mPreferences;

    private PreferencesDataManager(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only the first call creates the instance; later calls keep it.
     */
    public static void Initialize(Context context) {
        if (instance == null) {
            synchronized (PreferencesDataManager.class) {
                if (instance == null) {
                    instance = new PreferencesDataManager(context);
                }
            }
        }
    }

    /**
     * Returns null until Initialize has run.
     */
    public static PreferencesDataManager getInstance() {
        return instance;
    }

    public void setCommonPrefString(String key, String value) {
        // A null key or value is ignored; use deleteSharedPref to remove a key.
        if (key == null || value == null) {
            return;
        }
        mPreferences.edit().putString(key, value).apply();
    }

    public String getCommonPrefString(String key) {
        return mPreferences.getString(key, null);
    }

    public void setCommonPrefBool(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public boolean getCommonPrefBool(String key, boolean _default) {
        return mPreferences.getBoolean(key, _default);
    }

    public boolean getCommonPrefBool(String key) {
        // A missing key counts as true.
        return mPreferences.getBoolean(key, true);
    }

    public boolean isPrefExists(String key) {
        return mPreferences.contains(key);
    }

    public HashSet<String> getCommonPrefHashSet(String key) {
        // A copy, since the set SharedPreferences returns must not be changed; null when missing.
        Set<String> set = mPreferences.getStringSet(key, null);
        return set == null ? null : new HashSet<>(set);
    }

    public void setCommonPrefHashSet(String key, HashSet<String> value) {
        if (key == null || value == null) {
            return;
        }
        // An empty set removes the key, so reading it back gives null.
        if (value.isEmpty()) {
            mPreferences.edit().remove(key).commit();
        } else {
            mPreferences.edit().putStringSet(key, value).commit();
        }
    }

    public void ClearSharedPref() {
        mPreferences.edit().clear().commit();
    }

    public void deleteSharedPref(String keyStr) {
        if (keyStr == null) {
            return;
        }
        mPreferences.edit().remove(keyStr).commit();
    }

    public void setSupportEmail(String supportEmail) {
        setCommonPrefString("SEND_TO_SUPPORT_EMAIL_ADDRESS", supportEmail);
    }

    public void setSupportPhone(String supportPhone) {
        setCommonPrefString("SEND_TO_SUPPORT_PHONE_NUMBER", supportPhone);
    }

    /**
     * "" when no phone is stored, since the result is formatted into user-facing text.
     */
    public String getSupportPhone(Context context) {
        String supportPhone = getCommonPrefString("SEND_TO_SUPPORT_PHONE_NUMBER");
        return supportPhone == null ? "" : supportPhone;
    }

    public boolean isSoundEnabled() {
        return getCommonPrefBool("SOUND_ENABLED", true);
    }

    public boolean getDidReceiveNewContentPushNotification() {
        return getCommonPrefBool("PREF_DID_RECEIVE_NEW_CONTENT_PUSH_NOTIFICATIONS", false);
    }

    public void setDidReceiveNewContentPushNotification(boolean didReceive) {
        setCommonPrefBool("PREF_DID_RECEIVE_NEW_CONTENT_PUSH_NOTIFICATIONS", didReceive);
    }
}
