// Stand-in for Google Play services' com.google.android.gms.common.api.GoogleApiClient: connecting
// reaches the stand-in services on this device, reported on the main thread as in the real client.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    private final Context mContext;
    private final List<ConnectionCallbacks> mConnectionCallbacks;
    private boolean mConnected;

    private GoogleApiClient(Context context, List<ConnectionCallbacks> connectionCallbacks) {
        mContext = context;
        mConnectionCallbacks = connectionCallbacks;
    }

    public Context getContext() {
        return mContext;
    }

    public boolean isConnected() {
        return mConnected;
    }

    public void connect() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mConnected = true;
                for (ConnectionCallbacks callbacks : mConnectionCallbacks) {
                    callbacks.onConnected(null);
                }
            }
        });
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {

        private final Context mContext;
        private final List<ConnectionCallbacks> mConnectionCallbacks = new ArrayList<>();

        public Builder(Context context) {
            mContext = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            mConnectionCallbacks.add(callbacks);
            return this;
        }

        // Connecting to the services on this device does not fail, so the listener is never called.
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        // The only API here is LocationServices.API, which needs nothing set up.
        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(mContext, mConnectionCallbacks);
        }
    }
}
