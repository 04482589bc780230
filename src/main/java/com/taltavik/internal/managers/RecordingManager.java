/*
 * Records the screen as a stream of view-hierarchy frames through a loop driven by messages.
 * startCapture starts WorkerService with the capture-frame job, and this manager restarts it
 * whenever the app comes to the foreground, a frame is captured, or a capture fails. captureFrame
 * stores the serialized hierarchy for the current session only when recording is allowed. Then it
 * posts FRAME_CAPTURED, delayed when needed so consecutive posts are at least 100 ms apart, which
 * starts the next capture.
 */
package com.taltavik.internal.managers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import com.taltavik.Taltavik;
import com.taltavik.internal.WorkerService;
import com.taltavik.internal.dao.DbFrames;
import com.taltavik.internal.dao.DbSession;
import com.taltavik.internal.db.BaseDbManager;
import com.taltavik.internal.util.Conts;

import java.util.Arrays;

public class RecordingManager extends BaseManager {
    private static RecordingManager mInstance;
    /**
     * The previous serialized frame; it starts as null, so the first frame always counts as
     * changed.
     */
    private byte[] lastFrame;
    private SharedPreferences mSharedPrefs;
    private long timeSinceLastFrame;
    private Handler handler;
    private int DELAY_BETWEEN_FRAMES = 10;
    /**
     * Starts at 0, so the 3-second rule is already met for the first frame.
     */
    private long timeSinceLastCapturedFrame = 0;
    private int mFps;

    public static RecordingManager getInstance() {
        if (mInstance == null) {
            mInstance = new RecordingManager();
        }
        return mInstance;
    }

    private RecordingManager() {
        handler = new Handler(Taltavik.injector().getContext().getMainLooper());
        mSharedPrefs = Taltavik.injector().getContext().getSharedPreferences(Conts.PREF_NAME, Context.MODE_PRIVATE);
        mFps = mSharedPrefs.getInt(Conts.PREF_FPS, Conts.DEFUALT_FPS);
        timeSinceLastFrame = System.currentTimeMillis();
    }

    /**
     * The value is saved to preferences so it is restored by the constructor the next time.
     */
    public void setFps(int fps) {
        mFps = fps;
        mSharedPrefs.edit().putInt(Conts.PREF_FPS, fps).apply();
    }

    private void startCapture() {
        Intent intent = new Intent(Taltavik.injector().getContext(), WorkerService.class);
        intent.putExtra(WorkerService.JOB_NAME, WorkerService.CAPTURE_FRAME);
        Taltavik.injector().getContext().startService(intent);
    }


/**
 * Captures the current view hierarchy and stores it as a frame of the current session
 * when it changed or more than 3 seconds passed since the last stored frame.
 */
    public void captureFrame() {
        if (AppStateManager.getInstance().getAppForeground() && LibraryStateManager.getInstance().getEnabled() &&
                SessionManager.getInstance().getCurrentSession().getRecord() && AppStateManager.getInstance().getAppForeground()) {
            final byte[] frame = Taltavik.injector().getHierarchyViewConverter().getHierarchyViewProto();
            if (frame == null) {
                // The FRAME_EXCEPTION message triggers onFrameException, which starts a new
                // capture, so a failed read does not stop the loop.
                MessageManager.getInstance().sendMessage(MessageManager.MessageType.FRAME_EXCEPTION);
                return;
            }
            if (!Arrays.equals(frame, lastFrame) || System.currentTimeMillis() - timeSinceLastCapturedFrame > 3000) {
                StorageManager.getInstance().addBytesToStorageCounter(frame.length);

                DbSession session = SessionManager.getInstance().getCurrentSession();
                long sessionId = session.getId();
                // The stored time is relative to the session start, in milliseconds.
                long timeFromStart = System.currentTimeMillis() - session.getStartDate();
                timeSinceLastCapturedFrame = System.currentTimeMillis();
                DbFrames frameEntity = DbFrames.getInitializedObject(sessionId, frame, timeFromStart);
                BaseDbManager.getInstance(Taltavik.injector().getContext()).insert(frameEntity);
            }
            // lastFrame is updated even when nothing was stored, so changes are always compared
            // with the most recent frame.
            lastFrame = frame;
            if (System.currentTimeMillis() - timeSinceLastFrame < 100) {
                // The delay tops the gap up to 100 ms: if the previous frame was 40 ms ago,
                // FRAME_CAPTURED is posted with a 60 ms delay.
                MessageManager.getInstance().sendMessageDelayed(MessageManager.MessageType.FRAME_CAPTURED, 100 - (System.currentTimeMillis() - timeSinceLastFrame));
            } else {
                MessageManager.getInstance().sendMessage(MessageManager.MessageType.FRAME_CAPTURED);
            }
            timeSinceLastFrame = System.currentTimeMillis();
        }
    }


    @Override
    protected void onFrameCaptured() {
        startCapture();
    }

    @Override
    protected void onFrameException() {
        startCapture();
    }

    @Override
    protected void onForeground() {
        startCapture();
    }

}
