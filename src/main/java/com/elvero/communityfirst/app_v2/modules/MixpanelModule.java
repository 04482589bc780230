/*
 * Lets JavaScript report a course view to analytics by course id.
 */
package com.elvero.communityfirst.app_v2.modules;

import android.app.Application;

import com.elvero.communityfirst.app_v2.utils.ApplicationHolder;
import com.elvero.communityfirst.base.managers.MixpanelManager;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.mobilesson.MainApplication;

public class MixpanelModule extends BaseModule {

    public MixpanelModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void sendCourseViewEvent(int courseId) {

        Application app = ApplicationHolder.getApplication();
        // Initialization runs on every call, before getInstance, with the application cast to
        // MainApplication.
        MixpanelManager.Initialize((MainApplication) app);
        MixpanelManager.getInstance().trackViewCourse(courseId);
    }

    @Override
    public String getName() {
        return "MixpanelModule";
    }
}
