/*
 * Builds the fragment for the "Notifications" React module and gives it its title; the base
 * fragment reads the module name through getModuleName.
 */
package com.elvero.communityfirst.app_v2.fragments;

import android.os.Bundle;

public class NotificationsFragment extends ReactBaseFragment {
    private static final String MODULE_NAME = "Notifications";
    public static NotificationsFragment newInstance(String title) {
        NotificationsFragment fragment = new NotificationsFragment();

        // Arguments carry the title under "title" rather than a field, so Android restores it when
        // the fragment is recreated.
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected String getModuleName() {
        return MODULE_NAME;
    }
}
