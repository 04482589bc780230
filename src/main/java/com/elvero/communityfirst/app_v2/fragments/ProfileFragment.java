/*
 * Creates the fragment for the "Profile" React module and stores the title it was given in its
 * arguments.
 */
package com.elvero.communityfirst.app_v2.fragments;

import android.os.Bundle;

public class ProfileFragment extends ReactBaseFragment {
    private static final String MODULE_NAME = "Profile";
    public static ProfileFragment newInstance(String title) {
        ProfileFragment fragment = new ProfileFragment();

        // The title is kept in the arguments bundle, keyed "title", so it outlives recreation of
        // the fragment.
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
