/*
 * Connects the phone-number verification flow in JavaScript to native activities. verify stores
 * the code for a guid in PhoneNumberValidationDataManager and then opens LoginValidationActivity.
 * back clears the company code and restarts from SplashScreenActivity.
 */
package com.elvero.communityfirst.app_v2.modules;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elvero.communityfirst.app.LoginValidationActivity;
import com.elvero.communityfirst.app.SplashScreenActivity;
import com.elvero.communityfirst.base.managers.PhoneNumberValidationDataManager;
import com.elvero.communityfirst.base.managers.ThemeDataSourceManager.ThemeDataSourceManager;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

public class VerifyModule extends BaseModule {

    public VerifyModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void verify(String guid, String code)
    {
        PhoneNumberValidationDataManager.getInstance().setCode(guid, code);
        Context context = getReactApplicationContext();

        // The activity is started from the application context rather than an Activity, so
        // FLAG_ACTIVITY_NEW_TASK is required or Android rejects the start.
        Intent intent = new Intent(context, LoginValidationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @ReactMethod
    public void back() {
        // With no current activity the call does nothing. Otherwise the work runs on the UI thread
        // because it finishes that activity.
        final Activity activity = getCurrentActivity();
        if (activity != null) {

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The company code is set to an empty string before finish and the restart, so
                    // SplashScreenActivity starts after the change.
                    ThemeDataSourceManager.getInstance(activity).setCompanyCode("");

                    activity.finish();
                    Context context = getReactApplicationContext();
                    Intent intent = new Intent(context, SplashScreenActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public String getName() {
        return "VerifyModule";
    }
}
