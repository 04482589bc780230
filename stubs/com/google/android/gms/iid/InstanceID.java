// Stand-in for Google Play services' com.google.android.gms.iid.InstanceID: a token per sender and
// scope, made on this device the first time it is asked for and kept in SharedPreferences.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

    private static final String PREFS_NAME = "com.google.android.gms.iid";

    private final SharedPreferences mPreferences;

    private InstanceID(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context.getApplicationContext().getSharedPreferences(PREFS_NAME, 0));
    }

    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        String key = authorizedEntity + "|" + scope;
        String token = mPreferences.getString(key, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            mPreferences.edit().putString(key, token).apply();
        }
        return token;
    }
}
