/*
 * Sends each page name that TransitionModule.transitTo accepts and checks where it lands.
 * Asset-flow levels push an "AssetFlow" React root onto the Assets tab, with the JS map carried in
 * the "assetFlowData" bundle. Content pages start ContentActivity or FullScreenContentActivity
 * with a Dataunit lesson whose class follows "type", and they record the selection in
 * WorkingLearningPathManager. Chat, directory and shift schedule start their own activities, the
 * last two with the JS map as a "data" extra. started takes the next started intent from
 * Robolectric, so each transitTo is checked before the next one queues another.
 */
package com.elvero.communityfirst.app_v2;

import static com.elvero.communityfirst.app_v2.Home.shownRoot;
import static com.elvero.communityfirst.app_v2.Home.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.elvero.communityfirst.AppJobs;
import com.elvero.communityfirst.app.ContentActivity;
import com.elvero.communityfirst.app.FullScreenContentActivity;
import com.elvero.communityfirst.app_v2.activities.ChatActivity;
import com.elvero.communityfirst.app_v2.activities.DirectoryActivity;
import com.elvero.communityfirst.app_v2.activities.NavigationActivity;
import com.elvero.communityfirst.app_v2.activities.ShiftScheduleActivity;
import com.elvero.communityfirst.app_v2.modules.TransitionModule;
import com.elvero.communityfirst.base.common.DataObjects.Dataunit;
import com.elvero.communityfirst.base.info.Info;
import com.elvero.communityfirst.base.managers.WorkingLearningPathManager;
import com.elvero.communityfirst.base.quiz.Quiz;
import com.mobilesson.MainApplication;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;

/**
 * TransitionModule.transitTo: asset-flow pages onto the current tab, the lesson in content and
 * full-screen content, and chat, directory and shift schedule with their data.
 */
public class TransitionJobTest extends AppJobs {

    @Test
    public void eachFlowLevelOpensItsPage() {
        NavigationActivity home = signIn(server);
        // Index 1 is the Assets tab, where the asset-flow pages stack.
        Home.tab(home, 1);
        TransitionModule transition = reactModule(TransitionModule.class);

        String[] levels = {"COURSES_PAGE", "SECTIONS_PAGE", "SECTION_CONTENTS_PAGE"};
        for (int i = 0; i < levels.length; i++) {
            // For example i = 1 sends "SECTIONS_PAGE" with name "Level 1" and id 1, which must
            // come back as title "Level 1", flowLevel "SECTIONS_PAGE" and id 1.
            transition.transitTo(levels[i], js("name", "Level " + i, "id", i));
            idle();
            assertEquals("Level " + i, title(home));
            assertEquals("AssetFlow", shownRoot(home).getJSModuleName());
            Bundle props = shownRoot(home).getAppProperties();
            assertEquals("Level " + i, props.getString("title"));
            assertEquals(levels[i], props.getBundle("assetFlowData").getSerializable("flowLevel"));
            // Comparing with the boxed int i requires the stored id to be an Integer equal to i.
            assertEquals(i, props.getBundle("assetFlowData").getSerializable("id"));
        }

        transition.transitTo("CONTENT_PAGE", js("id", 101, "name", "Welcome", "type", "page",
                "courseId", 1, "sectionId", 11, "sectionIndex", 0, "lpid", "7"));
        idle();
        // Type "page" yields an Info lesson, and the numeric id 101 comes back as the string
        // "101".
        Dataunit lesson = lesson(home, ContentActivity.class);
        assertEquals(Info.class, lesson.getClass());
        assertEquals("101", lesson.getID());
        assertEquals("Welcome", lesson.getName());
        // The manager's selection takes id, courseId, sectionId and lpid from the map: 101, 1, 11
        // and "7".
        WorkingLearningPathManager selection = MainApplication.workingLearningPathManager();
        assertEquals(101, selection.selectedContentId);
        assertEquals(1, selection.selectedCourseId);
        assertEquals(11, selection.selectedSectionId);
        assertEquals("7", selection.selectedLpid);

        transition.transitTo("FULL_SCREEN_CONTENT_PAGE", js("id", 102, "name", "Safety quiz", "type", "quiz",
                "courseId", 1, "sectionId", 11, "sectionIndex", 0, "lpid", "7"));
        idle();
        lesson = lesson(home, FullScreenContentActivity.class);
        // Type "quiz" yields a Quiz on the full-screen screen.
        assertEquals(Quiz.class, lesson.getClass());
        assertEquals("102", lesson.getID());

        transition.transitTo("CHAT_NAVIGATION_PAGE", js("title", "Chats"));
        idle();
        // Chat is checked only for the activity it starts.
        assertEquals(ChatActivity.class.getName(), started(home).getComponent().getClassName());

        transition.transitTo("DIRECTORY_PAGE", js("title", "People"));
        idle();
        Intent directory = started(home);
        assertEquals(DirectoryActivity.class.getName(), directory.getComponent().getClassName());
        // The directory's data map keeps the JS key "title" and also carries "flowLevel" set to
        // the page name.
        assertEquals("People", data(directory).get("title"));
        assertEquals("DIRECTORY_PAGE", data(directory).get("flowLevel"));

        transition.transitTo("SHIFT_SCHEDULE_PAGE", js("name", "My shifts"));
        idle();
        Intent shifts = started(home);
        assertEquals(ShiftScheduleActivity.class.getName(), shifts.getComponent().getClassName());
        assertEquals("My shifts", data(shifts).get("name"));

        // The home stays on the asset-flow page it was on.
        assertEquals("Level 2", title(home));

        // A null from JS stays null, in an object and in a list.
        transition.transitTo("COURSES_PAGE", js("name", "Course", "id", 1, "note", null, "tags", Arrays.asList(null, "new")));
        idle();
        // The "note" null stays a null entry, and the list keeps its null at index 0.
        Bundle flow = shownRoot(home).getAppProperties().getBundle("assetFlowData");
        assertNull(flow.getSerializable("note"));
        assertEquals(Arrays.asList(null, "new"), flow.getSerializable("tags"));
    }

    /**
     * Returns and removes the oldest started intent not yet read, or null when there is none.
     */
    private static Intent started(NavigationActivity home) {
        return shadowOf(home).getNextStartedActivity();
    }

    private static Dataunit lesson(NavigationActivity home, Class<?> screen) {
        Intent intent = started(home);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The lesson arrives as a Serializable extra under "EXTRA_LESSON" and is cast to Dataunit.
        return (Dataunit) intent.getSerializableExtra("EXTRA_LESSON");
    }

    /**
     * The unchecked cast expects the "data" extra to be a HashMap from String keys to values.
     */
    @SuppressWarnings("unchecked")
    private static HashMap<String, Object> data(Intent intent) {
        return (HashMap<String, Object>) intent.getSerializableExtra("data");
    }
}
