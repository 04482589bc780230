package com.mobilesson;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.elvero.communityfirst.app_v2.utils.ApplicationHolder;
import com.elvero.communityfirst.base.managers.ImagesManager;
import com.elvero.communityfirst.base.managers.MixpanelManager;
import com.elvero.communityfirst.base.managers.PhoneNumberValidationDataManager;
import com.elvero.communityfirst.base.managers.PreferencesDataManager;
import com.elvero.communityfirst.base.managers.UserDataManager;
import com.elvero.communityfirst.base.managers.WorkingLearningPathManager;
import com.elvero.communityfirst.base.utils.StringUtils;
import com.elvero.communityfirst.app.R;
import com.taltavik.Taltavik;

/**
 * The application. It sets up the managers every screen, service and receiver relies on before
 * any of them runs.
 */
public class MainApplication extends Application {

    private static final String TAG = "MainApplication";

    private static WorkingLearningPathManager sWorkingLearningPathManager;

    @Override
    public void onCreate() {
        super.onCreate();

        ApplicationHolder.setApplication(this);
        PreferencesDataManager.Initialize(this);
        UserDataManager.Initialize(this);
        MixpanelManager.Initialize(this);
        Taltavik.start(this, getString(R.string.taltavik_api_key));
    }

    /**
     * A user is logged in while a login token from the server is stored; logout and a failed
     * login remove it.
     */
    public boolean isUserLoggedin() {
        return !StringUtils.IsNullOrEmpty(UserDataManager.getInstance().getLoginToken());
    }

    public void googleAnalyticsSetScreenName(String screenName) {
        Log.d(TAG, "screen: " + screenName);
    }

    /**
     * Development builds: the server and the Mixpanel toggle were just picked, so Mixpanel is set up
     * again to follow the toggle.
     */
    public void afterSelectServerAndThemeInDevelopmentMode() {
        MixpanelManager.Initialize(this);
    }

    /**
     * The activity cannot go on without its data; it is closed.
     */
    public static void HandleCriticalError(Activity activity) {
        Log.e(TAG, "critical error in " + activity.getClass().getSimpleName());
        activity.finish();
    }

    /**
     * Removes the signed-in user's data; the theme stays.
     */
    public static void RemoveUserDataFromPref() {
        PreferencesDataManager preferencesDataManager = PreferencesDataManager.getInstance();
        preferencesDataManager.deleteSharedPref("userId");
        preferencesDataManager.deleteSharedPref("token");
        preferencesDataManager.deleteSharedPref("loginToken");
        preferencesDataManager.deleteSharedPref("LOGIN_FIRST_KEY_STR");
        preferencesDataManager.deleteSharedPref("LOGIN_SECOND_KEY_STR");
        preferencesDataManager.deleteSharedPref("PREF_USER_FULL_NAME_KEY_STR");
        preferencesDataManager.deleteSharedPref("PREF_USER_PHONE_NUMBER_NAME_KEY_STR");
        preferencesDataManager.deleteSharedPref("PREF_LOGIN_DATA_KEY_STR");
    }

    /**
     * The phone number verification under way, or null when none has been entered.
     */
    public static PhoneNumberValidationDataManager getPhoneNumberValidationDataManager() {
        PhoneNumberValidationDataManager manager = PhoneNumberValidationDataManager.getInstance();
        return StringUtils.IsNullOrEmpty(manager.getRequestId()) ? null : manager;
    }

    public static synchronized WorkingLearningPathManager workingLearningPathManager() {
        if (sWorkingLearningPathManager == null) {
            sWorkingLearningPathManager = new WorkingLearningPathManager();
        }
        return sWorkingLearningPathManager;
    }

    public static ImagesManager filesManager() {
        return ImagesManager.getInstance(ApplicationHolder.getApplication());
    }
}
