// Stand-in for Firebase's com.google.firebase.FirebaseApp (the push service is not reachable here):
// the app's handle on this device, holding the application context.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private final Context mApplicationContext;

    private FirebaseApp(Context applicationContext) {
        mApplicationContext = applicationContext;
    }

    public static FirebaseApp initializeApp(Context context) {
        return new FirebaseApp(context.getApplicationContext());
    }

    public Context getApplicationContext() {
        return mApplicationContext;
    }
}
