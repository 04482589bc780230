/*
 * Stores error reports as database rows. saveException renders an exception's stack trace into
 * text and passes it to saveMessage. saveMessage builds a DbExceptions record and inserts it
 * through BaseDbManager using the injector's context.
 */
package com.taltavik.internal.managers;

import com.taltavik.Taltavik;
import com.taltavik.internal.dao.DbExceptions;
import com.taltavik.internal.dao.DbSession;
import com.taltavik.internal.db.BaseDbManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class ExceptionManager {

    private static ExceptionManager mInstance;

    public static ExceptionManager getInstance() {
        if (mInstance == null) {
            mInstance = new ExceptionManager();
        }

        return mInstance;
    }

    public void saveMessage(String message, String thread, boolean isReportingException) {
        DbSession currentSession = SessionManager.getInstance()
                .getCurrentSession();
        // Tags the record with the current session uuid, or an empty string when there is no
        // session. It also records the current time in milliseconds, the thread name and the
        // reporting flag.
        DbExceptions exceptions = DbExceptions.getInitializedObject(message,
                currentSession != null ? currentSession.getUuid() : "", System.currentTimeMillis(),
                !AppStateManager.getInstance().isAppIsInForeground(), thread, isReportingException);
        BaseDbManager.getInstance(Taltavik.injector().getContext()).insert(exceptions);
    }

    public void saveException(Exception exception, String thread) {
        final Writer result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        exception.printStackTrace(printWriter);
        // Exceptions are always stored with isReportingException set to true.
        saveMessage(result.toString(), thread, true);
    }


}
