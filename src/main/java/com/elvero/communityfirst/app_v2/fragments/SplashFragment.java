/*
 * Starts the Splash React Native module with only the theme logo as its launch option. This
 * replaces the base bundle, so no components bundle or pageData is passed.
 */
package com.elvero.communityfirst.app_v2.fragments;

import android.os.Bundle;

import com.elvero.communityfirst.base.managers.ThemeDataSourceManager.ThemeDataSourceManager;

public class SplashFragment extends ReactBaseFragment {
    private final static String MODULE_NAME = "Splash";

    @Override
    protected String getModuleName() {
        return MODULE_NAME;
    }

    @Override
    protected Bundle getLaunchOptions() {
        Bundle launchBundle = new Bundle();
        launchBundle.putSerializable("logo", ThemeDataSourceManager.getInstance(getActivity()).themeLogoUrl(getActivity()));
        return launchBundle;
    }
}
