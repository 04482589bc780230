package com.elvero.communityfirst.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Bundle;

import com.elvero.communityfirst.AppJobs;
import com.elvero.communityfirst.app.R;
import com.elvero.communityfirst.base.common.DataObjects.AppData;
import com.elvero.communityfirst.base.common.services.AppIntentService;
import com.elvero.communityfirst.base.managers.PreferencesDataManager;
import com.elvero.communityfirst.base.managers.PushNotificationsDataManager;
import com.elvero.communityfirst.base.push.gcm.MobiGcmListenerService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * A GCM message shows its notification, keeps its page data, asks for a live refresh when it
 * announces new content, and its tap opens the splash with the deep-link flag.
 */
public class GcmMessageJobTest extends AppJobs {

    @Test
    public void messageIsShownAndItsTapOpensTheSplash() throws Exception {
        logIn(server);
        Bundle data = new Bundle();
        data.putString("message", "{\"id\":\"7\",\"title\":\"New lesson\",\"text\":\"Safety first is ready\"}");
        data.putString("messages", "[{\"lpid\":\"7\",\"type\":\"new_badge\",\"courseId\":1}]");
        MobiGcmListenerService service = Robolectric.buildService(MobiGcmListenerService.class).create().get();
        service.onMessageReceived("000000000000", data);

        Notification notification = Push.shownNotification(7, "New lesson", "Safety first is ready", R.raw.hapticalert);

        // The page data is kept, and the new content asks AppIntentService for a live refresh.
        assertEquals("new_badge", new JSONObject(PushNotificationsDataManager.getInstance()
                .getPushMessageContentData(app())).getString("type"));
        assertTrue(PreferencesDataManager.getInstance().getDidReceiveNewContentPushNotification());
        JobInfo job = ((JobScheduler) app().getSystemService(Context.JOB_SCHEDULER_SERVICE))
                .getPendingJob(AppIntentService.JOB_ID);
        assertEquals(AppIntentService.class.getName(), job.getService().getClassName());

        // The tap opens the splash, which takes the deep-link flag and goes on to the home screen.
        Push.tapOpensTheSplashThenHome(notification);
        assertTrue(AppData.get().isShouldDoDeepLinking());
        assertEquals("new_badge", new JSONObject(PushNotificationsDataManager.getInstance()
                .getPushMessageContentData(app())).getString("type"));
    }
}
