/*
 * Measures elapsed time since the last Start call with System.nanoTime; the stop methods don't
 * reset the start, and StopSec truncates to whole seconds.
 */
package com.elvero.communityfirst.base.common;

public class StopWatch {

    private long startTime = 0;

    private static final long NANOSEC_TO_SEC = 1000000000;

    public void Start() {
        startTime = System.nanoTime();
    }

    public long StopNanoSec() {
        return System.nanoTime() - startTime;
    }

    public int StopSec() {
        return (int) ((System.nanoTime() - startTime) / NANOSEC_TO_SEC);
    }
}
