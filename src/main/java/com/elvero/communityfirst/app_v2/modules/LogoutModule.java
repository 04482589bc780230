/*
 * Signs the user out on request from JavaScript. It clears theme data, the in-memory AppData and
 * the stored user preferences, then restarts the app at the splash screen.
 */
package com.elvero.communityfirst.app_v2.modules;

import android.content.Context;
import android.content.Intent;

import com.elvero.communityfirst.app.SplashScreenActivity;
import com.elvero.communityfirst.base.common.DataObjects.AppData;
import com.elvero.communityfirst.base.managers.ThemeDataSourceManager.ThemeDataSourceManager;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.mobilesson.MainApplication;

public class LogoutModule extends BaseModule {

    public LogoutModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void logout() {
        Context context = getReactApplicationContext();


        ThemeDataSourceManager.getInstance(context).clear(context);
        if(AppData.get() != null){
            AppData.get().clear();
        }

        MainApplication.RemoveUserDataFromPref();

        Intent intent = new Intent(context, SplashScreenActivity.class);
        // NEW_TASK is required to start an activity from the application context, and CLEAR_TASK
        // removes the existing back stack so Back cannot return to signed-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    public String getName() {
        return "LogoutModule";
    }
}
