// Stand-in for Google Play services' com.google.android.gms.gcm.GcmReceiver, the manifest's receiver
// for GCM broadcasts: passes each one on to this app's service that handles its action.
package com.google.android.gms.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GcmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = new Intent(intent);
        serviceIntent.setComponent(null);
        serviceIntent.setPackage(context.getPackageName());
        context.startService(serviceIntent);
    }
}
