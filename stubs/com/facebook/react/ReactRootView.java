// Stand-in for React Native's com.facebook.react.ReactRootView (JVM-only, no JS here): the view a React
// component is started in. The JS screens are not here, so it keeps the component name and launch
// properties it was started with and shows the name in a TextView.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ReactRootView extends FrameLayout {

    private final TextView mModuleNameView;
    private String mJSModuleName;
    private Bundle mAppProperties;

    public ReactRootView(Context context) {
        this(context, null);
    }

    public ReactRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mModuleNameView = new TextView(context);
        addView(mModuleNameView);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName,
                                      Bundle initialProperties) {
        mJSModuleName = moduleName;
        mAppProperties = initialProperties;
        mModuleNameView.setText(moduleName);
    }

    public void unmountReactApplication() {
        mJSModuleName = null;
        mAppProperties = null;
        mModuleNameView.setText(null);
    }

    public String getJSModuleName() {
        return mJSModuleName;
    }

    public Bundle getAppProperties() {
        return mAppProperties;
    }
}
