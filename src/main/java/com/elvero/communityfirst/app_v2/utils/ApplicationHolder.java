/*
 * Keeps one Application in a static field. setApplication must run before getApplication, or
 * getApplication fails its not-null assertion.
 */
package com.elvero.communityfirst.app_v2.utils;

import android.app.Application;

import com.facebook.infer.annotation.Assertions;

public class ApplicationHolder {

    private static Application sApplication;

    public static void setApplication(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return Assertions.assertNotNull(sApplication);
    }
}
