package com.taltavik.internal.util;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs tasks one at a time, in the order given, on one background thread.
 */
public class SerialExecutor implements Executor {

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final AtomicInteger mPending = new AtomicInteger();

    @Override
    public void execute(final Runnable command) {
        mPending.incrementAndGet();
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    command.run();
                } finally {
                    mPending.decrementAndGet();
                }
            }
        });
    }

    /**
     * True when no task is queued or running.
     */
    public boolean isEmpty() {
        return mPending.get() == 0;
    }
}
