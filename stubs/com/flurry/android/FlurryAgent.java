// Stand-in for Flurry's com.flurry.android.FlurryAgent: analytics has no server here, so the user id
// is written to the log.
package com.flurry.android;

import android.util.Log;

public class FlurryAgent {

    private static final String TAG = "FlurryAgent";

    public static void setUserId(String userId) {
        Log.d(TAG, "User id: " + userId);
    }
}
