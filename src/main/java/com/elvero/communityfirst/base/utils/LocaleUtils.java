package com.elvero.communityfirst.base.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.text.TextUtilsCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.elvero.communityfirst.base.managers.ThemeDataSourceManager.ThemeDataSourceManager;
import com.facebook.react.modules.i18nmanager.I18nUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Locale;

/**
 * Locale helpers for resources, layout direction, fonts and the list of translated languages.
 * Several methods read or change the process-wide default Locale.
 */
public class LocaleUtils {
    /**
     * Sets the resource locale. A locale that is not right-to-left is replaced by the default locale.
     * @param context - For Android N it will update the configuration of the context's resources.
     *                In other versions it will update the configuration of the application resources
     *                and force the layout direction of the given Activity.
     */
    public static void setResourceLocale(Context context, String locale){
        if (context == null || locale == null)
        {
            return;
        }

        Locale requestedLocale = new Locale(locale);
        int layoutDirection = TextUtilsCompat.getLayoutDirectionFromLocale(requestedLocale);
        // Any locale that is not right-to-left is replaced by the current default, so "fr" becomes
        // something like "en_US".
        if (layoutDirection != ViewCompat.LAYOUT_DIRECTION_RTL)
        {
            locale = Locale.getDefault().toString();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            updateResources(context, locale);
        }
        else
        {
            updateResourcesLegacy(context, locale);
            // A locale kept above is right-to-left; any other was replaced by the default.
            boolean isRtl = layoutDirection == ViewCompat.LAYOUT_DIRECTION_RTL;
            setI18nUtilDirection(context, isRtl);
            // The context must be an Activity here, or the cast in forceLayoutDirection throws
            // ClassCastException.
            forceLayoutDirection(context,isRtl);
        }
    }

    /**
     * Available only for Android N and above.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private static void updateResources(Context context, String locale)
    {
        Locale l = new Locale(locale);
        // Changes the default for the whole process, which later calls to Locale.getDefault() and
        // isRTL(Locale) will see.
        Locale.setDefault(l);
        Configuration config = context.getResources().getConfiguration();
        config.setLocale(l);
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    /**
     *  Used below Android N.
     *  It updates the configuration of the context's resources.
     */
    private static void updateResourcesLegacy(Context context, String locale)
    {
        Locale l = new Locale(locale);
        Locale.setDefault(l);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = l;
        // Setting configuration.locale has no effect on these Resources until updateConfiguration
        // is called.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    private static void setI18nUtilDirection(Context context, boolean isRTL)
    {
        I18nUtil sharedI18nUtilInstance = I18nUtil.getInstance();
        sharedI18nUtilInstance.allowRTL(context, isRTL);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static void forceLayoutDirection(Context context, boolean isRTL)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            // Requires an Activity context; any other Context throws ClassCastException.
            View view = ((Activity)context).getWindow().getDecorView();
            view.setLayoutDirection(isRTL ? ViewCompat.LAYOUT_DIRECTION_RTL : ViewCompat.LAYOUT_DIRECTION_LTR);
        }
    }

    /**
     * As the init is done, you can just get a Translation Current Locale from ThemeDataSourceManager
     */
    public static String getCurrentLocale(Context context){
        String the_locale = ThemeDataSourceManager.getInstance(context).themeLocale(context);
        if (TextUtils.isEmpty(the_locale))
        {
            the_locale = getDefaultAppLocale(context);
        }
        return the_locale;
    }

    public static String getDefaultAppLocale(Context context){
        return ThemeDataSourceManager.getInstance(context).themeLocale(context);
    }

    /**
     * Turns 180 degrees for right-to-left and 0 otherwise.
     */
    public static int getRotationFromLocale(Context context){
        if(isRTL(context))
            return 180;//Rotation annotation is: The rotation in degrees (0, 90, 180, 270) clockwise
        else
            return 0;
    }

    public static boolean isRTL(Context context){
        return isRTL(new Locale(getCurrentLocale(context)));
    }

    public static boolean isRTL(Locale locale) {
        // The display name is written in the locale's own language, so Hebrew and Arabic test
        // right-to-left whatever the default locale is.
        final int directionality = Character.getDirectionality(locale.getDisplayName(locale).charAt(0));
        return directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT ||
                directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC;
    }

    /**
     * Returns asset paths; right-to-left locales get the Hebrew font family.
     */
    public static String getRegularFontFamilyAccordingToLocal(Context context){
        if(isRTL(context))
            return "fonts/opensanshebrew/OpenSansHebrew-Regular.ttf";
        return "fonts/RobotoTTF/Roboto-Regular.ttf";
    }

    public static String getBoldFontFamilyAccordingToLocal(Context context){
        if(isRTL(context))
            return "fonts/opensanshebrew/OpenSansHebrew-Bold.ttf";
        return "fonts/RobotoTTF/Roboto-Bold.ttf";
    }

    /**
     * Returns the languages whose translation of the given string differs from the default one,
     * with English always first.
     */
    @SuppressLint("NewApi")
    public static ArrayList<String> getAvailableLocale(Activity activity, int id)
    {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        Configuration conf = activity.getResources().getConfiguration();
        Locale saved = conf.locale;
        // A separate Resources object is built for each lookup so that the string resolves under
        // that configuration.
        String defaultString = new Resources(activity.getAssets(), dm, conf).getString(id);

        LinkedHashSet<String> res = new LinkedHashSet<>();
        // LinkedHashSet keeps insertion order and drops duplicates, so English is listed once and
        // always first.
        res.add(Locale.ENGLISH.getLanguage());
        String[] locals = activity.getAssets().getLocales();
        for(String s : locals)
        {
            if (!s.isEmpty()) {
                Locale locale;
                if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.KITKAT_WATCH) {
                    // Only the first two characters are kept as the language, so "fr-rCA" gives
                    // "fr". Entries shorter than two characters throw.
                    locale = new Locale(s.substring(0, 2));
                } else {
                    locale = Locale.forLanguageTag(s);
                }
                // This changes the activity's own Configuration object, not a copy; the saved
                // locale is put back after the loop.
                conf.locale = locale;
                String new_string = new Resources(activity.getAssets(), dm, conf).getString(id);
                // A language is listed only if its text differs from the default text. A
                // translation identical to the default is left out.
                if (!defaultString.equals(new_string))
                    res.add(locale.getLanguage());
            }
        }
        // Puts back the activity's locale, in its Configuration and in the shared assets.
        conf.locale = saved;
        new Resources(activity.getAssets(), dm, conf);
        return new ArrayList<>(res);
    }

    public static String getSystemDeviceLocale(){
        String currentLocale = null;
        // Reads the system configuration, so locales set by setResourceLocale do not affect the
        // result. From N on, the first entry of the locale list is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            currentLocale = Resources.getSystem().getConfiguration().getLocales().get(0).toString();
        } else {
            currentLocale = Resources.getSystem().getConfiguration().locale.toString();
        }
        return  currentLocale;
    }
}
