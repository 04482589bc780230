/*
 * Gives JavaScript a way to turn a URI string into a file-system path. It calls back with the
 * resolved path, or with the input unchanged when resolution gives null.
 */
package com.elvero.communityfirst.app_v2.modules;

import android.net.Uri;
import android.util.Log;

import com.elvero.communityfirst.app_v2.utils.PathResolver;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class DecodeContentUriModule extends ReactContextBaseJavaModule {

    public DecodeContentUriModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "DecodeContentUriModule";
    }

    @ReactMethod
    public void decodeToRealPath(String encoded, Callback callback) {
        Uri uri = Uri.parse(encoded);
        // PathResolver works against the application context and the parsed URI; its null result
        // is what triggers the fallback below.
        String decoded = PathResolver.getRealPathFromURI(this.getReactApplicationContext(), uri);
        Log.d(getName(), "decodeToRealPath: getRealPathFromURI=" + decoded);

        // Fall back to the original string when the path can't be resolved
        if (decoded == null) {
            callback.invoke(encoded);
        } else {
            callback.invoke(decoded);
        }
    }
}
