/*
 * Stores and reads the app's branding: logo, colours, names, server and company URLs, locale,
 * company code and login type. saveThemeData takes a ThemeData, starts the logo download through
 * ImagesManager, and writes each non-empty string into common preferences under PREF_OAFL_* keys.
 * The powered-by link and login type are kept only in fields of this object. The getters read the
 * preferences back and fall back to resource defaults when a value is absent or empty. The logo
 * bitmap is cached in mThemeLogo and loaded from the file named by the last path segment of the
 * stored logo URL; clear removes both the preferences and that file.
 */
package com.elvero.communityfirst.base.managers.ThemeDataSourceManager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;

import com.elvero.communityfirst.app.R;
import com.elvero.communityfirst.base.managers.ImagesManager;
import com.elvero.communityfirst.base.managers.PreferencesDataManager;
import com.elvero.communityfirst.base.networking.Contracts.ThemeData;

import java.net.MalformedURLException;

public class ThemeDataSource {

    private static final String TAG = "OneAppForAll";

    /**
     * mPoweredByLink and mLoginValidationType live only in memory and are set by saveThemeData, so
     * a new instance reports null and false for them until data is saved again.
     */
    private String mPoweredByLink;
    /**
     * Cache for themeLogo, filled by saveThemeLogo or the first themeLogo call and reset by clear.
     */
    private Bitmap mThemeLogo;
    private String mLoginValidationType;

    /**
     * Package-private, so instances are created by ThemeDataSourceManager in this package.
     */
    ThemeDataSource() {}

    public void saveThemeData(Context context, ThemeData data, ImagesManager.OnDownloadImageListener listener) {
        if (data == null) {
            return;
        }

        try {
            // A false result or a malformed URL is reported through the listener, and the
            // preferences below are still saved.
            boolean isOk = ImagesManager.getInstance(context).saveImageFromURL(context, data.themeLogoUrl, listener);
            if (!isOk){
                if (listener!=null) {
                    listener.onDownloadImageFailed(data.themeLogoUrl);
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onDownloadImageFailed(data.themeLogoUrl);
            }
        }

        // saveThemeDataInPrefManager ignores null or empty values, so a missing field leaves the
        // earlier stored value in place rather than erasing it.
        saveThemeDataInPrefManager("PREF_OAFL_THEME_LOGO_URL", data.themeLogoUrl);
        saveThemeDataInPrefManager("PREF_OAFL_PRIMARY_COLOR", data.themePrimaryColor);
        saveThemeDataInPrefManager("PREF_OAFL_SECONDARY_COLOR", data.themeSecondaryColor);
        saveThemeDataInPrefManager("PREF_OAFL_SERVER_URL", data.themeServerURL);
        saveThemeDataInPrefManager("PREF_OAFL_CLIENT_NAME", data.themeClientName);
        saveThemeDataInPrefManager("PREF_OAFL_APP_NAME", data.themeAppName);
        saveThemeDataInPrefManager("PREF_OAFL_COMPANEY_URL", data.themeCompanyURL);

        // Hebrew arrives as he and is stored as iw, the older code Java's Locale uses for Hebrew.
        String locale = data.themeLocale;
        if (locale != null && locale.equals("he")) {
            locale = "iw";
        }

        // A null company code keeps the one stored before.
        if (data.themeCompanyCode != null) {
            setCompanyCode(data.themeCompanyCode);
        }
        mLoginValidationType = data.themeLoginType;

        // In one-app-for-all mode the NO_LINK marker is kept instead of the server's link, which
        // makes isClickableCommercial return false.
        mPoweredByLink = (isOneAppForAll(context)) ? "NO_LINK" : data.themePoweredByLink;

        saveThemeDataInPrefManager("PREF_OAFL_LOCALE", locale);
    }

    /**
     * Writes one preference directly; the same null and empty checks mean a blank value never
     * overwrites a stored one.
     */
    public void updateThemeValue(Context context, String key, String value) {
        if (context == null || key == null || key.isEmpty() || value == null || value.isEmpty()) {
            return;
        }

        saveThemeDataInPrefManager(key, value);
    }

    /**
     * The file name is derived from the stored logo URL, so that URL should be saved first,
     * keeping this method, themeLogo and clear on the same file.
     */
    public void saveThemeLogo(Context context, Bitmap bitmap, ImagesManager.OnSaveImageListener listener) {
        if (bitmap == null) {
            return;
        }

        String imageName = logoImageNameFromUrl(context);

        ImagesManager.getInstance(context).saveImage(context, bitmap, imageName, listener);

        mThemeLogo = bitmap;
    }

    /**
     * Takes everything after the last slash: a/b/logo.png gives logo.png, and the fallback
     * theme_logo, having no slash, comes back whole because lastIndexOf yields -1. Null is
     * returned only for an empty link.
     */
    private String logoImageNameFromUrl(Context context) {
        String link = themeLogoUrl(context);
        if (link != null && link.length() > 0) {
            int last = link.lastIndexOf('/');
            return link.substring(last + 1);
        }

        return null;
    }

    private void saveThemeDataInPrefManager(String key, String value) {
        if (key == null || key.isEmpty() || value == null || value.isEmpty()) {
            return;
        }

        PreferencesDataManager.getInstance().setCommonPrefString(key, value);
    }

    /**
     * Reads the stored string only when the key exists, then falls back to the resource when the
     * result is null or empty; a resourceId of 0 means no fallback, so the null or empty value is
     * returned as is.
     */
    private String getThemeValue(Context context, String key, int resourceId) {
        if (context == null || key == null) {
            return null;
        }

        String s = null;
        if (PreferencesDataManager.getInstance() != null) {
            if (PreferencesDataManager.getInstance().isPrefExists(key)) {
                s = PreferencesDataManager.getInstance().getCommonPrefString(key);
            }
        }

        if ((s == null || s.isEmpty()) && resourceId != 0) {
            s = context.getResources().getString(resourceId);
        }

        return s;
    }

    /**
     * Same lookup as getThemeValue but yields a colour int: a stored #FF0000 goes through
     * Color.parseColor and gives opaque red, and a string it cannot parse makes it throw
     * IllegalArgumentException. A null context or key gives 0, which is fully transparent black.
     */
    @ColorInt
    private int getColorThemeValue(Context context, String key, @ColorRes int resourceId) {
        if (context == null || key == null) {
            return 0;
        }

        String colorTheme = null;
        if (PreferencesDataManager.getInstance() != null) {
            if (PreferencesDataManager.getInstance().isPrefExists(key)) {
                colorTheme = PreferencesDataManager.getInstance().getCommonPrefString(key);
            }
        }

        int color = 0;

        if (colorTheme == null || colorTheme.isEmpty()) {
            color = context.getResources().getColor(resourceId);
        } else {
            color = Color.parseColor(colorTheme);
        }

        return color;
    }

    //region getters
    @ColorInt
    public int secondaryColor(Context context) {
        return getColorThemeValue(context,
                "PREF_OAFL_SECONDARY_COLOR", R.color.secondary_color);
    }

    @ColorInt
    public int primaryColor(Context context) {
        return getColorThemeValue(context,
                "PREF_OAFL_PRIMARY_COLOR", R.color.primary_color);
    }

    /**
     * Looks in order at the cached bitmap, then the saved image file, then the bundled theme_logo
     * drawable; the last step expects that drawable to be a BitmapDrawable.
     */
    public Bitmap themeLogo(Context context) {
        if (mThemeLogo != null) {
            return mThemeLogo;
        }

        // Load saved logo
        String imageName = logoImageNameFromUrl(context);
        mThemeLogo = ImagesManager.getInstance(context).loadBitmap(context, imageName);

        // If not exists, get default logo
        if (mThemeLogo == null) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.theme_logo);
            mThemeLogo = ((BitmapDrawable)drawable).getBitmap();
        }

        return mThemeLogo;
    }

    public String themeLogoUrl(Context context) {
        String logoUrl = getThemeValue(context,
                "PREF_OAFL_THEME_LOGO_URL", 0);
        // Without a stored URL, theme_logo is used, so there is always a file name for loading,
        // saving and deleting the logo.
        logoUrl = (logoUrl == null) ? "theme_logo" : logoUrl;
        return logoUrl;
    }

    public String themePoweredByLink(Context context) {
        return mPoweredByLink;
    }

    public String themeAppName(Context context) {
        return getThemeValue(context,
                "PREF_OAFL_APP_NAME", R.string.app_name);
    }

    public String themeClientName(Context context) {
        return getThemeValue(context,
                "PREF_OAFL_CLIENT_NAME", R.string.client_name);
    }

    public String themeServerUrl(Context context) {
        return getThemeValue(context,
                "PREF_OAFL_SERVER_URL", R.string.server_url);
    }

    /**
     * Returns the authority up to its first dot, so an authority of a.b.c gives a. Null comes back
     * for an empty URL, a URL without an authority, or an authority with no dot.
     */
    public String themeServerName(Context context) {
        String url = themeServerUrl(context);
        if (url != null && !url.isEmpty()) {
            Uri uri = Uri.parse(url);
            String authority = uri.getAuthority();
            int index = (authority == null) ? -1 : authority.indexOf(".");
            if (index != -1) {
                return authority.substring(0, index);
            }
        }

        return null;
    }

    public String themeCompanyUrll(Context context) {
        return getThemeValue(context,
                "PREF_OAFL_COMPANEY_URL", R.string.company_url);
    }

    /**
     * True when either the build resource flag or the stored isOneAppForAll preference is set; the
     * preference lets ThemeDataSourceManager.clear keep the mode after preferences are wiped.
     */
    public boolean isOneAppForAll(Context context) {
        if (context == null) {
            return false;
        }

        boolean isOneAppForAll = false;
        if (PreferencesDataManager.getInstance() != null) {
            if (PreferencesDataManager.getInstance().isPrefExists("isOneAppForAll")) {
                isOneAppForAll = PreferencesDataManager.getInstance().getCommonPrefBool("isOneAppForAll");
            }
        }

        boolean isOneAppForAllFromBuild = context.getResources().getBoolean(R.bool.is_one_app_for_all);

        return (isOneAppForAllFromBuild || isOneAppForAll);
    }

    public String themeLocale(Context context) {
        return getThemeValue(context,
                "PREF_OAFL_LOCALE", R.string.locale);
    }

    public void setCompanyCode(String companyCode) {
        if (companyCode == null) {
            return;
        }

        PreferencesDataManager.getInstance().setCommonPrefString("PREF_COMPANY_CODE_KEY_STR", companyCode);
    }

    public String companyCode(Context context) {
        return getThemeValue(context,
                "PREF_COMPANY_CODE_KEY_STR", 0);
    }

    /**
     * False only when the powered-by link is exactly NO_LINK; a null, empty or any other link
     * gives true.
     */
    public boolean isClickableCommercial() {
        return !(mPoweredByLink != null && mPoweredByLink.length() > 0) ||
                !mPoweredByLink.equals("NO_LINK");
    }

    /**
     * Returns the constant tag and ignores the context.
     */
    public String themeTypeName(Context context) {
        return TAG;
    }

    /**
     * The image name is worked out before ClearSharedPref because it depends on the stored logo
     * URL that the wipe removes.
     */
    public void clear(Context context) {
        String imageName = logoImageNameFromUrl(context);

        PreferencesDataManager.getInstance().ClearSharedPref();
        ImagesManager.deleteImage(context, imageName);

        mThemeLogo = null;
    }

    /**
     * True only when the login type saved by saveThemeData in this instance is exactly phone.
     */
    public boolean isShouldLoginViaPhoneNumber() {
        if (mLoginValidationType == null) {
            return false;
        }

        return mLoginValidationType.equals("phone");
    }
    //endregion
}
