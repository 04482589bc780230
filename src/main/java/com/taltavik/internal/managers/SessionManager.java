/*
 * Tracks the app's current recording session, one per stretch of foreground use, with a grace
 * period after leaving. On foreground entry it either cancels a pending end or, when no open
 * session exists, creates a new session, stores it, asks the worker service to run its
 * END_SESSIONS job, and posts the new session. On background entry it schedules the end of the
 * current session after TIME_TO_END_SESSION milliseconds. Ending a session writes an end time,
 * taken from its last recorded frame, and its ended flag to the database, then broadcasts
 * SESSION_ENDED.
 */
package com.taltavik.internal.managers;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.taltavik.Taltavik;
import com.taltavik.internal.WorkerService;
import com.taltavik.internal.comm.InitSessionPoster;
import com.taltavik.internal.dao.DbEntry;
import com.taltavik.internal.dao.DbFrames;
import com.taltavik.internal.dao.DbSession;
import com.taltavik.internal.db.BaseDbManager;

import java.util.ArrayList;
import java.util.UUID;

public class SessionManager extends BaseManager {

    /**
     * Delay in milliseconds between going to the background and closing the session; a return to
     * the foreground within it keeps the same session.
     */
    private final long TIME_TO_END_SESSION = 10000;
    private static SessionManager mInstance;
    private DbSession mCurrentSession;

    private long lastSessionCheck;
    private boolean isEndSessionRunning= false;

    public static SessionManager getInstance() {
        if (mInstance == null) {
            mInstance = new SessionManager();
        }

        return mInstance;
    }

    /**
     * Built with the no-argument constructor, so delayed runnables run on the looper of the thread
     * that first creates this singleton.
     */
    final Handler handler = new Handler();

    public DbSession getCurrentSession() {
        return mCurrentSession;
    }

    private SessionManager() {
    }

    private void startSession() {

            final Context context = Taltavik.injector().getContext();
            String sessionUuid = UUID.randomUUID().toString();
            Intent workIntent = new Intent(Taltavik.injector().getContext(), WorkerService.class);
            workIntent.putExtra(WorkerService.JOB_NAME, WorkerService.END_SESSIONS);
            Taltavik.injector().getContext().startService(workIntent);

            mCurrentSession = DbSession.getInitializedObject(sessionUuid, System.currentTimeMillis());

            // The row id returned by insert is copied back so later updates, and frame lookups by
            // sessionId, refer to this row.
            long sessionId = BaseDbManager.getInstance(context).insert(mCurrentSession);
            mCurrentSession.setId(sessionId);


            InitSessionPoster.start(Taltavik.injector().getContext(), mCurrentSession);

    }

    public void endSessions() {

        DbSession dbSession  = new DbSession();
        // Loads every session row not flagged as ended, ordered by id.
        ArrayList<DbEntry> sessionEntries = BaseDbManager.getInstance(Taltavik.injector().getContext()).query(dbSession, "NOT(ended)", dbSession.getIdColumnName(), null, null, null, true);

        if(sessionEntries != null) {
            for(int i=0; i< sessionEntries.size(); i++) {
                DbSession session = (DbSession) sessionEntries.get(i);

                //si la sesion esta abierta Y:
                //          la app no esta corriendo O el id de la sesion no igual al id de la actual
                if(session.getEndDate() == 0
                    && (!AppStateManager.getInstance().getAppForeground()
                        || session.getId() != mCurrentSession.getId()
                       )
                  ) {
                    // Open rows other than the current session are always closed; the current one
                    // is closed too when the app is not in the foreground.
                    endSession(session);
                }
            }

        }
    }

    private  void endSessionFuture() {

            // removeCallbacks in onForeground drops every pending post of this runnable, including
            // repeated ones from several background entries.
            handler.postDelayed(endSessionRunnable, TIME_TO_END_SESSION);
    }

    private Runnable endSessionRunnable = new Runnable() { public void run() {
        // While the end is being written, onForeground starts a fresh session instead of
        // cancelling.
        isEndSessionRunning = true;
        endSession(mCurrentSession);
        isEndSessionRunning = false;
    } };

    private void endSession(DbSession session) {

        if(session == null)
            return;

        Context context = Taltavik.injector().getContext();

        DbFrames frames = new DbFrames();

        long id = session.getId();

        // Fetches the last frame row of this session.
        ArrayList<DbEntry> entries = BaseDbManager.getInstance(context).query(frames, "sessionId=" + id , frames.getIdColumnName() + " DESC", null, null, "1", true);

        // Frame times are offsets from the session start: a start of 1,000,000 and a last frame
        // time of 4,500 give an end date of 1,004,500. When the frame query returns null, the
        // session ends at its start time.
        long last = session.getStartDate();

        if(entries == null) {
            session.setEndDate(last);
        } else {
            DbFrames lastFrame = (DbFrames) entries.get(0);
            last = lastFrame.getTime() + last;
            session.setEndDate(last);

        }

        session.setEnded(true);

        BaseDbManager.getInstance(context).update(session);


        MessageManager.getInstance().sendMessage(MessageManager.MessageType.SESSION_ENDED);

    }

    public void setRecording(boolean recording, String recordReason) {
        mCurrentSession.setRecord(recording);
        mCurrentSession.setRecordReason(recordReason);
    }

    @Override
    protected void onForeground() {

        // A new session begins when none exists, the last one has ended, or the delayed end is
        // running; otherwise the pending delayed end is cancelled and the session continues.
        if(mCurrentSession == null || mCurrentSession.getEnded() || isEndSessionRunning) {

            startSession();

        } else {

            handler.removeCallbacks(endSessionRunnable);
        }

    }

    @Override
    protected void onActivityChange() {

    }

    @Override
    protected void onBackground() {

        endSessionFuture();
    }

}
