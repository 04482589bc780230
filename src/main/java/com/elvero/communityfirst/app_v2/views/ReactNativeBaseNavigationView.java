/*
 * Passes the hosting navigation activity's data to the React component as launch options.
 * Subclasses supply only the module name.
 */
package com.elvero.communityfirst.app_v2.views;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.elvero.communityfirst.app_v2.activities.ReactNativeNavigationActivity;
import com.elvero.communityfirst.app_v2.utils.Utils;

import java.util.HashMap;

public class ReactNativeBaseNavigationView extends ReactNativeBaseView {
    public ReactNativeBaseNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReactNativeBaseNavigationView(Context context) {
        super(context);
    }

    @Override
    protected Bundle getLaunchOptions() {
        // Runs during the base constructor, so the view's context must be a
        // ReactNativeNavigationActivity or the cast throws. Null data gives an empty bundle;
        // otherwise the converted map is stored under the key "data".
        HashMap<String, Object> data = ((ReactNativeNavigationActivity) getContext()).getData();
        Bundle bundle = new Bundle();
        if (data != null) {
            bundle.putBundle("data", Utils.convertHashMapToBundle(data));
        }

        return bundle;
    }
}
