/*
 * Ties GCM registration to an activity's lifecycle. onCreate builds the single static receiver
 * and, when Google Play Services is usable, starts RegistrationIntentService. onResume and onPause
 * then attach and detach that receiver for the REGISTRATION_COMPLETE local broadcast. The receiver
 * field stays null until onCreate runs, so onCreate has to come first, and each onPause pairs with
 * the receiver registered by the preceding onResume.
 */
package com.elvero.communityfirst.base.push.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.elvero.communityfirst.base.managers.PreferencesDataManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class GCMLifeCycleHelper
{
    private static final String TAG = "GCMLifeCycleHelper";

    /**
     * Shared by all three lifecycle calls, and unregistering needs the same object that was
     * registered.
     */
    private static BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Check the device to make sure it has the Google Play Services APK.
     * Logs a message if the device is not supported.
     */
    private static boolean checkPlayServices(Context context)
    {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(context);
        // Only SUCCESS counts as available. Both failure branches return false, and only an error
        // the user cannot resolve is logged.
        if (resultCode != ConnectionResult.SUCCESS)
        {
            if (apiAvailability.isUserResolvableError(resultCode))
            {
                return false;
            }
            else
            {
                Log.i(TAG, "This device is not supported.");
            }
            return false;
        }
        return true;
    }

    public static void onCreate(Context context)
    {
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                // RegistrationIntentService writes this flag before it broadcasts, so the log
                // reflects the outcome of the request that triggered the broadcast.
                if (PreferencesDataManager.getInstance().getCommonPrefBool(QuickstartPreferences.SENT_TOKEN_TO_SERVER_v2, false))
                {
                    Log.d(TAG, "gcm registered with mobiservice");
                } else {
                    Log.d(TAG, "gcm failed to register with mobiservice");
                }
            }
        };

        if (checkPlayServices(context))
        {
            // Start IntentService to register this application with GCM.
            Intent intent = new Intent(context, RegistrationIntentService.class);
            context.startService(intent);
        }
    }

    public static void onResume(Context context)
    {
        LocalBroadcastManager.getInstance(context).registerReceiver(mRegistrationBroadcastReceiver,
                                                                    new IntentFilter(QuickstartPreferences.REGISTRATION_COMPLETE));
    }

    public static void onPause(Context context)
    {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mRegistrationBroadcastReceiver);
    }

    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
}
