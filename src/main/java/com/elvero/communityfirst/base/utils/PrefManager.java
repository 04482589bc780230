/*
 * Wraps one SharedPreferences instance handed in through Initiate and gives typed getters and
 * setters keyed by the string constants declared here. Strings, ints and booleans are written with
 * apply, which returns before the data reaches disk, while string sets, clearing and deletion use
 * commit, which writes synchronously. Getters fall back to fixed values when a key is absent: an
 * empty string, -1, true unless another default is passed, or null for sets. Nothing is cached
 * here, so each call goes straight to the underlying preferences.
 */
package com.elvero.communityfirst.base.utils;

import android.content.SharedPreferences;

import java.util.HashSet;

public class PrefManager {

    /**
     * The only state; every method reads or writes through this object.
     */
    private SharedPreferences mPreferences;
    //keys to persist data
    public static final String PREF_USER_ID_KEY_STR = "userId";
    public static final String PREF_TOKEN_KEY_STR = "token";
    public static final String PREF_LOCALE_KEY_STR = "locale";
    public static final String PREF_IS_ONE_APP_FOR_ALL_STR = "isOneAppForAll";
    public static final String PREF_IS_MIXPANEL_ON_STR = "isMixpanelOn";
    public static final String PREF_LOGIN_DATA_KEY_STR = "PREF_LOGIN_DATA_KEY_STR";
    public static final String PREF_LOGIN_FIRST_KEY_STR = "LOGIN_FIRST_KEY_STR";
    public static final String PREF_LOGIN_SECOND_KEY_STR = "LOGIN_SECOND_KEY_STR";
    public static final String PREF_LOGIN_TOKEN_KEY_STR = "loginToken";
    public static final String PREF_OAFL_PRIMARY_COLOR = "PREF_OAFL_PRIMARY_COLOR";
    public static final String PREF_OAFL_SECONDARY_COLOR = "PREF_OAFL_SECONDARY_COLOR";
    public static final String PREF_OAFL_SERVER_URL = "PREF_OAFL_SERVER_URL";
    public static final String PREF_OAFL_COMPANEY_URL = "PREF_OAFL_COMPANEY_URL";
    public static final String PREF_OAFL_LOCALE = "PREF_OAFL_LOCALE";
    public static final String PREF_OAFL_CLIENT_NAME = "PREF_OAFL_CLIENT_NAME";
    public static final String PREF_OAFL_THEME_LOGO_URL = "PREF_OAFL_THEME_LOGO_URL";
    public static final String PREF_OAFL_APP_NAME = "PREF_OAFL_APP_NAME";
    public static final String PREF_OAFL_COMPANY_CODE_KEY_STR = "PREF_COMPANY_CODE_KEY_STR";
    public static final String CONF_EMAIL_ADDRESS_KEY_STR = "SEND_TO_SUPPORT_EMAIL_ADDRESS";
    public static final String CONF_PHONE_KEY_STR = "SEND_TO_SUPPORT_PHONE_NUMBER";
    public static final String PREF_USER_FULL_NAME_KEY_STR = "PREF_USER_FULL_NAME_KEY_STR";
    public static final String PREF_USER_PHONE_NUMBER_NAME_KEY_STR = "PREF_USER_PHONE_NUMBER_NAME_KEY_STR";
    public static final String PREF_REMINDERS_IDS_KEY_STR = "PREF_REMINDERS_IDS_KEY_STR";
    public static final String PREF_REMINDER_DELAY_KEY_STR = "PREF_REMINDER_DELAY_KEY_STR";
    public static final String PREF_SOUND_ENABLED = "SOUND_ENABLED";
    public static final String PREF_SHOULD_DO_DEEP_LINKING = "PREF_SHOULD_DO_DEEP_LINKING";
    public static final String PREF_SHOULD_DO_DEEP_LINKING_WITH_REMINDER_ASSET_FLOW_DATA = "PREF_SHOULD_DO_DEEP_LINKING_WITH_REMINDER_ASSET_FLOW_DATA";
    public static final String PREF_DID_RECEIVE_NEW_CONTENT_PUSH_NOTIFICATIONS = "PREF_DID_RECEIVE_NEW_CONTENT_PUSH_NOTIFICATIONS";




    /**
     * Private, so instances come only from Initiate.
     */
    private PrefManager(SharedPreferences preferences) {
        this.mPreferences = preferences;
    }


    /**
     * Each call builds a new wrapper, but wrappers made over the same preferences object read and
     * write the same data.
     */
    public static PrefManager Initiate(SharedPreferences preferences) {
        return new PrefManager(preferences);
    }



    public void setCommonPrefString(String key, String value) {
        // A null key or value is ignored rather than stored, so any earlier value stays in place.
        if (key == null || value == null) {
            return;
        }
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public void setCommonPrefHashSet(String key, HashSet<String> value) {
        if (key == null || value == null) {
            return;
        }
        SharedPreferences.Editor editor = mPreferences.edit();
        // An empty set removes the key, so a later getCommonPrefHashSet returns null instead of an
        // empty set.
        if (value.size() == 0) {
            editor.remove(key);
        } else {
            editor.putStringSet(key, value);
        }
        editor.commit();
    }


    public String getCommonPrefString(String key) {
        // An absent key reads as "", so a stored empty string looks the same as no value;
        // isPrefExists tells them apart.
        return mPreferences.getString(key, "");
    }

    public HashSet<String> getCommonPrefHashSet(String key) {
        //can return null !!
        return (HashSet<String>) mPreferences.getStringSet(key, null);
    }

    public void setCommonPrefInt(String key, int value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public boolean isPrefExists(String key) {
        return mPreferences.contains(key);
    }

    public int getCommonPrefInt(String key) {
        // An absent key reads as -1, which matches a stored -1.
        return mPreferences.getInt(key, -1);
    }

    public boolean getCommonPrefBool(String key, boolean _default) {
        return mPreferences.getBoolean(key, _default);
    }

    public boolean getCommonPrefBool(String key) {
        // An absent key reads as true.
        return mPreferences.getBoolean(key, true);
    }

    public void setCommonPrefBool(String key, boolean value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public void ClearSharedPref() {
        // Removes every key in the file, including ones not named by the constants above.
        mPreferences.edit().clear().commit();
    }

    public void deleteSharedPref(String keyStr) {
        // A null key is ignored and nothing is removed.
        if(keyStr == null){
            return;
        }
        mPreferences.edit().remove(keyStr).commit();
    }
}
