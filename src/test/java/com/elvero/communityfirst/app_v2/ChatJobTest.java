/*
 * Drives ChatActivity through ChatModule.transitTo the way its JS screens would, after opening it
 * from home with TransitionModule. Each transition is followed by idle() and checked through the
 * shown React root's module name, the toolbar title, the stack fragment count and the right menu
 * button. Clicks on that button are checked through emitted, which scans log lines tagged
 * RCTDeviceEventEmitter for an exact "emit" line with the event name. The second test taps a
 * stored chat push and checks that its fields reach the Conversations root's pageData.
 */
package com.elvero.communityfirst.app_v2;

import static com.elvero.communityfirst.app_v2.Home.shownRoot;
import static com.elvero.communityfirst.app_v2.Home.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.elvero.communityfirst.AppJobs;
import com.elvero.communityfirst.app.R;
import com.elvero.communityfirst.app.SplashScreenActivity;
import com.elvero.communityfirst.app_v2.activities.ChatActivity;
import com.elvero.communityfirst.app_v2.activities.NavigationActivity;
import com.elvero.communityfirst.app_v2.logic.FirebaseActiveChatManager;
import com.elvero.communityfirst.app_v2.modules.ChatModule;
import com.elvero.communityfirst.app_v2.modules.TransitionModule;
import com.facebook.react.ReactRootView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * Chat: ChatActivity with its Conversations root, every ChatModule action, the right toolbar
 * button's events to JS and its enable state; opened with a chat push's page data.
 */
public class ChatJobTest extends AppJobs {

    @Test
    public void chatModuleActionsDriveTheChatScreens() {
        NavigationActivity home = signIn(server);
        // TransitionModule on home starts the separate chat activity, whose root screen is the
        // Conversations module titled "Chats".
        reactModule(TransitionModule.class).transitTo("CHAT_NAVIGATION_PAGE", js("title", "Chat"));
        ChatActivity chat = next(home, ChatActivity.class);
        assertEquals("Conversations", shownRoot(chat).getJSModuleName());
        assertEquals("Chats", title(chat));
        assertTrue(rightButton(chat).isShown());

        ChatModule module = reactModule(ChatModule.class);
        // A group conversation shows the right button for group info, and its title "Team" also
        // becomes the active chat recognizer.
        module.transitTo("CHAT_VIEW", js("chat", obj("title", "Team",
                "passProps", obj("conversationData", obj("type", "group")))));
        idle();
        assertEquals("Chat", shownRoot(chat).getJSModuleName());
        assertEquals("Team", title(chat));
        assertEquals("Team", FirebaseActiveChatManager.getInstance().getActiveChatRecognizer());
        rightButton(chat).performClick();
        assertTrue(emitted("onGroupInfoBtnPressed"));
        // Enable-state changes from JS take effect only after idle, hence the idle before each
        // check.
        module.updateRightNavBarButtonEnableState(false);
        idle();
        assertFalse(rightButton(chat).isEnabled());
        module.updateRightNavBarButtonEnableState(true);
        idle();
        assertTrue(rightButton(chat).isEnabled());

        module.transitTo("CHAT_INFO_VIEW", js("data", obj("isAdmin", true)));
        idle();
        assertEquals("ChatInfo", shownRoot(chat).getJSModuleName());
        assertEquals("Group info", title(chat));
        rightButton(chat).performClick();
        assertTrue(emitted("onAddMembersBtnPressed"));

        // Back to the conversations list pops everything above it.
        module.transitTo("CONVERSATIONS_PAGE", js());
        idle();
        // The conversations root is not on the stack, so returning to it leaves zero stack
        // fragments.
        assertEquals(0, chat.getCurrentStackFragmentCount());
        assertEquals("Chats", title(chat));

        module.transitTo("USER_DIRECTORY", js());
        idle();
        assertEquals("ChatDirectory", shownRoot(chat).getJSModuleName());
        assertEquals("New message", title(chat));
        // Only from the conversations list.
        module.transitTo("USER_DIRECTORY", js());
        idle();
        // The count stays at one because the repeated request pushed nothing.
        assertEquals(1, chat.getCurrentStackFragmentCount());
        // Back pops the directory so the next transition starts from the conversations list again.
        chat.onBackPressed();
        idle();

        module.transitTo("CHAT_NEW_GROUP_ADD_MEMBERS_PAGE", js("members", obj("1", "Dana Test")));
        idle();
        assertEquals("ChatNewGroupSelectMembers", shownRoot(chat).getJSModuleName());
        assertEquals("Add participants", title(chat));
        // The confirm button starts disabled here; performClick still reaches its listener, which
        // emits the selection event.
        assertFalse(rightButton(chat).isEnabled());
        rightButton(chat).performClick();
        assertTrue(emitted("onNewGroupAddMembersConfirmBtnPressed selectMembers"));

        module.transitTo("CHAT_NEW_GROUP_SET_NAME_PAGE", js("name", ""));
        idle();
        assertEquals("ChatNewGroupSetName", shownRoot(chat).getJSModuleName());
        assertEquals("New group", title(chat));
        rightButton(chat).performClick();
        assertTrue(emitted("onNewGroupSetNameConfirmBtnPressed"));

        module.transitTo("CHAT_VIEW_IMAGE", js("data", obj("title", "photo.png", "url", "file:///photo.png")));
        idle();
        // The image viewer is a dialog fragment on the support fragment manager, tagged with the
        // transition name, not a stacked screen.
        DialogFragment image = (DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("CHAT_VIEW_IMAGE");
        assertTrue(image.getDialog().isShowing());
        assertEquals("photo.png", image.getArguments().getString("title"));
        // The root view is kept before dismissing so its module name can be read after the dialog
        // is gone; null means its React app was unmounted.
        ReactRootView imageRoot = (ReactRootView) image.getView();
        image.dismiss();
        idle();
        assertNull("the closed viewer's React screen ends", imageRoot.getJSModuleName());

        // A new chat replaces whatever was stacked over the conversations list.
        module.transitTo("CHAT_VIEW", js("chat", obj("title", "Dana",
                "passProps", obj("conversationData", obj("type", "private")))));
        idle();
        // A private chat replaces the stacked screens, so one fragment remains, and no right
        // button shows for a private chat.
        assertEquals(1, chat.getCurrentStackFragmentCount());
        assertEquals("Dana", title(chat));
        assertFalse(rightButton(chat).isShown());
        module.transitTo("CONVERSATIONS_PAGE", js());
        idle();
        assertEquals(0, chat.getCurrentStackFragmentCount());

        // Recreated, the screen starts again from the conversations list, with no stale back stack.
        module.transitTo("USER_DIRECTORY", js());
        idle();
        // Recreating the activity with the directory stacked must drop that fragment and show the
        // conversations root again.
        chat = (ChatActivity) controller(chat).recreate().get();
        idle();
        assertEquals(0, chat.getCurrentStackFragmentCount());
        assertEquals("Conversations", shownRoot(chat).getJSModuleName());
        assertEquals("Chats", title(chat));
    }

    @Test
    public void chatPushOpensTheConversationsOverTheHomeWithItsPageData() {
        signIn(server);
        SplashScreenActivity splash = tapStoredPush("[{\"lpid\":\"chat\",\"type\":\"chat\",\"conversationId\":\"c-1\"}]");

        ChatActivity chat = next(splash, ChatActivity.class);
        assertEquals("Conversations", shownRoot(chat).getJSModuleName());
        // The push's conversationId and type arrive as the pageData bundle in the root's app
        // properties.
        Bundle pageData = shownRoot(chat).getAppProperties().getBundle("pageData");
        assertEquals("c-1", pageData.getString("conversationId"));
        assertEquals("chat", pageData.getString("type"));
    }

    private static View rightButton(ChatActivity chat) {
        return chat.findViewById(R.id.right_menu_btn);
    }

    private static boolean emitted(String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("RCTDeviceEventEmitter")) {
            // The match is exact after trimming, so an event whose name merely starts with the
            // wanted one does not count.
            if (item.msg.trim().equals("emit " + event)) {
                return true;
            }
        }
        return false;
    }
}
