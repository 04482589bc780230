package com.elvero.communityfirst.app_v2;

import static com.elvero.communityfirst.app_v2.Home.js;
import static com.elvero.communityfirst.app_v2.Home.shownRoot;
import static com.elvero.communityfirst.app_v2.Home.title;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import server.StubServer;

/**
 * J9 TransitionModule.transitTo: asset-flow pages onto the current tab, the lesson in content and
 * full-screen content, and chat, directory and shift schedule with their data.
 */
@RunWith(RobolectricTestRunner.class)
public class TransitionJobTest {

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
    public void eachFlowLevelOpensItsPage() {
        NavigationActivity home = Home.signIn(server);
        Home.tab(home, 1);
        TransitionModule transition = Home.module(TransitionModule.class);

        String[] levels = {"COURSES_PAGE", "SECTIONS_PAGE", "SECTION_CONTENTS_PAGE"};
        for (int i = 0; i < levels.length; i++) {
            transition.transitTo(levels[i], js("name", "Level " + i, "id", i));
            Home.idle();
            assertEquals("Level " + i, title(home));
            assertEquals("AssetFlow", shownRoot(home).getJSModuleName());
            Bundle props = shownRoot(home).getAppProperties();
            assertEquals("Level " + i, props.getString("title"));
            assertEquals(levels[i], props.getBundle("assetFlowData").getSerializable("flowLevel"));
            assertEquals(i, props.getBundle("assetFlowData").getSerializable("id"));
        }

        transition.transitTo("CONTENT_PAGE", js("id", 101, "name", "Welcome", "type", "page",
                "courseId", 1, "sectionId", 11, "sectionIndex", 0, "lpid", "7"));
        Home.idle();
        Dataunit lesson = lesson(home, ContentActivity.class);
        assertEquals(Info.class, lesson.getClass());
        assertEquals("101", lesson.getID());
        assertEquals("Welcome", lesson.getName());
        WorkingLearningPathManager selection = MainApplication.workingLearningPathManager();
        assertEquals(101, selection.selectedContentId);
        assertEquals(1, selection.selectedCourseId);
        assertEquals(11, selection.selectedSectionId);
        assertEquals("7", selection.selectedLpid);

        transition.transitTo("FULL_SCREEN_CONTENT_PAGE", js("id", 102, "name", "Safety quiz", "type", "quiz",
                "courseId", 1, "sectionId", 11, "sectionIndex", 0, "lpid", "7"));
        Home.idle();
        lesson = lesson(home, FullScreenContentActivity.class);
        assertEquals(Quiz.class, lesson.getClass());
        assertEquals("102", lesson.getID());

        transition.transitTo("CHAT_NAVIGATION_PAGE", js("title", "Chats"));
        Home.idle();
        assertEquals(ChatActivity.class.getName(), started(home).getComponent().getClassName());

        transition.transitTo("DIRECTORY_PAGE", js("title", "People"));
        Home.idle();
        Intent directory = started(home);
        assertEquals(DirectoryActivity.class.getName(), directory.getComponent().getClassName());
        assertEquals("People", data(directory).get("title"));
        assertEquals("DIRECTORY_PAGE", data(directory).get("flowLevel"));

        transition.transitTo("SHIFT_SCHEDULE_PAGE", js("name", "My shifts"));
        Home.idle();
        Intent shifts = started(home);
        assertEquals(ShiftScheduleActivity.class.getName(), shifts.getComponent().getClassName());
        assertEquals("My shifts", data(shifts).get("name"));

        // The home stays on the asset-flow page it was on.
        assertEquals("Level 2", title(home));
    }

    private static Intent started(NavigationActivity home) {
        return shadowOf(home).getNextStartedActivity();
    }

    private static Dataunit lesson(NavigationActivity home, Class<?> screen) {
        Intent intent = started(home);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return (Dataunit) intent.getSerializableExtra("EXTRA_LESSON");
    }

    @SuppressWarnings("unchecked")
    private static HashMap<String, Object> data(Intent intent) {
        return (HashMap<String, Object>) intent.getSerializableExtra("data");
    }
}
