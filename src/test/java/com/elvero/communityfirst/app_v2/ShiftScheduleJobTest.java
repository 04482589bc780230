/*
 * Follows the shift schedule screen, which the home opens through TransitionModule, and its own
 * ShiftScheduleModule, checking the React root and toolbar title each step shows. Pages pushed by
 * the module stack up on ShiftScheduleActivity, and back pops them. The first test goes from the
 * agenda to shift details, then to status and notes through the toolbar's right button, back
 * twice, and on to chat and a directory user. The second passes a shiftId and lands straight on
 * that shift's details, with the agenda below it.
 */
package com.elvero.communityfirst.app_v2;

import static com.elvero.communityfirst.app_v2.Home.shownRoot;
import static com.elvero.communityfirst.app_v2.Home.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.elvero.communityfirst.AppJobs;
import com.elvero.communityfirst.app.R;
import com.elvero.communityfirst.app_v2.activities.NavigationActivity;
import com.elvero.communityfirst.app_v2.activities.ShiftScheduleActivity;
import com.elvero.communityfirst.app_v2.modules.ShiftScheduleModule;
import com.elvero.communityfirst.app_v2.modules.TransitionModule;

import org.junit.Test;

/**
 * Shift schedule: ShiftScheduleActivity with and without a shiftId; ShiftScheduleModule's
 * details, chat and directory-user pages, updateShiftId; the status-and-notes button.
 */
public class ShiftScheduleJobTest extends AppJobs {

    @Test
    public void scheduleOpensDetailsChatAndUserPages() {
        NavigationActivity home = signIn(server);
        // The "name" becomes the schedule's title; the schedule is a separate activity, picked up
        // with next from the home.
        reactModule(TransitionModule.class).transitTo("SHIFT_SCHEDULE_PAGE", js("name", "My shifts"));
        ShiftScheduleActivity schedule = next(home, ShiftScheduleActivity.class);
        assertEquals("ScheduleAgenda", shownRoot(schedule).getJSModuleName());
        assertEquals("My shifts", title(schedule));

        ShiftScheduleModule module = reactModule(ShiftScheduleModule.class);
        // The shift is a nested object, built with obj inside js.
        module.transitTo("SHIFT_SCHEDULE_SHIFT_DETAILS_PAGE", js("shift", obj("id", "s-1")));
        idle();
        assertEquals("ShiftDetails", shownRoot(schedule).getJSModuleName());
        assertEquals("Shift details", title(schedule));

        // The status-and-notes page gets the id set here, "s-2", not the "s-1" the details page
        // opened with.
        module.updateShiftId("s-2");
        idle();
        // The right menu button opens status and notes for the current shift id.
        schedule.findViewById(R.id.right_menu_btn).performClick();
        idle();
        assertEquals("ShiftStatusAndNotes", shownRoot(schedule).getJSModuleName());
        assertEquals("Status and notes", title(schedule));
        Bundle shift = shownRoot(schedule).getAppProperties().getBundle("pageData").getBundle("shift");
        assertEquals("s-2", shift.getString("id"));

        // Two backs pop status and notes, then shift details, leaving the agenda with the title it
        // was opened with.
        schedule.onBackPressed();
        idle();
        schedule.onBackPressed();
        idle();
        assertEquals("My shifts", title(schedule));

        module.transitTo("CHAT_NAVIGATION_PAGE", js("chat", obj("title", "Morning shift",
                "passProps", obj("conversationData", obj("type", "group")))));
        idle();
        assertEquals("Chat", shownRoot(schedule).getJSModuleName());
        assertEquals("Morning shift", title(schedule));

        module.transitTo("DIRECTORY_USER_PAGE", js("userId", "42"));
        idle();
        assertEquals("DirectoryUserPage", shownRoot(schedule).getJSModuleName());
        assertEquals("Directory", title(schedule));
        assertEquals(2, schedule.getCurrentStackFragmentCount());
    }

    @Test
    public void scheduleWithAShiftIdOpensItsDetailsAtOnce() {
        NavigationActivity home = signIn(server);
        // Only a shiftId is passed, with no name.
        reactModule(TransitionModule.class).transitTo("SHIFT_SCHEDULE_PAGE", js("shiftId", "s-9"));
        ShiftScheduleActivity schedule = next(home, ShiftScheduleActivity.class);
        assertEquals("ShiftDetails", shownRoot(schedule).getJSModuleName());
        assertEquals("Shift details", title(schedule));
        assertEquals("s-9", shownRoot(schedule).getAppProperties().getBundle("pageData").getBundle("shift").getString("id"));
        // isShown needs the button and all its ancestors visible, so status and notes can be
        // reached from details opened this way.
        assertTrue(schedule.findViewById(R.id.right_menu_btn).isShown());

        schedule.onBackPressed();
        idle();
        assertEquals("ScheduleAgenda", shownRoot(schedule).getJSModuleName());
        // No name was passed, so the agenda falls back to the "Shift schedule" title.
        assertEquals("Shift schedule", title(schedule));
    }
}
