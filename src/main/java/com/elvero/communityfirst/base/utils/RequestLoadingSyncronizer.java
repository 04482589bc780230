/*
 * Counts finished requests and tells a listener when the count reaches the number given at
 * construction. Each IncreaseDoneRequestCount call fires OnRequestDone, then OnAllRequstDone when
 * the count equals the required number. The count is never reset. Both public methods are
 * synchronized, so each concurrent completion is counted once.
 */
package com.elvero.communityfirst.base.utils;

public class RequestLoadingSyncronizer {
    public abstract class DoneRequestListener {
        public void OnRequestDone() {}
        public abstract void OnAllRequstDone();
        public abstract void OnError();
    }

    /**
     * Increments even with no listener set. For example, with 2 required and two calls made before
     * setRequestListener, the count reaches 2 and the next call makes it 3, so OnAllRequstDone
     * never fires.
     */
    private int mCorrentRequests;

    public DoneRequestListener getRequestListener() {
        return mRequestListener;
    }

    public void setRequestListener(DoneRequestListener listener) {
        this.mRequestListener = listener;
    }

    private DoneRequestListener mRequestListener;
    private int mRequiredRequests;

    public RequestLoadingSyncronizer(int requiredRequests,DoneRequestListener listener) {
        mRequiredRequests = requiredRequests;
        mRequestListener = listener;
        mCorrentRequests = 0;
    }

    public RequestLoadingSyncronizer(int requiredRequests) {
        mRequiredRequests = requiredRequests;
        mCorrentRequests = 0;
    }

    public synchronized void IncreaseDoneRequestCount() {
        ++mCorrentRequests;
        if(mRequestListener == null)
            return;

        mRequestListener.OnRequestDone();
        // Equality, not >=, so this fires once; later calls past the target do not repeat it.
        if (mCorrentRequests == mRequiredRequests) {
            mRequestListener.OnAllRequstDone();
        }
    }

    /**
     * Should be called when an error come up while doing requests, and all others are not required anymore.
     */
    public synchronized void OnError() {
        if(mRequestListener == null)
            return;

        mRequestListener.OnError();
    }
}
