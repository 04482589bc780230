/*
 * Shows the ScheduleAgenda React Native screen with a toolbar, titled from the "name" entry of the
 * data passed to newInstance.
 */
package com.elvero.communityfirst.app_v2.fragments;

import android.os.Bundle;

import com.elvero.communityfirst.app.R;
import com.elvero.communityfirst.app_v2.activities.ReactNativeNavigationActivity;

import java.util.HashMap;

public class ShiftScheduleFragment extends ToolbarEnabledFragment {
    private final static String MODULE_NAME = "ScheduleAgenda";

    @Override
    public HashMap<String, Object> getPageData() {
        // Page data comes from the host activity, not from the arguments. The fragment must
        // therefore be attached to a ReactNativeNavigationActivity, or the cast fails.
        return ((ReactNativeNavigationActivity) getContext()).getData();
    }

    @Override
    protected String getModuleName() {
        return MODULE_NAME;
    }

    public static ShiftScheduleFragment newInstance(final HashMap<String, Object> data) {
        final ShiftScheduleFragment newFragment = new ShiftScheduleFragment();
        final Bundle args = new Bundle();
        // For example, {name: "Ward A"} gives "Ward A". A null map or a map with no name key gives
        // an empty title.
        final String title = (data != null) && data.containsKey("name") ? data.get("name").toString() : "";
        args.putString(ARG_TITLE_NAME, title);
        newFragment.setArguments(args);
        return newFragment;
    }

    @Override
    public String getToolbarTitle() {
        final Bundle arguments = getArguments();
        return arguments != null ? arguments.getString(ARG_TITLE_NAME) : "";
    }

    @Override
    public int getToolbarTitleStringId() {
        return R.string.shift_schedule;
    }
}
