/*
 * Keeps one process-wide holder of the login JSON, saving each new blob to the common preferences
 * and reloading it from there when no instance exists yet. Callers supply the JSON through
 * setInstance, or get pulls it from the PREF_LOGIN_DATA_KEY_STR preference. Later calls parse the
 * blob with Gson into a map and convert it to a Bundle under the key "data". When the deep-linking
 * flag is set, the push or reminder payload is merged in under "pushContent" and the stored push
 * message is removed. clear marks the instance so that the next setInstance call replaces it.
 */
package com.elvero.communityfirst.base.common.DataObjects;

import android.content.Context;
import android.os.Bundle;

import com.elvero.communityfirst.app_v2.logic.local_reminders.RemindersManager;
import com.elvero.communityfirst.app_v2.utils.Utils;
import com.elvero.communityfirst.base.managers.PreferencesDataManager;
import com.elvero.communityfirst.base.managers.PushNotificationsDataManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import org.json.JSONException;

public class AppData
{
    /**
     * Shared instance; it stays null until a non-null JSON string arrives through setInstance,
     * directly or through get.
     */
    private static AppData mInstance = null;
    /**
     * Set by clear so that the next setInstance builds a fresh instance even though mInstance is
     * not null.
     */
    private static boolean mIsCleared = false;
    private String jsonBlob;
    private static final String messagesContainerID = "messages";

    private static final String TAG = "AppData";

    /**
     * Saving the blob here lets get rebuild the instance from preferences whenever mInstance is
     * null; the save is skipped while the preferences manager is unavailable.
     */
    private AppData(String jsonStr)
    {
        jsonBlob = jsonStr;

        if (jsonStr != null && PreferencesDataManager.getInstance() != null)
        {
            PreferencesDataManager.getInstance().setCommonPrefString("PREF_LOGIN_DATA_KEY_STR", jsonStr);
        }
    }



    /**
     * Returns null when nothing is cached and either the preferences manager is missing or the
     * stored string is null, because setInstance ignores null input.
     */
    public static AppData get()
    {
        if (null == mInstance)
        {
            if (PreferencesDataManager.getInstance() != null)
            {
                setInstance(PreferencesDataManager.getInstance().getCommonPrefString("PREF_LOGIN_DATA_KEY_STR"));
            }
        }
        return mInstance;
    }

    /**
     * Null input leaves the current instance untouched. The test is repeated inside the lock so
     * that two threads passing the first test together create only one instance.
     */
    public static void setInstance(String jsonStr)
    {
        if (jsonStr == null)
            return;

        if(null == mInstance || mIsCleared){
            synchronized (AppData.class)
            {
                if(null == mInstance || mIsCleared){
                    mInstance = new AppData(jsonStr);
                    mInstance.init();
                    mIsCleared = false;
                }
            }
        }
    }


    public void init()
    {

    }

    public boolean isShouldDoDeepLinking()
    {
        return PreferencesDataManager.getInstance().getCommonPrefBool("PREF_SHOULD_DO_DEEP_LINKING", false);
    }

    public void removeShouldHandleDeepLink()
    {
        PreferencesDataManager.getInstance().setCommonPrefBool("PREF_SHOULD_DO_DEEP_LINKING",  false);
    }


    /**
     * Parses the stored blob again on each call, so a key removed by removeDataFromLoginData is
     * already gone from the result.
     */
    public Bundle getComponentsBundle(){
        HashMap<String, Object> loginMap = new Gson().fromJson(jsonBlob, new TypeToken<HashMap<String, Object>>(){}.getType());

        Bundle bundle = new Bundle();
        Bundle componentsBundle = Utils.convertHashMapToBundle(loginMap);
        bundle.putBundle("data", componentsBundle);

        return bundle;
    }

    /**
     * Same as getComponentsBundle, except that when the deep-linking preference is true the push
     * payload is added under pushContent.
     */
    public Bundle getComponentsWithPushContentDataBundle(Context context){

        HashMap<String, Object> loginMap = new Gson().fromJson(jsonBlob, new TypeToken<HashMap<String, Object>>(){}.getType());

        if (isShouldDoDeepLinking())
        {
            // The app was opened through a deep link.

            String pushContentData = null;
            // A JSON failure is printed and treated as no payload, so the login data is still
            // returned.
            try {
                pushContentData = getPushContent(context);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (pushContentData != null)
            {
                HashMap<String, Object> pushContentMap = new Gson().fromJson(pushContentData, new TypeToken<HashMap<String, Object>>(){}.getType());

                // Because the stored push data is deleted right after merging, a second call
                // returns only the login data.
                loginMap.put("pushContent", pushContentMap);
                // removing the wanted push message content
                PushNotificationsDataManager.getInstance().removePushMessageData(context); // after getting the data delete the content.
            }
        }


        Bundle bundle = new Bundle();
        Bundle componentsBundle = Utils.convertHashMapToBundle(loginMap);
        bundle.putBundle("data", componentsBundle);

        return bundle;
    }


    /**
     * Push message data wins; the reminder content is used only when no push data is stored.
     */
    private String getPushContent(Context context) throws JSONException {
        //if this is a push when the data is saved in the push manager

        String pushMessageData = PushNotificationsDataManager.getInstance().getPushMessageContentData(context);

        if (pushMessageData == null)
            pushMessageData = RemindersManager.getInstance().getReminderContent();

        return pushMessageData;
    }


    public boolean isLoginDataEmpty(){
        return (jsonBlob == null || jsonBlob.length() == 0);
    }

    /**
     * True only when the key exists and maps to a non-null value; a null blob parses to a null map
     * and gives false.
     */
    public boolean isRecommendedVersionExists(){

        HashMap<String, Object> loginMap = new Gson().fromJson(jsonBlob, new TypeToken<HashMap<String, Object>>(){}.getType());
        Object o = null ;

        if (loginMap != null && loginMap.containsKey("recommended_version"))
            o = loginMap.get("recommended_version");

        return (o != null);
    }




    /**
     * Only the in-memory blob is rewritten; the copy saved in preferences keeps the removed key.
     */
    public void removeDataFromLoginData(String dataKeyNameToRemove){
        if(dataKeyNameToRemove == null)
            return;

        HashMap<String, Object> loginMap = new Gson().fromJson(jsonBlob, new TypeToken<HashMap<String, Object>>(){}.getType());
        if(loginMap.containsKey(dataKeyNameToRemove))
            loginMap.remove(dataKeyNameToRemove);

        jsonBlob = new Gson().toJson(loginMap);
    }


    /**
     * The instance stays in place, so get keeps returning it; the flag only lets the next
     * setInstance replace it.
     */
    public void clear()
    {
        mIsCleared = true;
        PushNotificationsDataManager.getInstance().clear();
    }
}
