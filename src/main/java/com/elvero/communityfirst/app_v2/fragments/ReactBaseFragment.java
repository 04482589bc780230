/*
 * Base fragment that hosts one React Native module in a ReactRootView. onCreateView asks
 * getModuleName and getLaunchOptions what to start, using the shared ReactInstanceManager from
 * ReactManager, and onDestroyView unmounts it again. Subclasses override getModuleName,
 * getLaunchOptions or getPageData to choose the module and its initial props. The default launch
 * options wrap getPageData into a pageData bundle.
 */
package com.elvero.communityfirst.app_v2.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvero.communityfirst.app_v2.logic.ReactManager;
import com.elvero.communityfirst.app_v2.utils.Utils;
import com.elvero.communityfirst.base.common.DataObjects.AppData;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;

import java.util.HashMap;

public class ReactBaseFragment extends Fragment {
    protected static final String ARG_MODULE_NAME = "module_name";
    protected static final String ARG_NAME = "name";
    protected static final String ARG_TITLE_NAME = "title";

    /**
     * Created in onCreateView and unmounted in onDestroyView, so it is only valid between those
     * two callbacks.
     */
    protected ReactRootView mReactRootView;

    private Context mContext;

    public static ReactBaseFragment newInstance(String moduleName) {
        ReactBaseFragment fragment = new ReactBaseFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MODULE_NAME, moduleName);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * No module name is stored, so getModuleName returns null here unless a subclass overrides it.
     */
    public static ReactBaseFragment newInstance() {
        ReactBaseFragment fragment = new ReactBaseFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    protected String getModuleName() {
        return getArguments().getString(ARG_MODULE_NAME);
    }

    /**
     * @return the parameters bundle to the react module
     */
    protected Bundle getLaunchOptions() {
        //Add specific parameters and configuration for the bundle, for example, we've added 'pageData' property
        Bundle componentsBundle = AppData.get().getComponentsBundle();
        // When a subclass returns null, the pageData entry is skipped. Otherwise the map is
        // converted with Utils.convertHashMapToBundle and nested under pageData.
        HashMap<String, Object> pageData = getPageData();
        if (pageData != null) {
            Bundle pageDataBundle = Utils.convertHashMapToBundle(pageData);
            componentsBundle.putBundle("pageData", pageDataBundle);
        }
        return componentsBundle;
    }

    /**
     * ShiftScheduleFragment and ImageViewerFragment both store their title under this same "title"
     * key.
     */
    public String getTitle() {
        return getArguments().getString(ARG_TITLE_NAME);
    }

    /**
     * @return the data for the current fragment
     */
    public HashMap<String, Object> getPageData() {
        return null;
    }

    /**
     * @param data sets the new data of the current fragment
     */
    public void setPageData(HashMap<String, Object> data) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String moduleName = getModuleName();
        Log.d("ReactBaseFragment", "onCreateView: " + moduleName);
        mReactRootView = new ReactRootView(getActivity());
        ReactInstanceManager reactInstanceManager = ReactManager.getInstance().getReactInstanceManager(getActivity().getApplication());
        // Launch options are built here on every view creation, so each recreated view starts the
        // module with the page data current at that moment.
        mReactRootView.startReactApplication(reactInstanceManager, moduleName, getLaunchOptions());
        return mReactRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mReactRootView.unmountReactApplication();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
