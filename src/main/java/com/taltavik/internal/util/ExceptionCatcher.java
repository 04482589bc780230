package com.taltavik.internal.util;

import com.taltavik.internal.managers.ExceptionManager;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Records an uncaught exception as not caught and then hands it to the handler that was the
 * default before, so the app still ends as it would have.
 */
public class ExceptionCatcher implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler mPreviousHandler;

    public ExceptionCatcher() {
        mPreviousHandler = Thread.getDefaultUncaughtExceptionHandler();
        // WorkerService installs a new catcher each time it is created; chaining to an earlier
        // catcher would record every exception more than once.
        if (mPreviousHandler instanceof ExceptionCatcher) {
            mPreviousHandler = ((ExceptionCatcher) mPreviousHandler).mPreviousHandler;
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            StringWriter stackTrace = new StringWriter();
            throwable.printStackTrace(new PrintWriter(stackTrace));
            ExceptionManager.getInstance().saveMessage(stackTrace.toString(), thread.getName(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mPreviousHandler != null) {
            mPreviousHandler.uncaughtException(thread, throwable);
        }
    }
}
