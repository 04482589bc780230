/*
 * A full-screen dialog that hosts the "ImageView" React module in a ReactRootView. newInstance
 * stores the message map in the arguments, after unwrapping a nested "data" map if there is one.
 * onCreateView starts the module with the shared components bundle plus that map as "pageData".
 * onDestroyView unmounts it.
 */
package com.elvero.communityfirst.app_v2.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvero.communityfirst.app.R;
import com.elvero.communityfirst.app_v2.logic.ReactManager;
import com.elvero.communityfirst.app_v2.utils.Utils;
import com.elvero.communityfirst.base.common.DataObjects.AppData;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;

import java.util.HashMap;

public class ImageViewerDialogFragment extends DialogFragment {

    private static final String MODULE_NAME = "ImageView";
    protected ReactRootView mReactRootView;
    private static final String DATA_MAP = "data";
    private static final String TITLE_KEY = "title";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String moduleName = getModuleName();

        // A new root view is created each time the view is created, and it uses the React instance
        // manager shared through ReactManager.
        mReactRootView = new ReactRootView(getActivity());
        ReactInstanceManager reactInstanceManager = ReactManager.getInstance().getReactInstanceManager(getActivity().getApplication());
        mReactRootView.startReactApplication(reactInstanceManager, moduleName, getLaunchOptions());
        return mReactRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unmounting here pairs with starting the module in onCreateView, so every view creation
        // is matched by one teardown.
        mReactRootView.unmountReactApplication();
    }

    protected Bundle getLaunchOptions() {
        // Requires AppData to be loaded. The page map, when present, is converted and added under
        // "pageData".
        Bundle result = AppData.get().getComponentsBundle();
        HashMap<String, Object> data = getPageData();

        if (null != data) {
            result.putBundle("pageData", Utils.convertHashMapToBundle(data));
        }

        return result;
    }

    protected HashMap<String, Object> getPageData() {
        return (HashMap<String, Object>) getArguments().getSerializable(DATA_MAP);
    }

    public static ImageViewerDialogFragment newInstance(HashMap messageData) {
        ImageViewerDialogFragment fragment = new ImageViewerDialogFragment();

        // Unwraps one level. Example: {"data": {"title": "x"}} becomes {"title": "x"}, while a map
        // whose "data" is not a HashMap is kept as given.
        if (messageData.get("data") instanceof HashMap) {
            messageData = (HashMap)messageData.get("data");
        }
        Bundle args = new Bundle();
        args.putSerializable(DATA_MAP, messageData);

        // The title is read after unwrapping, so it comes from the inner map when there is one,
        // and it may be null.
        String title = (String)messageData.get(TITLE_KEY);
        args.putString(TITLE_KEY, title);
        fragment.setArguments(args);

        // The style is applied before the dialog is created: no title bar, using the custom popup
        // theme.
        fragment.setStyle( DialogFragment.STYLE_NO_TITLE, R.style.CustomPopupDialogTheme);
        Log.d(MODULE_NAME, "data=" + messageData);
        return fragment;
    }

    protected String getModuleName() {
        return MODULE_NAME;
    }
}
