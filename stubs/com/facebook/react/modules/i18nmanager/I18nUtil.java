// Stand-in for React Native's com.facebook.react.modules.i18nmanager.I18nUtil (JVM-only, no JS here):
// keeps whether right-to-left layout is allowed in the app's shared preferences.
package com.facebook.react.modules.i18nmanager;

import android.content.Context;

public class I18nUtil {

    private static final String PREFS_NAME = "I18nUtil";
    private static final String KEY_ALLOW_RTL = "allowRTL";

    private static I18nUtil sInstance;

    private I18nUtil() {
    }

    public static synchronized I18nUtil getInstance() {
        if (sInstance == null) {
            sInstance = new I18nUtil();
        }
        return sInstance;
    }

    public void allowRTL(Context context, boolean allowRTL) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(KEY_ALLOW_RTL, allowRTL)
                .apply();
    }
}
