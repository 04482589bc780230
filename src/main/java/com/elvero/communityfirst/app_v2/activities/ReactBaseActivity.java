package com.elvero.communityfirst.app_v2.activities;

import android.support.v7.app.AppCompatActivity;

import com.elvero.communityfirst.app_v2.logic.ReactManager;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

/**
 * Base of the app's activities. It hands its resume, pause, destroy and back to the shared
 * ReactInstanceManager, so React modules see the current activity.
 */
public class ReactBaseActivity extends AppCompatActivity implements DefaultHardwareBackBtnHandler {

    private ReactInstanceManager getReactInstanceManager() {
        return ReactManager.getInstance().getReactInstanceManager(getApplication());
    }

    @Override
    protected void onResume() {
        super.onResume();
        getReactInstanceManager().onHostResume(this, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getReactInstanceManager().onHostPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getReactInstanceManager().onHostDestroy(this);
    }

    /**
     * React gets the back press first and hands it back through invokeDefaultOnBackPressed.
     */
    @Override
    public void onBackPressed() {
        getReactInstanceManager().onBackPressed();
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }
}
