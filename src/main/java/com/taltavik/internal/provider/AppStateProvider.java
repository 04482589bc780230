/*
 * Reports whether this app's package is out of the foreground, using ActivityManager: on Lollipop
 * and later it scans running processes for a foreground one whose package list contains this app,
 * and on older releases it compares the top activity of the most recent task.
 */
package com.taltavik.internal.provider;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import java.util.List;

public class AppStateProvider {

    private Context context;
    public AppStateProvider(Context context) {
        this.context = context;
    }


    public boolean isAppIsInBackground() {


        String packageName = context.getPackageName();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String pkgName : appProcess.pkgList){
                        if (pkgName.equals(packageName))
                            return false;
                    }
                }
            }
        } else {
            ComponentName componentInfo = am.getRunningTasks(1).get(0).topActivity;
            if (componentInfo.getPackageName().equals(packageName))
                return false;
        }
        // Reached only when no foreground match was found, so the app counts as in the background.
        return true;
    }

}
