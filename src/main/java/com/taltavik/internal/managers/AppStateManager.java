/*
 * Tracks whether the host app is in the foreground and which activity was last started, and turns
 * Android activity lifecycle callbacks into MessageManager messages. It is a lazily created
 * singleton. Its constructor reads the starting state from ActivityManager, registers itself with
 * the injector's context, and broadcasts FOREGROUND or BACKGROUND once. That context is cast to
 * Application, so it must be one. Afterwards, onActivityStarted and onActivityStopped keep
 * mAppForeground, mCurrentActivity and firstLoad in step. The resume, pause and destroy callbacks
 * only forward a message.
 */
package com.taltavik.internal.managers;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.taltavik.Taltavik;

import java.util.List;

public class AppStateManager extends BaseManager implements Application.ActivityLifecycleCallbacks {

    private static AppStateManager mInstance;
    /**
     * Holds the local class name of the last started activity, or of the activity that sent the
     * app to background. It stays empty until the first start or stop, and onActivityStopped
     * treats empty as a match.
     */
    private String mCurrentActivity = "";
    private boolean mAppForeground;
    /**
     * Stays true until the first start or background stop, so the first start reports FOREGROUND
     * rather than ACTIVITY_CHANGE.
     */
    private boolean firstLoad = true;
    private boolean mSwitchedActivity;

    public static AppStateManager getInstance() {
        if (mInstance == null) {
            mInstance = new AppStateManager();
        }

        return mInstance;
    }

    private AppStateManager() {
        // The starting state is sampled before callbacks are registered, so the first callbacks
        // may overwrite it.
        mAppForeground = isAppIsInForeground();
        ((Application) Taltavik.injector().getContext()).registerActivityLifecycleCallbacks(this);

        // 0: foreground, 1: background
        if (mAppForeground) {
            MessageManager.getInstance().sendMessage(MessageManager.MessageType.FOREGROUND);
        } else {
            MessageManager.getInstance().sendMessage(MessageManager.MessageType.BACKGROUND);
        }
    }

    /**
     * Queries the system directly instead of using the cached mAppForeground, so each call
     * reflects the live process state.
     */
    public boolean isAppIsInForeground() {
        Context context = Taltavik.injector().getContext();
        boolean isInForeground = false;

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Above KITKAT_WATCH, this scans running processes and returns true if any process with
        // IMPORTANCE_FOREGROUND lists this package. On older versions, it checks whether the top
        // activity of the newest task belongs to this package.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            for (ActivityManager.RunningAppProcessInfo processInfo : activityManager
                    .getRunningAppProcesses()) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : processInfo.pkgList) {
                        if (activeProcess.equals(context.getPackageName())) {
                            isInForeground = true;
                        }
                    }
                }
            }
        } else {
            List<ActivityManager.RunningTaskInfo> taskInfo = activityManager
                    .getRunningTasks(1);
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            if (componentInfo.getPackageName().equals(context.getPackageName())) {
                isInForeground = true;
            }
        }

        return isInForeground;
    }

    public boolean getAppForeground() {
        return mAppForeground;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Worked trace: after construction, starting Main finds an empty name with firstLoad true
        // and sends FOREGROUND. Main then starting Detail sends ACTIVITY_CHANGE, and the later
        // stop of Main is ignored. Stopping Detail sends BACKGROUND, and restarting Detail takes
        // the same-name branch and sends FOREGROUND.
        if (!mCurrentActivity.equals(activity.getLocalClassName())) {
            if (!firstLoad) {
                // activity change
                MessageManager.getInstance().sendMessage(MessageManager.MessageType.ACTIVITY_CHANGE);
                mAppForeground = true;
            } else {
                firstLoad = false;
                mAppForeground = true;
                MessageManager.getInstance().sendMessage(MessageManager.MessageType.FOREGROUND);
            }
        } else {
            // Restarting the same activity that was last started or stopped counts as returning
            // from background.
            MessageManager.getInstance().sendMessage(MessageManager.MessageType.FOREGROUND);
            mAppForeground = true;
            firstLoad = false;
        }

        mCurrentActivity = activity.getLocalClassName();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        MessageManager.getInstance().sendMessage(MessageManager.MessageType.ACTIVITY_RESUME);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        MessageManager.getInstance().sendMessage(MessageManager.MessageType.ACTIVITY_PAUSED);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Only the stop of the last started activity (or a stop before any start) marks the app as
        // background. Stops of earlier activities after a switch are ignored.
        if (mCurrentActivity.equals(activity.getLocalClassName()) || mCurrentActivity.isEmpty()) {
            MessageManager.getInstance().sendMessage(MessageManager.MessageType.BACKGROUND);
            mAppForeground = false;
            mCurrentActivity = activity.getLocalClassName();
            firstLoad = false;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        MessageManager.getInstance().sendMessage(MessageManager.MessageType.ACTIVITY_DESTROYED);
    }


}
