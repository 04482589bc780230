/*
 * A React-hosted screen for the "Assets" module. Its launch options come from the shared AppData
 * components bundle, not from its own arguments.
 */
package com.elvero.communityfirst.app_v2.fragments;

import android.os.Bundle;

import com.elvero.communityfirst.base.common.DataObjects.AppData;

public class AssetsFragment extends ReactBaseFragment {
    private static final String MODULE_NAME = "Assets";
    public static AssetsFragment newInstance(String title) {
        AssetsFragment fragment = new AssetsFragment();

        Bundle args = new Bundle();
        // The title is kept in the arguments only. getLaunchOptions below does not include it.
        args.putString("title", title);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected String getModuleName() {
        return MODULE_NAME;
    }

    @Override
    protected Bundle getLaunchOptions() {
        // With no AppData loaded, the options are null. Otherwise they come from the components
        // bundle, which AppData builds together with push content for this activity.
        return AppData.get() == null ? null : AppData.get().getComponentsWithPushContentDataBundle(getActivity());
    }
}
