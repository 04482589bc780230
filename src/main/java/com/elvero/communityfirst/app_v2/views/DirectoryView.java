/*
 * Starts the React component registered as DirectoryNavigator and passes it the hosting activity's
 * navigation data through the inherited launch options.
 */
package com.elvero.communityfirst.app_v2.views;

import android.content.Context;
import android.util.AttributeSet;

public class DirectoryView extends ReactNativeBaseNavigationView {
    private static final String MODULE_NAME = "DirectoryNavigator";

    public DirectoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DirectoryView(Context context) {
        super(context);
    }

    @Override
    protected String getMoudleName() {
        return MODULE_NAME;
    }
}
