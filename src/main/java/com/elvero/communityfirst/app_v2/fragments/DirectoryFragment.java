/*
 * A toolbar screen for the "Directory" module. It shows the directory title and no right-hand menu
 * button. It reads its page data from the hosting activity rather than from its arguments.
 */
package com.elvero.communityfirst.app_v2.fragments;

import android.os.Bundle;

import com.elvero.communityfirst.app.R;
import com.elvero.communityfirst.app_v2.activities.ReactNativeNavigationActivity;

import java.util.HashMap;

public class DirectoryFragment extends ToolbarEnabledFragment {

    private static final String MODULE_NAME = "Directory";

    @Override
    public HashMap<String, Object> getPageData() {
        // The host must be a ReactNativeNavigationActivity, or the cast throws. The data is
        // whatever the activity holds when this is called.
        return ((ReactNativeNavigationActivity)getContext()).getData();
    }

    public static DirectoryFragment newInstance(String title) {
        DirectoryFragment fragment = new DirectoryFragment();

        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected String getModuleName() {
        return MODULE_NAME;
    }

    @Override
    public int getToolbarTitleStringId() { return R.string.directory; }

    @Override
    public boolean isRightMenuBtnEnabled() {
        return false;
    }
}
