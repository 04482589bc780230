// Stand-in for Google Play services' com.google.android.gms.location.LocationRequest: how often and
// how precisely locations are wanted.
package com.google.android.gms.location;

public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private long mInterval;
    private int mPriority;

    public LocationRequest setInterval(long millis) {
        mInterval = millis;
        return this;
    }

    // LocationManager delivers no more often than the interval, which is never shorter than this.
    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setPriority(int priority) {
        mPriority = priority;
        return this;
    }

    long getInterval() {
        return mInterval;
    }

    int getPriority() {
        return mPriority;
    }
}
