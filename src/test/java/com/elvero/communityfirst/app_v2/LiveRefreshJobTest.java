package com.elvero.communityfirst.app_v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.elvero.communityfirst.app_v2.activities.NavigationActivity;
import com.elvero.communityfirst.base.common.services.AppIntentService;
import com.elvero.communityfirst.base.managers.PreferencesDataManager;
import com.elvero.communityfirst.base.push.gcm.MobiGcmListenerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.List;
import java.util.stream.Collectors;

import server.StubServer;

/**
 * J15 live refresh: a new-content push sets the flag and queues AppIntentService, whose local
 * broadcast (or the home's next resume) makes the home log in again and send "onLoginRecieved"
 * with the login data to the React side.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRefreshJobTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        Home.freshApp();
        server = Home.startServer();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        Home.dropSingletons();
    }

    @Test
    public void newContentPushRefreshesTheOpenHome() throws Exception {
        Home.signIn(server);
        int sent = loginEvents().size();

        newContentPush();
        assertTrue(PreferencesDataManager.getInstance().getDidReceiveNewContentPushNotification());
        runQueuedJob();

        Home.waitFor("onLoginRecieved", () -> loginEvents().size() > sent);
        assertFalse(PreferencesDataManager.getInstance().getDidReceiveNewContentPushNotification());
        String event = loginEvents().get(loginEvents().size() - 1);
        assertTrue(event, event.startsWith("emit onLoginRecieved {data={"));
        assertTrue(event, event.contains("Dana Test"));
    }

    @Test
    public void newContentPushInTheBackgroundRefreshesOnResume() throws Exception {
        NavigationActivity home = Home.signIn(server);
        Home.controller(home).pause();
        int sent = loginEvents().size();

        newContentPush();
        runQueuedJob();
        Home.idle();
        assertEquals(sent, loginEvents().size());

        Home.controller(home).resume();
        Home.waitFor("onLoginRecieved", () -> loginEvents().size() > sent);
        assertFalse(PreferencesDataManager.getInstance().getDidReceiveNewContentPushNotification());
    }

    /**
     * A GCM message announcing new content, delivered to the app's listener service.
     */
    private static void newContentPush() {
        Intent message = new Intent()
                .putExtra("from", "gcm")
                .putExtra("message", "{\"id\":\"5\",\"title\":\"New lessons\",\"text\":\"New lessons are ready\"}")
                .putExtra("messages", "[{\"type\":\"new_badge\"}]");
        Robolectric.buildService(MobiGcmListenerService.class, message).create().startCommand(0, 1);
    }

    /**
     * Robolectric's JobScheduler keeps jobs without running them, so the job's service is run
     * here as the system would, with the work the push queued.
     */
    private static void runQueuedJob() throws Exception {
        JobScheduler scheduler = (JobScheduler) Home.app().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo job = shadowOf(scheduler).getPendingJob(AppIntentService.JOB_ID);
        assertEquals(AppIntentService.class.getName(), job.getService().getClassName());

        AppIntentService service = Robolectric.buildService(AppIntentService.class).create().get();
        Method onHandleWork = AppIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        onHandleWork.setAccessible(true);
        onHandleWork.invoke(service, new Intent(AppIntentService.ACTION_DO_LIVE_REFRESH));
    }

    private static List<String> loginEvents() {
        return ShadowLog.getLogsForTag("RCTDeviceEventEmitter").stream()
                .map(item -> item.msg)
                .filter(msg -> msg.startsWith("emit onLoginRecieved"))
                .collect(Collectors.toList());
    }
}
