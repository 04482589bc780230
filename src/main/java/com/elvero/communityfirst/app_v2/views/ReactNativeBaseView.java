/*
 * Inflates a layout that holds a ReactRootView and starts a React application in it as soon as the
 * view is built. Subclasses choose the component with getMoudleName and its first props with
 * getLaunchOptions, and both are read once during construction.
 */
package com.elvero.communityfirst.app_v2.views;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.elvero.communityfirst.app.R;
import com.elvero.communityfirst.app_v2.logic.ReactManager;
import com.facebook.react.ReactRootView;

public class ReactNativeBaseView extends LinearLayout {
    public ReactNativeBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ReactNativeBaseView(Context context) {
        super(context);
        init(context);
    }

    protected Bundle getLaunchOptions() {
        return new Bundle();
    }

    /**
     * Called from both constructors, so overrides of getMoudleName and getLaunchOptions run before
     * subclass constructors and instance field initializers and cannot rely on those fields. The
     * context must be an Activity, because its Application is handed to ReactManager.
     */
    private void init(Context context) {
        inflate(getContext(), R.layout.react_view, this);
        ReactRootView reactRootView = (ReactRootView) findViewById(R.id.react_view);
        reactRootView.startReactApplication(ReactManager.getInstance().getReactInstanceManager(((Activity) context).getApplication()), getMoudleName(), getLaunchOptions());
    }

    protected String getMoudleName() {
        return null;
    }
}
