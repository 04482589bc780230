package com.elvero.communityfirst.base.managers;

import android.content.Context;
import android.util.Log;

import com.elvero.communityfirst.base.networking.ConnectionHandler;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the page data of the last push message, a JSON array such as
 * [{"lpid":"chat","type":"chat","conversationId":"..."}], in the common preferences. Only its first
 * item is read.
 */
public class PushNotificationsDataManager {

    private static final String TAG = "PushNotificationsDataManager";
    private static final String PREF_PUSH_MESSAGE_DATA = "PREF_PUSH_MESSAGE_DATA";

    private static volatile PushNotificationsDataManager instance = null;

    private PushNotificationsDataManager() {
    }

    public static PushNotificationsDataManager getInstance() {
        if (instance == null) {
            synchronized (PushNotificationsDataManager.class) {
                if (instance == null) {
                    instance = new PushNotificationsDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null message is ignored and leaves the stored data as it was.
     */
    public void savePushMessage(Context context, String pushMessages) {
        PreferencesDataManager.getInstance().setCommonPrefString(PREF_PUSH_MESSAGE_DATA, pushMessages);
    }

    public boolean isChatMessage(Context context) {
        try {
            JSONObject message = firstPushMessage();
            return message != null && ConnectionHandler.CHAT_TYPE_PARAM_NAME.equals(message.optString(ConnectionHandler.TYPE_PARAM));
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
            return false;
        }
    }

    /**
     * The first item as a map, or null when nothing is stored.
     */
    public HashMap<String, Object> getPushMessageData(Context context) {
        try {
            JSONObject message = firstPushMessage();
            if (message == null) {
                return null;
            }
            return new Gson().fromJson(message.toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
            return null;
        }
    }

    /**
     * The first item as a JSON object string, or null when nothing is stored.
     */
    public String getPushMessageContentData(Context context) throws JSONException {
        JSONObject message = firstPushMessage();
        return message == null ? null : message.toString();
    }

    public boolean isNewContentPushMessage(Context context) throws JSONException {
        JSONObject message = firstPushMessage();
        return message != null && ConnectionHandler.NEW_BADGE_TYPE_PARAM_NAME.equals(message.optString(ConnectionHandler.TYPE_PARAM));
    }

    public void removePushMessageData(Context context) {
        PreferencesDataManager.getInstance().deleteSharedPref(PREF_PUSH_MESSAGE_DATA);
    }

    /**
     * Holds nothing in memory to drop; like AppData.clear, it keeps the stored data, which a stored
     * chat push still needs after the login that clears AppData.
     */
    public void clear() {
    }

    private JSONObject firstPushMessage() throws JSONException {
        String pushMessages = PreferencesDataManager.getInstance().getCommonPrefString(PREF_PUSH_MESSAGE_DATA);
        if (pushMessages == null) {
            return null;
        }
        return new JSONArray(pushMessages).optJSONObject(0);
    }
}
