/*
 * Starts the UpdateApp React component. It passes either a forced-update flag or the component
 * bundle stored in AppData.
 */
package com.elvero.communityfirst.app_v2.views;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.elvero.communityfirst.base.common.DataObjects.AppData;

public class UpdateAppView extends ReactNativeBaseView {
    private static final String MODULE_NAME = "UpdateApp";

    public UpdateAppView(Context context) {
        super(context);
    }

    public UpdateAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Force mode applies when there is no AppData or when its login data is empty.
     */
    public boolean isForceUpdataApp() {
        return AppData.get() == null || AppData.get().isLoginDataEmpty();
    }

    @Override
    protected Bundle getLaunchOptions() {
        // In force mode the props hold the string forceUpdate under "data"; otherwise AppData's
        // components bundle is passed as it is.
        if (isForceUpdataApp()) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", "forceUpdate");

            return bundle;
        }

        return AppData.get().getComponentsBundle();
    }

    @Override
    protected String getMoudleName() {
        return MODULE_NAME;
    }
}
