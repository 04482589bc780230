/*
 * A React-hosted screen for the "AssetFlow" module. newInstance puts the title and the asset-flow
 * map, converted to a nested Bundle, into the fragment arguments, and getLaunchOptions returns
 * those arguments unchanged.
 */
package com.elvero.communityfirst.app_v2.fragments;

import android.os.Bundle;

import com.elvero.communityfirst.app_v2.utils.CollectionUtils;

import java.util.HashMap;

public class AssetFlowFragment extends ReactBaseFragment {

    private static final String MODULE_NAME = "AssetFlow";
    private static final String ASSET_FLOW_PATH_KEY = "assetFlowData";

    public static AssetFlowFragment newInstance(HashMap assetFlowPath, String title) {
        AssetFlowFragment fragment = new AssetFlowFragment();

        Bundle args = new Bundle();
        args.putString("title", title);
        // The map is stored as a Bundle under "assetFlowData", not as a Serializable. The launch
        // options therefore carry it as a nested Bundle next to "title".
        args.putBundle(ASSET_FLOW_PATH_KEY, CollectionUtils.toBundle(assetFlowPath));
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected String getModuleName() {
        return MODULE_NAME;
    }

    @Override
    protected Bundle getLaunchOptions() {
        // Returns the whole arguments bundle, so both "title" and "assetFlowData" reach the
        // module.
        return getArguments();
    }
}
