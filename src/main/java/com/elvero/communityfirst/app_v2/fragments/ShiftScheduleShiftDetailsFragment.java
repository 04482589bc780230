/*
 * Shows the ShiftDetails React Native screen for one shift, keeping its data map in the arguments
 * under "data". The toolbar gets an enabled right button with a history icon. Its target is a
 * ShiftScheduleStatusAndNotesFragment built from this fragment's current page data.
 */
package com.elvero.communityfirst.app_v2.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elvero.communityfirst.app.R;

import java.util.HashMap;

public class ShiftScheduleShiftDetailsFragment extends ToolbarEnabledFragment {
    private  final static String MODULE_NAME = "ShiftDetails";
    private  final static String DATA_MAP = "data";

    @Override
    public HashMap<String, Object> getPageData() {
        return (HashMap<String, Object>) getArguments().getSerializable(DATA_MAP);
    }

    @Override
    public void setPageData(HashMap<String, Object> data) {
        // Reuses the existing arguments bundle when there is one, so other argument entries are
        // kept. A fresh bundle is made only if none was set.
        Bundle args = getArguments();
        if(getArguments() == null) {
            args = new Bundle();
        }
        args.putSerializable(DATA_MAP, data);
        setArguments(args);
    }

    public static ShiftScheduleShiftDetailsFragment newInstance(final HashMap<String, Object> data) {
        final ShiftScheduleShiftDetailsFragment fragment = new ShiftScheduleShiftDetailsFragment();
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
        return R.string.shift_schedule_shift_details;
    }

    @Override
    public int getRightActionBtnResource() {
        return R.drawable.ic_history_icon;
    }

    @Override
    public boolean isRightMenuBtnEnabled() {
        return true;
    }

    @Override
    public Fragment getRightActionBtnFragmentTranstion() {
        // Built on each call from getPageData, so changes made through setPageData carry over to
        // the notes screen.
        return ShiftScheduleStatusAndNotesFragment.newInstance(getPageData());
    }
}
