/*
 * Checks that a new-content push ends in a fresh "onLoginRecieved" emit to React, both while the
 * home is in front and while it is paused. Each test signs in and counts the login emits already
 * logged. It then delivers a GCM message to MobiGcmListenerService and runs the job that the
 * listener scheduled by calling the AppIntentService live-refresh action itself. loginEvents reads
 * Robolectric's log for the React event emitter tag, so the count taken before the push is the
 * baseline that each wait compares against. The PreferencesDataManager flag is expected to be set
 * after the push and cleared once the refresh has run.
 */
package com.elvero.communityfirst.app_v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.elvero.communityfirst.AppJobs;
import com.elvero.communityfirst.app_v2.activities.NavigationActivity;
import com.elvero.communityfirst.base.common.services.AppIntentService;
import com.elvero.communityfirst.base.managers.PreferencesDataManager;
import com.elvero.communityfirst.base.push.gcm.MobiGcmListenerService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Live refresh: a new-content push sets the flag and queues AppIntentService, whose local
 * broadcast (or the home's next resume) makes the home log in again and send "onLoginRecieved"
 * with the login data to the React side.
 */
public class LiveRefreshJobTest extends AppJobs {

    @Test
    public void newContentPushRefreshesTheOpenHome() throws Exception {
        signIn(server);
        // Sign-in may already have emitted login events, so the later checks compare against this
        // count rather than against zero.
        int sent = loginEvents().size();

        newContentPush();
        assertTrue(PreferencesDataManager.getInstance().getDidReceiveNewContentPushNotification());
        runQueuedJob();

        // Polls until an emit beyond the baseline appears; the flag is checked only afterwards,
        // because the refresh is what clears it.
        waitFor("onLoginRecieved", () -> loginEvents().size() > sent);
        assertFalse(PreferencesDataManager.getInstance().getDidReceiveNewContentPushNotification());
        // The newest emit is the one the refresh produced, and its text must carry the login data,
        // including the test user's display name from the server data.
        String event = loginEvents().get(loginEvents().size() - 1);
        assertTrue(event, event.startsWith("emit onLoginRecieved {data={"));
        assertTrue(event, event.contains("Dana Test"));
    }

    @Test
    public void newContentPushInTheBackgroundRefreshesOnResume() throws Exception {
        NavigationActivity home = signIn(server);
        // Pausing puts the home in the background, so the refresh must not reach React until the
        // home resumes.
        controller(home).pause();
        int sent = loginEvents().size();

        newContentPush();
        runQueuedJob();
        idle();
        // Idle runs the queued work, so an unchanged count shows that nothing was sent while the
        // home was paused.
        assertEquals(sent, loginEvents().size());

        // On resume the home finds the flag still set, logs in again and emits, which clears the
        // flag.
        controller(home).resume();
        waitFor("onLoginRecieved", () -> loginEvents().size() > sent);
        assertFalse(PreferencesDataManager.getInstance().getDidReceiveNewContentPushNotification());
    }

    /**
     * A GCM message announcing new content, delivered to the app's listener service.
     */
    private static void newContentPush() {
        // The extras follow a GCM payload: "from", a JSON "message" with id, title and text, and a
        // JSON "messages" array of typed entries.
        Intent message = new Intent()
                .putExtra("from", "gcm")
                .putExtra("message", "{\"id\":\"5\",\"title\":\"New lessons\",\"text\":\"New lessons are ready\"}")
                .putExtra("messages", "[{\"type\":\"new_badge\"}]");
        // Creating the service and calling startCommand with start id 1 hands it the intent the
        // way a system start would.
        Robolectric.buildService(MobiGcmListenerService.class, message).create().startCommand(0, 1);
    }

    /**
     * Runs the job the push queued, as the system would, with its work.
     */
    private static void runQueuedJob() throws Exception {
        JobScheduler scheduler = (JobScheduler) app().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Reads the job scheduled under AppIntentService.JOB_ID from the shadow scheduler; the
        // next line checks that it targets AppIntentService.
        JobInfo job = shadowOf(scheduler).getPendingJob(AppIntentService.JOB_ID);
        assertEquals(AppIntentService.class.getName(), job.getService().getClassName());
        // The scheduler does not start the job here; the test runs AppIntentService's live-refresh
        // action itself through AppJobs.
        runAppIntentService(AppIntentService.ACTION_DO_LIVE_REFRESH);
    }

    /**
     * Keeps only the emitter log messages that start with "emit onLoginRecieved", in log order, so
     * the last entry is the newest emit.
     */
    private static List<String> loginEvents() {
        return ShadowLog.getLogsForTag("RCTDeviceEventEmitter").stream()
                .map(item -> item.msg)
                .filter(msg -> msg.startsWith("emit onLoginRecieved"))
                .collect(Collectors.toList());
    }
}
