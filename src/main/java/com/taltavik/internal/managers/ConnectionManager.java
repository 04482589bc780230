/*
 * Keeps a cached Wi-Fi flag and a count of server errors. The singleton constructor reads the
 * active network once, then registers WifiListener for Wi-Fi network state broadcasts. The
 * listener updates the flag through the singleton and sends WIFI_CONNECTIVITY or
 * NO_WIFI_CONNECTIVITY through MessageManager. As a BaseManager, it also counts SERVER_ERROR hooks
 * and switches LibraryStateManager off past a limit, restoring it after a successful init-session
 * post.
 */
package com.taltavik.internal.managers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.taltavik.Taltavik;
import com.taltavik.internal.util.Conts;

public class ConnectionManager extends BaseManager {

    private static ConnectionManager mInstance;
    private boolean mSwitchedActivity;
    private boolean mHasWifi;
    private WifiListener mWifiListener = new WifiListener();
    private int mServerErrorCounter = 0;

    public static ConnectionManager getInstance() {
        if (mInstance == null) {
            mInstance = new ConnectionManager();
        }

        return mInstance;
    }

    private ConnectionManager() {
        // Seeds the flag before the receiver exists, so the first broadcast is what refreshes it
        // afterwards.
        mHasWifi = isWifiConnected();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        Context context = Taltavik.injector().getContext();
        context.registerReceiver(mWifiListener, intentFilter);
    }

    public boolean getHasWifi() {
        return mHasWifi;
    }

    public void setHasWifi(boolean hasWifi) {
        this.mHasWifi = hasWifi;
    }

    private boolean isWifiConnected() {
        ConnectivityManager connManager = (ConnectivityManager) Taltavik.injector().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connManager
                .getActiveNetworkInfo();

        // Only an active network of type Wi-Fi counts. If mobile data is the active network, this
        // returns false.
        if (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
            return activeNetwork.isConnected();
        } else {
            return false;
        }
    }

    @Override
    protected void onServerErrorResponse() {
        mServerErrorCounter++;
        // The comparison is strict, so with a limit of 3, the fourth error disables the library,
        // not the third.
        if (mServerErrorCounter > Conts.SERVER_ERRORS_BEFORE_DISABLE) {
            LibraryStateManager.getInstance().setEnabledServerError(false);
        }
    }

    @Override
    protected void onSuccessfulInitSessionPost() {
        // The count restarts at zero here, so errors only add up between successful init-session
        // posts.
        mServerErrorCounter = 0;
        LibraryStateManager.getInstance().setEnabledServerError(true);
    }

    public static class WifiListener extends BroadcastReceiver {

        private UploadManager mInstance;

        @Override
        public void onReceive(final Context context, final Intent intent) {
            try {
                Taltavik.injector().getContext();
                // Returns early when the injector or its context is missing, so no state is
                // changed before setup completes.
                if (Taltavik.injector() == null || Taltavik.injector().getContext() == null) {
                    return;
                }

                final String action = intent.getAction();
                if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                    NetworkInfo networkInfo = intent
                            .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    // Any detailed state other than CONNECTED, such as CONNECTING or DISCONNECTED,
                    // is reported as no Wi-Fi.
                    if (networkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
                        // WifiListener is a static nested class, so it reaches the flag only
                        // through the singleton.
                        ConnectionManager.getInstance().setHasWifi(true);
                        MessageManager.getInstance().sendMessage(MessageManager.MessageType.WIFI_CONNECTIVITY);
                    } else {
                        ConnectionManager.getInstance().setHasWifi(false);
                        MessageManager.getInstance().sendMessage(MessageManager.MessageType.NO_WIFI_CONNECTIVITY);
                    }

                }
            } catch (Exception e) {
            }
        }
    }

}
