/*
 * Keeps one shared instance that reads and writes the user's id, name, phone number, tokens and
 * login keys as common string preferences through PreferencesDataManager, so these values live
 * outside this object. The user type alone is held in memory. Initialize must be called once
 * before getInstance returns anything but null. Setting the user id also passes it to Flurry
 * analytics.
 */
package com.elvero.communityfirst.base.managers;

import android.content.Context;

import com.elvero.communityfirst.base.common.DataObjects.UserType;
import com.flurry.android.FlurryAgent;

/*
Description:
manage user data
 */
public class UserDataManager {

    private static volatile UserDataManager instance = null;
    private UserDataManager() {
    }
    /**
     * Held only in memory, so isManager returns false after every new start until setUserType is
     * called again.
     */
    private UserType mUserType = null;

    /**
     * Creates the instance and runs init exactly once, guarded by double-checked locking on the
     * volatile field.
     */
    public static void Initialize(Context context) {
        if (instance == null) {
            synchronized (UserDataManager.class) {
                if (instance == null) {
                    instance = new UserDataManager();
                    instance.init(context);
                }
            }
        }
    }
    public void init(Context context) {

    }

    /**
     * Returns null until Initialize has run.
     */
    public static UserDataManager getInstance() {
        return instance;
    }

    public void setUserType(String type)
    {
        mUserType = new UserType(type);
    }

    public boolean isManager()
    {
        if(mUserType == null) {
            return false;
        }

        return mUserType.isManager();
    }

    public String getUserId()
    {
        return PreferencesDataManager.getInstance().getCommonPrefString("userId");

    }

    public String getUserFullName()
    {
        String fullName = PreferencesDataManager.getInstance().getCommonPrefString("PREF_USER_FULL_NAME_KEY_STR");
        // With no stored name, callers get "Guest", so this method never returns null.
        if(fullName == null)
            fullName = "Guest";

        return fullName;
    }

    public String getUserPhoneNumber()
    {
         return PreferencesDataManager.getInstance().getCommonPrefString("PREF_USER_PHONE_NUMBER_NAME_KEY_STR");
    }

    public String getUserFirstName()
    {
        String firstName = null;
        String fullName = getUserFullName();
        if(fullName != null)
        {
            // The limit of 2 splits only at the first space: "first middle last" gives "first",
            // and a name with no space is returned whole.
            String[] info  = fullName.split(" ",2); // limit to 2
            firstName = info[0];
        }
        return firstName;
    }

    public void setLoginFirstKeyStr(String loginFirstKey)
    {
        PreferencesDataManager.getInstance().setCommonPrefString("LOGIN_FIRST_KEY_STR",loginFirstKey);
    }

    public void setLoginSecondKeyStr(String loginSecondKey)
    {
        PreferencesDataManager.getInstance().setCommonPrefString("LOGIN_SECOND_KEY_STR",loginSecondKey);

    }

    public String getLoginFirstKeyStr()
    {
        return PreferencesDataManager.getInstance().getCommonPrefString("LOGIN_FIRST_KEY_STR");
    }

    public String getLoginSecondKeyStr()
    {
        return PreferencesDataManager.getInstance().getCommonPrefString("LOGIN_SECOND_KEY_STR");
    }

    public void setUserId(String userId) {
        PreferencesDataManager.getInstance().setCommonPrefString("userId", userId);
        // The same id is also set as the user id in Flurry analytics, so analytics events carry
        // it.
        FlurryAgent.setUserId(userId);
     }

    public void setUserName(String userName) {
        PreferencesDataManager.getInstance().setCommonPrefString("PREF_USER_FULL_NAME_KEY_STR", userName);
    }

    public void setUserPhoneNumber(String phoneNumber) {
        PreferencesDataManager.getInstance().setCommonPrefString("PREF_USER_PHONE_NUMBER_NAME_KEY_STR", phoneNumber);
    }

    public void setToken(String token) {
        PreferencesDataManager.getInstance().setCommonPrefString("token", token);
    }

    public String getToken() {
        return PreferencesDataManager.getInstance().getCommonPrefString("token");
    }


    public void setLoginToken(String loginToken)
    {
        PreferencesDataManager.getInstance().setCommonPrefString("loginToken",loginToken);
    }

    public String getLoginToken()
    {
        return PreferencesDataManager.getInstance().getCommonPrefString("loginToken");
    }

}
