/*
 * Creates the fragment for the React module named "Feed" and passes it a title through its
 * arguments bundle.
 */
package com.elvero.communityfirst.app_v2.fragments;

import android.os.Bundle;

public class FeedFragment extends ReactBaseFragment {
    private static final String MODULE_NAME = "Feed";
    public static FeedFragment newInstance(String title) {
        FeedFragment fragment = new FeedFragment();

        // The title is stored under "title" in the arguments, so it is kept if the fragment is
        // recreated.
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
