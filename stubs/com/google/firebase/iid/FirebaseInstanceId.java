// Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceId: the token is made on this device
// the first time it is asked for and kept in SharedPreferences.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final String PREFS_NAME = "com.google.firebase.iid";
    private static final String KEY_TOKEN = "token";

    private final SharedPreferences mPreferences;

    private FirebaseInstanceId(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    public static FirebaseInstanceId getInstance(FirebaseApp app) {
        return new FirebaseInstanceId(app.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE));
    }

    public String getToken() {
        String token = mPreferences.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            mPreferences.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }
}
