package com.elvero.communityfirst.base.common.services;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;
import android.support.v4.content.LocalBroadcastManager;

/**
 * An {@link JobIntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */

public class AppIntentService extends JobIntentService {
    /**
     * Used to uniquely identify the job for this service
     */
    public static final int JOB_ID = 1;
    /**
     * Convenience method to enqueue work in
     * which ever process this JobIntentService belongs to.
     */
    public static void enqueueWork(Context context, Intent intent) {
        // All work for this service is enqueued under the same JOB_ID, as JobIntentService
        // requires for one service class.
        AppIntentService.enqueueWork(context,AppIntentService.class,JOB_ID,intent);
    }


    /**
     * These action strings are also the local broadcast actions, so receivers must register for
     * these same constants.
     */
    public static final String ACTION_DO_LIVE_REFRESH = "com.elvero.communityfirst.base.common.services.action.doliverefresh";
    public static final String ACTION_PHONE_NUMBER_VALIDATION_COMPLETED = "com.elvero.communityfirst.base.common.services.action.loginViaPhoneCompleted";
    public static final String ACTION_PHONE_NUMBER_VALIDATION_FAILED = "com.elvero.communityfirst.base.common.services.action.loginViaPhoneFailed";


    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // A null action is ignored and unrecognised actions are dropped. The checks are
        // independent ifs, so each action triggers only its own handler.
        final String action = intent.getAction();
        if (action != null) {
            if (action.equals(ACTION_DO_LIVE_REFRESH)) {
                handleActionDoLiveRefresh();
            }
            if (action.equals(ACTION_PHONE_NUMBER_VALIDATION_COMPLETED)) {
                handleLoginViaPhoneNumberCompleted();

            }
        }
    }

    /**
     * Handle action do live refresh by broadcasting it locally.
     */
    private void handleActionDoLiveRefresh() {
        // Rebroadcasts locally with the same action. No extras from the incoming intent are
        // carried over.
        Intent broadcastIntent = new Intent(ACTION_DO_LIVE_REFRESH);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
    }

    /**
     * Handle action login via phone number completed by broadcasting it locally.
     */
    private void handleLoginViaPhoneNumberCompleted() {
        Intent broadcastIntent = new Intent(ACTION_PHONE_NUMBER_VALIDATION_COMPLETED);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
    }

}
