// Stand-in for Google Play services' com.google.android.gms.common.GoogleApiAvailability: the
// stand-in services in stubs/ are always on the device.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    // Any failure to reach the services is one of the services app itself, which the user can
    // install, update or enable.
    public boolean isUserResolvableError(int errorCode) {
        return errorCode != ConnectionResult.SUCCESS;
    }
}
