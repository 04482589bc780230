/*
 * Tests when the registration service sends the token again. It counts two things across runs:
 * completion broadcasts, and Notify requests added to the app's Volley queue. Each register() call
 * builds a new service and waits until it stops itself, so runs never overlap. The single test
 * goes through three cases in order: sent and unchanged, changed with the server down, and unsent
 * but unchanged. Each case relies on the preferences left by the one before.
 */
package com.elvero.communityfirst.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.elvero.communityfirst.AppJobs;
import com.android.volley.RequestQueue;
import com.elvero.communityfirst.base.managers.PreferencesDataManager;
import com.elvero.communityfirst.base.networking.ConnectionHandler;
import com.elvero.communityfirst.base.push.gcm.QuickstartPreferences;
import com.elvero.communityfirst.base.push.gcm.RegistrationIntentService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The rules of push registration: an unchanged token that was sent is not sent again, and a failed
 * Notify clears the sent flag so the next run sends again.
 */
public class RegistrationRulesTest extends AppJobs {

    /**
     * Counts REGISTRATION_COMPLETE broadcasts. The waits compare it with the number of runs that
     * should have finished so far.
     */
    private final AtomicInteger completed = new AtomicInteger();
    /**
     * Counts requests whose URL ends in /Notify/ at the moment they are queued, so a send that
     * later fails still counts.
     */
    private final AtomicInteger notifies = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        logIn(server);
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                completed.incrementAndGet();
            }
        }, new IntentFilter(QuickstartPreferences.REGISTRATION_COMPLETE));
        // Listening for REQUEST_QUEUED rather than for completion counts send attempts, which is
        // what the resend rule governs.
        ConnectionHandler.GetInstance(app()).getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && request.getUrl().endsWith("/Notify/")) {
                notifies.incrementAndGet();
            }
        });
    }

    @Test
    public void tokenIsSentOnlyWhenUnsentOrChanged() {
        PreferencesDataManager prefs = PreferencesDataManager.getInstance();
        register();
        waitFor("first registration", () -> completed.get() == 1);
        String token = prefs.getCommonPrefString(QuickstartPreferences.LAST_REGISTERED_TOKEN);
        assertTrue(prefs.getCommonPrefBool(QuickstartPreferences.SENT_TOKEN_TO_SERVER_v2, false));

        // Sent and unchanged: no Notify is queued.
        register();
        // register() already waited for the service to stop. A count still at 1 from the first run
        // therefore shows that no second Notify was queued.
        assertEquals(1, notifies.get());

        // A changed token is sent again; with the server gone Notify fails and the flag is cleared.
        prefs.setCommonPrefString(QuickstartPreferences.LAST_REGISTERED_TOKEN, "an earlier token");
        // With the server stopped, the Notify for the changed token fails. The asserts below
        // expect the sent flag cleared and the stored token back to the current one.
        server.stop();
        register();
        waitFor("failed registration", () -> completed.get() == 2);
        // The flag is read with a default of true, so an absent flag cannot pass by accident.
        assertFalse(prefs.getCommonPrefBool(QuickstartPreferences.SENT_TOKEN_TO_SERVER_v2, true));
        assertEquals(token, prefs.getCommonPrefString(QuickstartPreferences.LAST_REGISTERED_TOKEN));

        // Not sent, though unchanged: sent again.
        register();
        waitFor("retried registration", () -> completed.get() == 3);
        // Three Notify requests in total: the first run, the changed-token run and this retry. The
        // unchanged run in between added none.
        assertEquals(3, notifies.get());
    }

    /**
     * Each call builds a new service instance and blocks until it calls stopSelf, so the counters
     * reflect one finished run.
     */
    private void register() {
        ServiceController<RegistrationIntentService> service = Robolectric.buildService(RegistrationIntentService.class,
                new Intent(app(), RegistrationIntentService.class));
        service.create().startCommand(0, 1);
        waitFor("the service to finish", () -> shadowOf(service.get()).isStoppedBySelf());
    }
}
