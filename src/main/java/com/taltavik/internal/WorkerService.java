/*
 * Runs background jobs one at a time on the IntentService worker thread named "workerThread". The
 * job to run is picked from an int extra and handed to the recording, touch-event or session
 * manager singleton.
 */
package com.taltavik.internal;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.taltavik.internal.managers.RecordingManager;
import com.taltavik.internal.managers.SessionManager;
import com.taltavik.internal.managers.TouchEventsManager;
import com.taltavik.internal.util.ExceptionCatcher;

public class WorkerService extends IntentService {
	
	public static String JOB_NAME = "job name";
	
	public static int CAPTURE_FRAME = 1;
	public static int INSERT_TOUCH_EVENTS = 2;
	public static int END_SESSIONS = 3;

	public WorkerService() {
		super("workerThread");
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Thread.setDefaultUncaughtExceptionHandler is process-wide, so ExceptionCatcher receives
		// uncaught exceptions from every thread that has no handler of its own, not only this
		// service's thread.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionCatcher());
	}

	@Override
	protected void onHandleIntent(@Nullable Intent intent) {
		// If the extra is absent, this reads 0, which matches no job constant, so the intent is
		// handled by doing nothing.
		int jobName = intent.getIntExtra(JOB_NAME, 0);
		
		if(jobName == CAPTURE_FRAME){
			RecordingManager.getInstance().captureFrame();
		}
		else if(jobName == INSERT_TOUCH_EVENTS){
			TouchEventsManager.getInstance().insertTouchEvents();
		}
		else if(jobName == END_SESSIONS){
			SessionManager.getInstance().endSessions();
		}
		
	}

}
