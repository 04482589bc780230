/*
 * A toolbar screen for one directory entry in the "DirectoryUserPage" module. The map passed to
 * newInstance is stored as a Serializable argument and returned as page data, and the toolbar
 * shows the directory title.
 */
package com.elvero.communityfirst.app_v2.fragments;

import android.os.Bundle;

import com.elvero.communityfirst.app.R;

import java.util.HashMap;

public class DirectoryUserPageFragment extends ToolbarEnabledFragment {

    private static final String MODULE_NAME = "DirectoryUserPage";
    private static final String DATA_MAP = "data";

    @Override
    public HashMap<String, Object> getPageData() {
        return (HashMap<String, Object>) getArguments().getSerializable(DATA_MAP);
    }

    public static DirectoryUserPageFragment newInstance(HashMap data) {
        DirectoryUserPageFragment fragment = new DirectoryUserPageFragment();

        Bundle args = new Bundle();
        // Stored as a Serializable, so it survives the fragment being recreated from its
        // arguments.
        args.putSerializable(DATA_MAP, data);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected String getModuleName() {
        return MODULE_NAME;
    }

    @Override
    public int getToolbarTitleStringId() { return R.string.directory; }
}
