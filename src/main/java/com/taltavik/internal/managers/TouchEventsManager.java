/*
 * Records touch input by swapping each window's Window.Callback for a TouchCallback wrapper that
 * logs each dispatched touch MotionEvent and forwards every call to the wrapped callback. Wrappers
 * are installed on activity resume and destroy and removed on pause; the replaced callbacks are
 * kept in a list whose order matches the windows list. Captured events are buffered in memory with
 * timestamps relative to the current session's start. Once the buffer passes ten entries, a
 * WorkerService job is requested, and insertTouchEvents drains the buffer into the database.
 * Session id and start time are refreshed from SessionManager on each foreground entry.
 */
package com.taltavik.internal.managers;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.taltavik.Taltavik;
import com.taltavik.internal.WorkerService;
import com.taltavik.internal.dao.DbEntry;
import com.taltavik.internal.dao.DbSession;
import com.taltavik.internal.dao.DbTouchEvents;
import com.taltavik.internal.db.BaseDbManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class TouchEventsManager extends BaseManager {

    private long mStartTime;
    private long mSessionId;
    /**
     * Saved callbacks, one per entry of windows at the same index, so restoring can put each
     * window's own callback back.
     */
    private ArrayList<Window.Callback>orignalCallbacks;

    /**
     * Reused between calls: getWindows refills it, and setDefualtListner walks whatever it last
     * held.
     */
    private ArrayList<Window> windows;
    private static TouchEventsManager mInstance;
    private boolean mTouchTracking = false;
    private ArrayList<DbEntry>touchEvents;
    /**
     * Set when a save job has been requested and cleared by insertTouchEvents, so a burst of
     * touches starts at most one job until the previous insert finishes.
     */
    private boolean isSavingToDb = false;


    public static TouchEventsManager getInstance() {
        if(mInstance == null) {
            mInstance = new TouchEventsManager();
        }

        return mInstance;
    }

    private TouchEventsManager() {
        touchEvents = new ArrayList<DbEntry>();
        orignalCallbacks = new ArrayList<Window.Callback>();
        windows = new ArrayList<Window>();
    }

    public boolean getTouchTrackingOn() {
        return mTouchTracking;
    }

    private List<Window> getWindows() throws Exception {

        List<View> views = Taltavik.injector().getHierarchyViewProvider().getViewList();
        windows.clear();
        for(int i = 0; i < views.size(); i++) {
            View v = views.get(i);

            // the window is read by reflection from the "mWindow" field
            Field fieldWindow = v.getClass().getDeclaredField("mWindow");
            fieldWindow.setAccessible(true);
            Object windowObj = fieldWindow.get(v);

            windows.add((Window) windowObj);
        }

        return windows;
    }

    public void setDefualtListner() {

        try {

            for(int i = 0; i < windows.size(); i++) {
                Window w = windows.get(i);

                Window.Callback callback = w.getCallback();

                // Stops when there are more windows than saved callbacks, as happens when
                // installing failed partway.
                if(i >= orignalCallbacks.size())
                    break;

                // Windows that no longer hold a wrapper are left alone, and a null saved callback
                // is never installed.
                if(callback instanceof TouchCallback) {

                    Window.Callback defaultCallback = orignalCallbacks.get(i);
                    if(defaultCallback == null)
                        continue;

                    w.setCallback(defaultCallback);
                }
            }

            mTouchTracking = false;

        } catch (Exception e) {

            ExceptionManager.getInstance().saveException(e, Thread.currentThread().getName());
            mTouchTracking = false;
            e.printStackTrace();

        }
    }

    public void setTouchListener() {
        // Outside the foreground nothing is wrapped, so a destroy callback arriving in the
        // background does nothing.
        if(!AppStateManager.getInstance().getAppForeground()) {
            return;
        }

        try {

            List<Window> windows = getWindows();

            // Cleared before refilling so its indexes line up with the freshly read windows list.
            orignalCallbacks.clear();

            for(int i = 0; i < windows.size(); i++) {

                Window w = windows.get(i);

                Window.Callback callback = w.getCallback();

                // A window that is already wrapped keeps its wrapper, so no callback is wrapped
                // twice, and the callback under the wrapper is saved to be put back on pause.
                if(callback instanceof TouchCallback) {
                    orignalCallbacks.add(((TouchCallback) callback).defaultCallback);
                    continue;
                }

                orignalCallbacks.add(callback);
                w.setCallback(new TouchCallback(callback));

            }

            mTouchTracking = true;

        } catch (Exception e) {
            mTouchTracking = false;
            e.printStackTrace();
        }
    }

    private void captureEvent(MotionEvent e) {
        // Events are stored only while the app is in the foreground, the library is enabled and
        // the current session is marked for recording. A current session must exist.
        if(AppStateManager.getInstance().getAppForeground() && LibraryStateManager.getInstance().getEnabled() && SessionManager.getInstance().getCurrentSession().getRecord()) {

            // Offset from the session start: a start of 1,000,000 and a current time of 1,002,350
            // give 2,350.
            long timeStamp = System.currentTimeMillis() - mStartTime;

            // getAction() is stored as returned, so for multi-pointer events it carries the
            // pointer index bits as well as the action.
            DbTouchEvents touchEvent = DbTouchEvents.getInitializedObject(e.getX(), e.getY(), e.getAction(), mSessionId, timeStamp);
            synchronized (touchEvents) {
                touchEvents.add(touchEvent);
            }
            // The size check runs outside the lock; the eleventh buffered event is the first that
            // can request a save.
            if(touchEvents.size() > 10 && !isSavingToDb) {
                isSavingToDb = true;
                Intent workIntent = new Intent(Taltavik.injector().getContext(), WorkerService.class);
                workIntent.putExtra(WorkerService.JOB_NAME, WorkerService.INSERT_TOUCH_EVENTS);
                Taltavik.injector().getContext().startService(workIntent);

            }

        }
    }

    @Override
    protected void onForeground() {

        // Reads whatever session SessionManager holds at that moment; touches keep the previous
        // session's id and start time until this runs.
        DbSession session = SessionManager.getInstance().getCurrentSession();
        setSessionId(session.getId());
        setStartTime(session.getStartDate());
    }

    @Override
    protected void onActivityResume() {
        setTouchListener();
    }

    @Override
    protected void onActivityPause() {
        setDefualtListner();
    }

    @Override
    protected void onActivityDestroyed() {
        setTouchListener();
    }

    public void setSessionId(long sessionId) {
        mSessionId = sessionId;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    public void insertTouchEvents() {
        ArrayList<DbEntry> copy;

        synchronized (touchEvents) {
            // The buffer is copied and emptied under the lock, so captureEvent can keep adding
            // while the copy is inserted.
            copy = new ArrayList<DbEntry>(touchEvents);
            touchEvents.clear();
        }

        BaseDbManager.getInstance(Taltavik.injector().getContext()).insert(copy);
        // Reset only after the insert returns. Events that pile up meanwhile wait for the next
        // capture past ten to request another job.
        isSavingToDb = false;
    }

    public void printTouchListner() {
    }

    public void end() {
    }

    /**
     * Delegating wrapper: every Window.Callback method forwards to defaultCallback and returns its
     * result, except that touch events are recorded first.
     */
    public class TouchCallback implements Window.Callback {

        Window.Callback defaultCallback;

        public TouchCallback(Window.Callback defalutCallback) {
            this.defaultCallback = defalutCallback;
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            return defaultCallback.dispatchKeyEvent(event);
        }

        @Override
        public boolean dispatchKeyShortcutEvent(KeyEvent event) {
            return defaultCallback.dispatchKeyShortcutEvent(event);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // Recording happens before dispatch, so a touch is logged whether or not the wrapped
            // callback consumes it.
            captureEvent(event);
            return defaultCallback.dispatchTouchEvent(event);
        }

        @Override
        public boolean dispatchTrackballEvent(MotionEvent event) {
            return defaultCallback.dispatchTrackballEvent(event);
        }

        @Override
        public boolean dispatchGenericMotionEvent(MotionEvent event) {
            return defaultCallback.dispatchGenericMotionEvent(event);
        }

        @Override
        public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
            return defaultCallback.dispatchPopulateAccessibilityEvent(event);
        }

        @Nullable
        @Override
        public View onCreatePanelView(int featureId) {
            return defaultCallback.onCreatePanelView(featureId);
        }

        @Override
        public boolean onCreatePanelMenu(int featureId, Menu menu) {
            return defaultCallback.onCreatePanelMenu(featureId, menu);
        }

        @Override
        public boolean onPreparePanel(int featureId, View view, Menu menu) {
            return defaultCallback.onPreparePanel(featureId, view, menu);
        }

        @Override
        public boolean onMenuOpened(int featureId, Menu menu) {
            return defaultCallback.onMenuOpened(featureId, menu);
        }

        @Override
        public boolean onMenuItemSelected(int featureId, MenuItem item) {
            return defaultCallback.onMenuItemSelected(featureId, item);
        }

        @Override
        public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
            defaultCallback.onWindowAttributesChanged(attrs);
        }

        @Override
        public void onContentChanged() {
            defaultCallback.onContentChanged();
        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            defaultCallback.onWindowFocusChanged(hasFocus);
        }

        @Override
        public void onAttachedToWindow() {
            defaultCallback.onAttachedToWindow();
        }

        @Override
        public void onDetachedFromWindow() {
            defaultCallback.onDetachedFromWindow();
        }

        @Override
        public void onPanelClosed(int featureId, Menu menu) {
            defaultCallback.onPanelClosed(featureId, menu);
        }

        @Override
        public boolean onSearchRequested() {
            return defaultCallback.onSearchRequested();
        }

        @Override
        public boolean onSearchRequested(SearchEvent searchEvent) {
            return defaultCallback.onSearchRequested(searchEvent);
        }

        @Nullable
        @Override
        public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
            return defaultCallback.onWindowStartingActionMode(callback);
        }

        @Nullable
        @Override
        public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
            return defaultCallback.onWindowStartingActionMode(callback, type);
        }

        @Override
        public void onActionModeStarted(ActionMode mode) {
            defaultCallback.onActionModeStarted(mode);
        }

        @Override
        public void onActionModeFinished(ActionMode mode) {
            defaultCallback.onActionModeFinished(mode);
        }
    }
}
