/*
 * Shows the full-screen update dialog over an activity when app data is absent, its login data is
 * empty, or a recommended version is recorded, and returns whether the dialog was shown.
 */
package com.elvero.communityfirst.app_v2.logic;

import android.app.Activity;
import android.app.DialogFragment;

import com.elvero.communityfirst.app.R;
import com.elvero.communityfirst.app_v2.fragments.UpdateAppDialogFragment;
import com.elvero.communityfirst.base.common.DataObjects.AppData;

public class AppManager {

    public static boolean handleAppUpdate(Activity activity){
        if(activity == null){
            return false;
        }

        boolean isRecommendedVersionExists = false;
        if(AppData.get() == null ||
                AppData.get().isLoginDataEmpty() ||
                AppData.get().isRecommendedVersionExists()){
            isRecommendedVersionExists = true;
        }

        if(!isRecommendedVersionExists){
            return false;
        }

        UpdateAppDialogFragment updateAppDialog = new UpdateAppDialogFragment();
        updateAppDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen);
        updateAppDialog.show(activity.getFragmentManager(), "dialog");

        // Removing the recommended version entry stops that entry from triggering the dialog again
        // until it is recorded anew; this step is skipped when app data is absent.
        if(AppData.get() != null) {
            AppData.get().removeDataFromLoginData("recommended_version");
        }

        return true;
    }
}
