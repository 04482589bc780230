/*
 * Shows the ShiftScheduleSettings React Native screen with a toolbar. The map from newInstance is
 * kept in the arguments under "data" and read back by getPageData, which the base launch options
 * pass to the module as pageData.
 */
package com.elvero.communityfirst.app_v2.fragments;

import android.os.Bundle;

import com.elvero.communityfirst.app.R;

import java.util.HashMap;

public class ShiftScheduleSettingsFragment extends ToolbarEnabledFragment {
    private final static String MODULE_NAME = "ShiftScheduleSettings";
    private final static String DATA_MAP = "data";

    @Override
    public HashMap<String, Object> getPageData() {
        return (HashMap<String, Object>) getArguments().getSerializable(DATA_MAP);
    }

    @Override
    public boolean shouldReplaceFragment() {
        return false;
    }

    public static ShiftScheduleSettingsFragment newInstance(final HashMap<String, Object> data) {
        final ShiftScheduleSettingsFragment newFragment = new ShiftScheduleSettingsFragment();
        final Bundle args = new Bundle();
        args.putSerializable(DATA_MAP, data);
        newFragment.setArguments(args);
        return newFragment;
    }

    @Override
    protected String getModuleName() {
        return MODULE_NAME;
    }

    @Override
    public int getToolbarTitleStringId() {
        return R.string.shift_schedule_settings;
    }
}
