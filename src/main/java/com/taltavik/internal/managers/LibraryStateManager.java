package com.taltavik.internal.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltavik.Taltavik;
import com.taltavik.internal.util.Conts;

/**
 * Persists the library's enable flags. The library counts as enabled only while all six error
 * flags are true.
 */
public class LibraryStateManager extends BaseManager {
    private static LibraryStateManager mInstance;
    private boolean mEnabledByServer, mEnabledInvaledJsonSent, mEnabledInvalidJsonReceived,
            mEnabledServerError, mEnabledReachedStorage, mEnabledBadApiKey, mWifiOnly;
    private Context mContext;
    private SharedPreferences mSharedPrefs;

    public static LibraryStateManager getInstance() {
        if (mInstance == null) {
            mInstance = new LibraryStateManager();
        }

        return mInstance;
    }

    private LibraryStateManager() {
        mContext = Taltavik.injector().getContext();
        // This is the same preferences file RecordingManager uses, so keys here must not collide
        // with its "fps".
        mSharedPrefs = mContext.getSharedPreferences("company_name", 0);
        mEnabledByServer = mSharedPrefs.getBoolean("enabledByServer", Conts.DEFUALT_ENABLED);
        mEnabledInvaledJsonSent = mSharedPrefs.getBoolean("enabledInvalidJsonSent", Conts.DEFUALT_ENABLED);
        mEnabledInvalidJsonReceived = mSharedPrefs.getBoolean("enabledInvalidJsonReceived", Conts.DEFUALT_ENABLED);
        mEnabledServerError = mSharedPrefs.getBoolean("enabledServerError", Conts.DEFUALT_ENABLED);
        // The key "enabledStorageCapacity" differs from the field name. Values already stored are
        // read under this key.
        mEnabledReachedStorage = mSharedPrefs.getBoolean("enabledStorageCapacity", Conts.DEFUALT_ENABLED);
        mEnabledBadApiKey = mSharedPrefs.getBoolean("enabledBadApiKey", Conts.DEFUALT_ENABLED);
        mWifiOnly = mSharedPrefs.getBoolean("wifiOnly",Conts.DEFUALT_WIFI_ONLY);
    }

    public void setEnabledInvaledJsonSent(boolean enabledInvaledJsonSent) {
        // Unchanged values skip the preferences write. apply() writes asynchronously.
        if (enabledInvaledJsonSent == mEnabledInvaledJsonSent) return;
        mEnabledInvaledJsonSent = enabledInvaledJsonSent;
        mSharedPrefs.edit().putBoolean("enabledInvalidJsonSent", enabledInvaledJsonSent).apply();
    }

    public void setEnabledInvalidJsonReceived(boolean enabledInvalidJsonReceived) {
        if (enabledInvalidJsonReceived == mEnabledInvalidJsonReceived) return;
        mEnabledInvalidJsonReceived = enabledInvalidJsonReceived;
        mSharedPrefs.edit().putBoolean("enabledInvalidJsonReceived", enabledInvalidJsonReceived).apply();
    }

    public void setEnabledServerError(boolean enabledServerError) {
        if (enabledServerError == mEnabledServerError) return;
        mEnabledServerError = enabledServerError;
        mSharedPrefs.edit().putBoolean("enabledServerError", enabledServerError).apply();
    }

    public void setEnabledReachedStorage(boolean enabledReachedStorage) {
        if (enabledReachedStorage == mEnabledReachedStorage) return;
        mEnabledReachedStorage = enabledReachedStorage;
        mSharedPrefs.edit().putBoolean("enabledStorageCapacity", enabledReachedStorage).apply();
    }

    public void setEnabledBadApiKey(boolean enabledBadApiKey) {
        if (enabledBadApiKey == mEnabledBadApiKey) return;
        mEnabledBadApiKey = enabledBadApiKey;
        mSharedPrefs.edit().putBoolean("enabledBadApiKey", enabledBadApiKey).apply();
    }

    public void setEnabledByServer(boolean enabledByServer) {
        if (enabledByServer == mEnabledByServer) {
            return;
        }
        mEnabledByServer = enabledByServer;
        mSharedPrefs.edit().putBoolean("enabledByServer", enabledByServer).apply();
    }

    /**
     * Unlike the other setters, this one always writes, even when the value is unchanged.
     */
    public void setWifiOnly(boolean isWifi){
        mWifiOnly = isWifi;
        mSharedPrefs.edit().putBoolean("wifiOnly",isWifi).apply();
    }

    /**
     * mWifiOnly is not part of the enabled check.
     */
    public boolean getEnabled() {
        return mEnabledBadApiKey && mEnabledByServer && mEnabledInvaledJsonSent &&
                mEnabledInvalidJsonReceived && mEnabledReachedStorage && mEnabledServerError;
    }

    @Override
    protected void onBadApiKey() {
        setEnabledBadApiKey(false);

    }

    @Override
    protected void onInvalidJsonSent() {
        setEnabledInvaledJsonSent(false);
    }

    @Override
    protected void onReachedStorageCapacity() {
        setEnabledReachedStorage(false);
    }

    @Override
    protected void onInvalidJsonReceived() {
        setEnabledInvalidJsonReceived(false);
    }

    /**
     * A successful init sets only these three flags back to true. The invalid-JSON-sent, storage
     * and by-server flags keep their values.
     */
    @Override
    protected void onSuccessfulInitSessionPost() {
        setEnabledInvalidJsonReceived(true);
        setEnabledBadApiKey(true);
        setEnabledServerError(true);
    }

    @Override
    protected void onSuccessfulSessionPost() {
    }

    @Override
    protected void onSuccessfulImagePost() {
    }

}
