/*
 * Launches the phone-verification React Native module with a launch bundle built from theme
 * settings and device telephony info, in place of the base components bundle. Every theme value is
 * read from ThemeDataSourceManager for the current activity, so getLaunchOptions needs the
 * fragment to be attached.
 */
package com.elvero.communityfirst.app_v2.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import com.elvero.communityfirst.base.managers.ThemeDataSourceManager.ThemeDataSourceManager;

import java.util.Locale;

public class PhoneVerificationFragment extends ReactBaseFragment {

    public static final String MODULE_NAME = "PhoneVerification";

    /**
     * Stores the module name in the arguments, but getModuleName below ignores it and always
     * returns PhoneVerification.
     */
    public static PhoneVerificationFragment newInstance(String moduleName) {
        PhoneVerificationFragment fragment = new PhoneVerificationFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MODULE_NAME, moduleName);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("HardwareIds")
    @Override
    protected Bundle getLaunchOptions() {
        Bundle launchBundle = new Bundle();
        launchBundle.putSerializable("logo", ThemeDataSourceManager.getInstance(getActivity()).themeLogoUrl(getActivity()));
        launchBundle.putSerializable("appName", ThemeDataSourceManager.getInstance(getActivity()).themeAppName(getActivity()));
        // Masks off the alpha byte and prints six hex digits: 0xFF3366CC becomes 0x3366CC, giving
        // "#3366CC". A small value such as 0xFF is zero-padded to "#0000FF".
        launchBundle.putSerializable("primaryColor", String.format("#%06X", (0xFFFFFF & ThemeDataSourceManager.getInstance(getActivity()).primaryColor(getActivity()))));
        launchBundle.putSerializable("secondaryColor", String.format("#%06X", (0xFFFFFF & ThemeDataSourceManager.getInstance(getActivity()).secondaryColor(getActivity()))));
        launchBundle.putSerializable("client", ThemeDataSourceManager.getInstance(getActivity()).themeClientName(getActivity()));
        launchBundle.putSerializable("companyLink", ThemeDataSourceManager.getInstance(getActivity()).themeCompanyUrll(getActivity()));
        launchBundle.putSerializable("serverURL", ThemeDataSourceManager.getInstance(getActivity()).themeServerUrl(getActivity()));
        launchBundle.putSerializable("companyCode", ThemeDataSourceManager.getInstance(getActivity()).companyCode(getActivity()));
        launchBundle.putSerializable("notifyServerName", ThemeDataSourceManager.getInstance(getActivity()).notifyClientName(getActivity()));

        // Get phone info
        TelephonyManager teleManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Country code of the current network, upper-cased with Locale.ROOT so the casing does not
        // depend on the device language; for example, "gb" becomes "GB".
        launchBundle.putSerializable("cca2", teleManager.getNetworkCountryIso().toUpperCase(Locale.ROOT));
        launchBundle.putSerializable("isoneapp4all", (ThemeDataSourceManager.getInstance(getActivity()).isOneAppForAll(getContext())));

        int hasReadSMSPermission = ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_SMS);
        int hasPhoneStatePermission = ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_PHONE_STATE);

        // The phone entry is added when either permission is granted. With neither permission, the
        // key is left out of the bundle entirely.
        if (hasReadSMSPermission == PackageManager.PERMISSION_GRANTED ||
                hasPhoneStatePermission == PackageManager.PERMISSION_GRANTED) {
            launchBundle.putSerializable("phone", teleManager.getLine1Number());
        }
        return launchBundle;
    }

    @Override protected String getModuleName() {
        return MODULE_NAME;
    }
}
