/*
 * Keeps seven on/off flags in SharedPreferences and loads them at construction. getEnabled reports
 * the recording switch, which is the AND of six of them; the Wi-Fi-only flag is not part of it.
 * Event hooks inherited from BaseManager clear a flag when a bad API key, an invalid JSON sent or
 * received, or full storage is reported. A successful init-session post sets the received-JSON,
 * API-key and server-error flags back to true. Each flag setter except setWifiOnly returns early
 * when the value is unchanged, so only real changes reach storage. Within this class, nothing sets
 * the sent-JSON or storage flags back to true.
 */
package com.taltavik.internal.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltavik.Taltavik;
import com.taltavik.internal.util.Conts;

public class LibraryStateManager extends BaseManager {
    private static LibraryStateManager mInstance;
    /**
     * Each flag mirrors one preference key, and all six enabled flags fall back to DEFUALT_ENABLED
     * when their key was never written.
     */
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
        mSharedPrefs = mContext.getSharedPreferences(Conts.PREF_NAME, Context.MODE_PRIVATE);
        mEnabledByServer = mSharedPrefs.getBoolean(Conts.PREF_ENABLED_BY_SERVER, Conts.DEFUALT_ENABLED);
        mEnabledInvaledJsonSent = mSharedPrefs.getBoolean(Conts.PREF_ENABLED_INVALID_JSON_SENT, Conts.DEFUALT_ENABLED);
        mEnabledInvalidJsonReceived = mSharedPrefs.getBoolean(Conts.PREF_ENABLED_INVALID_JSON_RECEIVED, Conts.DEFUALT_ENABLED);
        mEnabledServerError = mSharedPrefs.getBoolean(Conts.PREF_ENABLED_SERVER_ERROR, Conts.DEFUALT_ENABLED);
        mEnabledReachedStorage = mSharedPrefs.getBoolean(Conts.PREF_ENABLED_STORAGE_CAPACITY, Conts.DEFUALT_ENABLED);
        mEnabledBadApiKey = mSharedPrefs.getBoolean(Conts.PREF_ENABLED_BAD_API_KEY, Conts.DEFUALT_ENABLED);
        mWifiOnly = mSharedPrefs.getBoolean(Conts.PREF_WIFI_ONLY,Conts.DEFUALT_WIFI_ONLY);
    }

    public void setEnabledInvaledJsonSent(boolean enabledInvaledJsonSent) {
        if (enabledInvaledJsonSent == mEnabledInvaledJsonSent) return;
        mEnabledInvaledJsonSent = enabledInvaledJsonSent;
        // apply() saves the preference in the background without blocking, and the field is
        // already updated for readers in this process.
        mSharedPrefs.edit().putBoolean(Conts.PREF_ENABLED_INVALID_JSON_SENT, enabledInvaledJsonSent).apply();
    }

    public void setEnabledInvalidJsonReceived(boolean enabledInvalidJsonReceived) {
        if (enabledInvalidJsonReceived == mEnabledInvalidJsonReceived) return;
        mEnabledInvalidJsonReceived = enabledInvalidJsonReceived;
        mSharedPrefs.edit().putBoolean(Conts.PREF_ENABLED_INVALID_JSON_RECEIVED, enabledInvalidJsonReceived).apply();
    }

    public void setEnabledServerError(boolean enabledServerError) {
        if (enabledServerError == mEnabledServerError) return;
        mEnabledServerError = enabledServerError;
        mSharedPrefs.edit().putBoolean(Conts.PREF_ENABLED_SERVER_ERROR, enabledServerError).apply();
    }

    public void setEnabledReachedStorage(boolean enabledReachedStorage) {
        if (enabledReachedStorage == mEnabledReachedStorage) return;
        mEnabledReachedStorage = enabledReachedStorage;
        mSharedPrefs.edit().putBoolean(Conts.PREF_ENABLED_STORAGE_CAPACITY, enabledReachedStorage).apply();
    }

    public void setEnabledBadApiKey(boolean enabledBadApiKey) {
        if (enabledBadApiKey == mEnabledBadApiKey) return;
        mEnabledBadApiKey = enabledBadApiKey;
        mSharedPrefs.edit().putBoolean(Conts.PREF_ENABLED_BAD_API_KEY, enabledBadApiKey).apply();
    }

    public void setEnabledByServer(boolean enabledByServer) {
        if (enabledByServer == mEnabledByServer) {
            return;
        }
        mEnabledByServer = enabledByServer;
        mSharedPrefs.edit().putBoolean(Conts.PREF_ENABLED_BY_SERVER, enabledByServer).apply();
    }

    /**
     * Unlike the other setters, this writes to preferences even when the value is unchanged.
     */
    public void setWifiOnly(boolean isWifi){
        mWifiOnly = isWifi;
        mSharedPrefs.edit().putBoolean(Conts.PREF_WIFI_ONLY,isWifi).apply();
    }

    /**
     * All six flags must be true, so any single failure kind turns recording off until that flag
     * is set back.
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
     * The sent-JSON and storage flags are left as they are here, so a successful init-session post
     * does not clear those two failures.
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
