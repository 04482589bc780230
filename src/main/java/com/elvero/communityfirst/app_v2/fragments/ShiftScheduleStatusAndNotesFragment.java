/*
 * Shows the ShiftStatusAndNotes React Native screen with a toolbar. It is fed by the map given to
 * newInstance, which is stored under "data" and returned by getPageData for the base launch
 * options. ShiftScheduleShiftDetailsFragment opens it from its right toolbar button.
 */
package com.elvero.communityfirst.app_v2.fragments;

import android.os.Bundle;

import com.elvero.communityfirst.app.R;

import java.util.HashMap;

public class ShiftScheduleStatusAndNotesFragment extends ToolbarEnabledFragment {
    private  final static String MODULE_NAME = "ShiftStatusAndNotes";
    private  final static String DATA_MAP = "data";

    @Override
    public HashMap<String, Object> getPageData() {
        return (HashMap<String, Object>) getArguments().getSerializable(DATA_MAP);
    }

    @Override
    public boolean shouldReplaceFragment() {
        return false;
    }

    public static ShiftScheduleStatusAndNotesFragment newInstance(final HashMap<String, Object> data) {
        final ShiftScheduleStatusAndNotesFragment fragment = new ShiftScheduleStatusAndNotesFragment();
        final Bundle args = new Bundle();
        args.putSerializable(DATA_MAP, data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getModuleName() {
        return MODULE_NAME;
    }

    @Override
    public int getToolbarTitleStringId() {
        return R.string.shift_schedule_shift_status_and_notes;
    }
}
