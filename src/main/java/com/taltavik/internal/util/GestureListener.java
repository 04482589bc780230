package com.taltavik.internal.util;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A process-wide singleton that only logs each gesture callback under the tag "Gesture" and
 * records nothing else.
 */
public class GestureListener implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

    private GestureListener() {
    }

    private static GestureListener mInstance = null;

    /**
     * The instance is created on first call. The null check and the assignment are not
     * synchronized, so the first calls should come from one thread.
     */
    public static GestureListener getInstance(){
        if(mInstance == null)
            mInstance = new GestureListener();
        return mInstance;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        Log.d("Gesture", "uuu onDown " + e.toString());
        // Return values report whether the event was consumed. onScroll, onFling and onSingleTapUp
        // claim it, while the other callbacks leave it unconsumed.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        Log.d("Gesture", "uuu onShowPress " + e.toString());
        /*
        OnShowPress will not indicate the TAP or what. It simply indicate that some time
        elapsed after the Finger made contact with Screen but still the action (Moving/Up) not performed.

        This will be triggered after some sort of delay after onDown.
        Here we simply log the OnShowPress as debug Log.
         */
    }

    @Override
    public void onLongPress(MotionEvent e) {
        Log.d("Gesture", "uuu onLongPress " + e.toString());
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // The values after e1 are appended without separators, so the two floats run together in
        // the log.
        Log.d("Gesture", "uuu onScroll " + e1.toString() + e2 + distanceX + distanceY);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Log.d("Gesture", "uuu onFling " + e1.toString() + e2 + velocityX + velocityY);
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        Log.d("Gesture", "uuu singletapUp " + e.toString());
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        Log.d("Gesture", "uuu onSingleTapConfirmed " + e.toString());
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        Log.d("Gesture", "uuu onDoubleTap " + e.toString());

        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        Log.d("Gesture", "uuu onDoubleTapEvent " + e.toString());
        return false;
    }

}
