/*
 * Gives the app one shared access point to theme settings by wrapping a single ThemeDataSource.
 * Each call is forwarded to that source, and while it is missing a neutral default comes back:
 * null, 0, false, or nothing done. isShouldInsertCompanyCode and notifyClientName combine the
 * one-app-for-all flag with stored values. clear keeps that flag across a wipe of preferences, and
 * in development builds the server URL as well.
 */
package com.elvero.communityfirst.base.managers.ThemeDataSourceManager;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.ColorInt;

import com.elvero.communityfirst.app.R;
import com.elvero.communityfirst.base.managers.ImagesManager;
import com.elvero.communityfirst.base.managers.PreferencesDataManager;
import com.elvero.communityfirst.base.networking.Contracts.ThemeData;

public class ThemeDataSourceManager {

    /**
     * volatile so the double-checked locking in getInstance never hands out a half-built object.
     */
    private static volatile ThemeDataSourceManager instance = null;

    /**
     * Stays null if the first getInstance call had a null context, because init runs only when the
     * instance is created; developmentModeConvertFromThemeToOneAppForAll can fill it later.
     */
    private ThemeDataSource mAppDataSource;

    private String ONE_APP_FOR_ALL_NOTIFY_NAME = "oneappforall";

    private ThemeDataSourceManager() {
    }

    /**
     * The context matters only on the very first call; later calls return the existing instance
     * whatever context they pass.
     */
    public static ThemeDataSourceManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ThemeDataSourceManager.class) {
                if (instance == null) {
                    instance = new ThemeDataSourceManager();
                    instance.init(context);
                }
            }
        }
        return instance;
    }

    private void init(Context context) {
        if (context == null) {
            return;
        }

        mAppDataSource = new ThemeDataSource();
    }

    /**
     * Replaces the data source with a new one, dropping its cached logo, powered-by link and login
     * type, while stored preferences stay.
     */
    public void developmentModeConvertFromThemeToOneAppForAll(Context context) {
        init(context);
    }

    public boolean isOneAppForAll(Context context) {
        if (mAppDataSource == null) {
            return false;
        }

        return mAppDataSource.isOneAppForAll(context);
    }

    /**
     * True only in one-app-for-all mode when the stored company code is missing or empty.
     */
    public boolean isShouldInsertCompanyCode(Context context) {
        if (mAppDataSource == null) {
            return false;
        }

        String companyCode = mAppDataSource.companyCode(context);
        return (isOneAppForAll(context) &&
                (companyCode == null || companyCode.isEmpty()));
    }

    public String themeTypeName(Context context) {
        if (mAppDataSource == null) {
            return null;
        }

        return mAppDataSource.themeTypeName(context);
    }

    public String themeAppName(Context context) {
        if (mAppDataSource == null) {
            return null;
        }

        return mAppDataSource.themeAppName(context);
    }

    public String themeClientName(Context context) {
        if (mAppDataSource == null) {
            return null;
        }

        return mAppDataSource.themeClientName(context);
    }

    public String themeServerUrl(Context context) {
        if (mAppDataSource == null) {
            return null;
        }

        return mAppDataSource.themeServerUrl(context);
    }

    public String themeServerName(Context context) {
        if (mAppDataSource == null) {
            return null;
        }

        return mAppDataSource.themeServerName(context);
    }

    public String themeCompanyUrll(Context context) {
        if (mAppDataSource == null) {
            return null;
        }

        return mAppDataSource.themeCompanyUrll(context);
    }

    public String themeLocale(Context context) {
        if (mAppDataSource == null) {
            return null;
        }

        return mAppDataSource.themeLocale(context);
    }

    public void saveThemeData(Context context, ThemeData data, ImagesManager.OnDownloadImageListener listener) {
        if (mAppDataSource == null) {
            return;
        }

        mAppDataSource.saveThemeData(context, data, listener);
    }

    public void updateThemeValue(Context context, String key, String value) {
        if (mAppDataSource == null) {
            return;
        }

        mAppDataSource.updateThemeValue(context, key, value);
    }

    //region getters
    public Bitmap themeLogo(Context context) {
        if (mAppDataSource == null) {
            return null;
        }

        return mAppDataSource.themeLogo(context);
    }

    public String themeLogoUrl(Context context) {
        if (mAppDataSource == null) {
            return null;
        }

        return mAppDataSource.themeLogoUrl(context);
    }

    public String themePoweredByLink(Context context) {
        if (mAppDataSource == null) {
            return null;
        }

        return mAppDataSource.themePoweredByLink(context);
    }

    @ColorInt
    public int primaryColor(Context context) {
        if (mAppDataSource == null) {
            return 0;
        }

        return mAppDataSource.primaryColor(context);
    }

    @ColorInt
    public int secondaryColor(Context context) {
        if (mAppDataSource == null) {
            return 0;
        }

        return mAppDataSource.secondaryColor(context);
    }

    public void saveThemeLogo(Context context, Bitmap bitmap, ImagesManager.OnSaveImageListener listener) {
        if (mAppDataSource == null) {
            return;
        }

        mAppDataSource.saveThemeLogo(context, bitmap, listener);
    }

    public void setCompanyCode(String companyCode) {
        if (mAppDataSource == null) {
            return;
        }

        mAppDataSource.setCompanyCode(companyCode);
    }

    public String companyCode(Context context) {
        if (mAppDataSource == null) {
            return null;
        }

        return mAppDataSource.companyCode(context);
    }

    /**
     * The client name is read before the mode check but returned only outside one-app-for-all
     * mode; in that mode the fixed oneappforall name is used instead.
     */
    public String notifyClientName(Context context) {
        if (mAppDataSource == null) {
            return null;
        }

        String clientName = mAppDataSource.themeClientName(context);

        if (isOneAppForAll(context)) {
            return ONE_APP_FOR_ALL_NOTIFY_NAME;
        }

        return clientName;
    }

    public boolean isClickableCommercial() {
        if (mAppDataSource == null) {
            return false;
        }

        return mAppDataSource.isClickableCommercial();
    }
    //endregion

    public void clear(Context context) {
        if (mAppDataSource == null) {
            return;
        }

        // The mode flag and server URL are captured before mAppDataSource.clear wipes the
        // preferences they are read from.
        boolean isOneAppForAll = isOneAppForAll(context);
        String serverUrl = themeServerUrl(context);

        mAppDataSource.clear(context);

        if (isOneAppForAll) {
            // Storing the flag keeps isOneAppForAll true after the wipe even when the build flag
            // is off.
            PreferencesDataManager.getInstance().setCommonPrefBool("isOneAppForAll", true);
            if (context.getResources().getBoolean(R.bool.is_development)) {
                // updateThemeValue skips a null or empty serverUrl, in which case the server_url
                // resource default applies afterwards.
                updateThemeValue(context, "PREF_OAFL_SERVER_URL", serverUrl);
            }
        }
    }

    /**
     * Reflects only a login type saved through this source since it was created, as the source
     * keeps it in memory.
     */
    public boolean isShouldLoginViaPhoneNumber() {
        if (mAppDataSource == null) {
            return false;
        }

        return mAppDataSource.isShouldLoginViaPhoneNumber();
    }
}
