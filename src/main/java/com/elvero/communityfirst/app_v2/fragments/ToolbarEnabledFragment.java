/*
 * Defaults that toolbar-showing React fragments override: an empty title, no title string id (0),
 * no click listener or right button, a right button that starts enabled, and fragment replacement
 * turned on.
 */
package com.elvero.communityfirst.app_v2.fragments;

import android.support.v4.app.Fragment;
import android.view.View;

public abstract class ToolbarEnabledFragment extends ReactBaseFragment {
    public String getToolbarTitle() {
        return "";
    }

    public int getToolbarTitleStringId() {
        return 0;
    }

    public View.OnClickListener getOnClickListener() {
        return null;
    }

    public int getRightActionBtnResource() {
        return 0;
    }

    public boolean isRightMenuBtnEnabled() {
        return false;
    }

    public boolean getRightActionBtnInitialLookEnableState() {
        return true;
    }

    public Fragment getRightActionBtnFragmentTranstion() {
        return null;
    }

    public boolean shouldReplaceFragment() {
        return true;
    }
}
