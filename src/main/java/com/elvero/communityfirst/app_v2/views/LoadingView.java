/*
 * Starts the React component registered as LoadingView with the default empty launch options
 * inherited from ReactNativeBaseView.
 */
package com.elvero.communityfirst.app_v2.views;

import android.content.Context;
import android.util.AttributeSet;

public class LoadingView extends ReactNativeBaseView {
    private static final String MODULE_NAME = "LoadingView";

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingView(Context context) {
        super(context);
    }

    @Override
    protected String getMoudleName() {
        return MODULE_NAME;
    }
}
