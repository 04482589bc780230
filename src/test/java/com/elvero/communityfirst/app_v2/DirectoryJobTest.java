package com.elvero.communityfirst.app_v2;

import static com.elvero.communityfirst.app_v2.Home.js;
import static com.elvero.communityfirst.app_v2.Home.shownRoot;
import static com.elvero.communityfirst.app_v2.Home.title;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.elvero.communityfirst.app_v2.activities.ChatActivity;
import com.elvero.communityfirst.app_v2.activities.DirectoryActivity;
import com.elvero.communityfirst.app_v2.activities.NavigationActivity;
import com.elvero.communityfirst.app_v2.modules.DirectoryModule;
import com.elvero.communityfirst.app_v2.modules.TransitionModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/**
 * J12 directory: DirectoryActivity with the home's data, DirectoryModule's user page and chat.
 */
@RunWith(RobolectricTestRunner.class)
public class DirectoryJobTest {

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
    public void directoryOpensUserPagesAndChat() {
        NavigationActivity home = Home.signIn(server);
        Home.module(TransitionModule.class).transitTo("DIRECTORY_PAGE", js("filter", "all"));
        DirectoryActivity directory = Home.next(home, DirectoryActivity.class);
        assertEquals("Directory", shownRoot(directory).getJSModuleName());
        assertEquals("Directory", title(directory));
        assertEquals("all", shownRoot(directory).getAppProperties().getBundle("pageData").getString("filter"));

        DirectoryModule module = Home.module(DirectoryModule.class);
        module.transitTo("DIRECTORY_USER_PAGE", js("userId", "42", "name", "Dana Test"));
        Home.idle();
        assertEquals("DirectoryUserPage", shownRoot(directory).getJSModuleName());
        Bundle user = shownRoot(directory).getAppProperties().getBundle("pageData");
        assertEquals("Dana Test", user.getString("name"));
        // A user page opens only over the list.
        module.transitTo("DIRECTORY_USER_PAGE", js("userId", "43"));
        Home.idle();
        assertEquals(1, directory.getCurrentStackFragmentCount());
        directory.onBackPressed();
        Home.idle();
        assertEquals("Directory", shownRoot(directory).getJSModuleName());

        module.transitTo("CHAT_NAVIGATION_PAGE", js("conversationId", "c-42"));
        ChatActivity chat = Home.next(directory, ChatActivity.class);
        assertEquals("Conversations", shownRoot(chat).getJSModuleName());
        assertEquals("c-42", shownRoot(chat).getAppProperties().getBundle("pageData").getString("conversationId"));
    }
}
