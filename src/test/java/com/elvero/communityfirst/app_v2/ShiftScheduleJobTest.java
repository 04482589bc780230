package com.elvero.communityfirst.app_v2;

import static com.elvero.communityfirst.app_v2.Home.js;
import static com.elvero.communityfirst.app_v2.Home.obj;
import static com.elvero.communityfirst.app_v2.Home.shownRoot;
import static com.elvero.communityfirst.app_v2.Home.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.elvero.communityfirst.app.R;
import com.elvero.communityfirst.app_v2.activities.NavigationActivity;
import com.elvero.communityfirst.app_v2.activities.ShiftScheduleActivity;
import com.elvero.communityfirst.app_v2.modules.ShiftScheduleModule;
import com.elvero.communityfirst.app_v2.modules.TransitionModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/**
 * J13 shift schedule: ShiftScheduleActivity with and without a shiftId; ShiftScheduleModule's
 * details, chat and directory-user pages, updateShiftId; the status-and-notes button.
 */
@RunWith(RobolectricTestRunner.class)
public class ShiftScheduleJobTest {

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
    public void scheduleOpensDetailsChatAndUserPages() {
        NavigationActivity home = Home.signIn(server);
        Home.module(TransitionModule.class).transitTo("SHIFT_SCHEDULE_PAGE", js("name", "My shifts"));
        ShiftScheduleActivity schedule = Home.next(home, ShiftScheduleActivity.class);
        assertEquals("ScheduleAgenda", shownRoot(schedule).getJSModuleName());
        assertEquals("My shifts", title(schedule));

        ShiftScheduleModule module = Home.module(ShiftScheduleModule.class);
        module.transitTo("SHIFT_SCHEDULE_SHIFT_DETAILS_PAGE", js("shift", obj("id", "s-1")));
        Home.idle();
        assertEquals("ShiftDetails", shownRoot(schedule).getJSModuleName());
        assertEquals("Shift details", title(schedule));

        module.updateShiftId("s-2");
        Home.idle();
        schedule.findViewById(R.id.right_menu_btn).performClick();
        Home.idle();
        assertEquals("ShiftStatusAndNotes", shownRoot(schedule).getJSModuleName());
        assertEquals("Status and notes", title(schedule));
        Bundle shift = shownRoot(schedule).getAppProperties().getBundle("pageData").getBundle("shift");
        assertEquals("s-2", shift.getString("id"));

        schedule.onBackPressed();
        Home.idle();
        schedule.onBackPressed();
        Home.idle();
        assertEquals("My shifts", title(schedule));

        module.transitTo("CHAT_NAVIGATION_PAGE", js("chat", obj("title", "Morning shift",
                "passProps", obj("conversationData", obj("type", "group")))));
        Home.idle();
        assertEquals("Chat", shownRoot(schedule).getJSModuleName());
        assertEquals("Morning shift", title(schedule));

        module.transitTo("DIRECTORY_USER_PAGE", js("userId", "42"));
        Home.idle();
        assertEquals("DirectoryUserPage", shownRoot(schedule).getJSModuleName());
        assertEquals("Directory", title(schedule));
        assertEquals(2, schedule.getCurrentStackFragmentCount());
    }

    @Test
    public void scheduleWithAShiftIdOpensItsDetailsAtOnce() {
        NavigationActivity home = Home.signIn(server);
        Home.module(TransitionModule.class).transitTo("SHIFT_SCHEDULE_PAGE", js("shiftId", "s-9"));
        ShiftScheduleActivity schedule = Home.next(home, ShiftScheduleActivity.class);
        assertEquals("ShiftDetails", shownRoot(schedule).getJSModuleName());
        assertEquals("Shift details", title(schedule));
        assertEquals("s-9", shownRoot(schedule).getAppProperties().getBundle("pageData").getBundle("shift").getString("id"));
        assertTrue(schedule.findViewById(R.id.right_menu_btn).isShown());

        schedule.onBackPressed();
        Home.idle();
        assertEquals("ScheduleAgenda", shownRoot(schedule).getJSModuleName());
        assertEquals("Shift schedule", title(schedule));
    }
}
