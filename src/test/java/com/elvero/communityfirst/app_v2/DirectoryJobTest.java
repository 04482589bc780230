/*
 * Opens DirectoryActivity from home through TransitionModule with a filter, then drives it with
 * DirectoryModule.transitTo. Pages are checked by the shown React root's module name and the
 * pageData bundle in its app properties. A user page stacks over the list, a second user-page
 * request while one is showing adds nothing, and back returns to the list. A chat transition from
 * the directory starts ChatActivity and passes the conversation id through to its Conversations
 * root.
 */
package com.elvero.communityfirst.app_v2;

import static com.elvero.communityfirst.app_v2.Home.shownRoot;
import static com.elvero.communityfirst.app_v2.Home.title;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.elvero.communityfirst.AppJobs;
import com.elvero.communityfirst.app_v2.activities.ChatActivity;
import com.elvero.communityfirst.app_v2.activities.DirectoryActivity;
import com.elvero.communityfirst.app_v2.activities.NavigationActivity;
import com.elvero.communityfirst.app_v2.modules.DirectoryModule;
import com.elvero.communityfirst.app_v2.modules.TransitionModule;

import org.junit.Test;

/**
 * Directory: DirectoryActivity with the home's data, DirectoryModule's user page and chat.
 */
public class DirectoryJobTest extends AppJobs {

    @Test
    public void directoryOpensUserPagesAndChat() {
        NavigationActivity home = signIn(server);
        reactModule(TransitionModule.class).transitTo("DIRECTORY_PAGE", js("filter", "all"));
        DirectoryActivity directory = next(home, DirectoryActivity.class);
        assertEquals("Directory", shownRoot(directory).getJSModuleName());
        assertEquals("Directory", title(directory));
        // The filter given to transitTo arrives unchanged as pageData in the root's properties.
        assertEquals("all", shownRoot(directory).getAppProperties().getBundle("pageData").getString("filter"));

        DirectoryModule module = reactModule(DirectoryModule.class);
        module.transitTo("DIRECTORY_USER_PAGE", js("userId", "42", "name", "Dana Test"));
        idle();
        assertEquals("DirectoryUserPage", shownRoot(directory).getJSModuleName());
        Bundle user = shownRoot(directory).getAppProperties().getBundle("pageData");
        // The user page gets the whole transitTo map as pageData, name included.
        assertEquals("Dana Test", user.getString("name"));
        // A user page opens only over the list.
        module.transitTo("DIRECTORY_USER_PAGE", js("userId", "43"));
        idle();
        // Still one stacked fragment: the second user page was not pushed over the first.
        assertEquals(1, directory.getCurrentStackFragmentCount());
        directory.onBackPressed();
        idle();
        assertEquals("Directory", shownRoot(directory).getJSModuleName());

        // Unlike user pages, chat is a separate activity, so it is found through next instead of
        // on the directory's stack.
        module.transitTo("CHAT_NAVIGATION_PAGE", js("conversationId", "c-42"));
        ChatActivity chat = next(directory, ChatActivity.class);
        assertEquals("Conversations", shownRoot(chat).getJSModuleName());
        assertEquals("c-42", shownRoot(chat).getAppProperties().getBundle("pageData").getString("conversationId"));
    }
}
