package com.elvero.communityfirst.app_v2;

import static com.elvero.communityfirst.app_v2.Home.shownRoot;
import static com.elvero.communityfirst.app_v2.Home.tab;
import static com.elvero.communityfirst.app_v2.Home.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.ActionBar;
import android.view.View;

import com.elvero.communityfirst.AppJobs;
import com.elvero.communityfirst.app.R;
import com.elvero.communityfirst.app.SplashScreenActivity;
import com.elvero.communityfirst.app_v2.activities.NavigationActivity;
import com.elvero.communityfirst.app_v2.modules.TransitionModule;
import com.elvero.communityfirst.base.common.DataObjects.AppData;

import org.junit.Test;

/**
 * Home: NavigationActivity's four tabs, each a React root in its own stack; switching,
 * reselecting, back, the toolbar title; the deep link to the assets tab with the push content.
 */
public class HomeJobTest extends AppJobs {

    @Test
    public void tabsSwitchKeepTheirStacksReselectClearsAndBackPopsToTheRoot() {
        NavigationActivity home = signIn(server);
        BottomNavigationView bottom = home.findViewById(R.id.bottom_navigation);
        String[] tabs = {"Feed", "Assets", "Notifications", "Profile"};
        for (int i = 0; i < tabs.length; i++) {
            tab(home, i);
            assertEquals(tabs[i], bottom.getMenu().getItem(i).getTitle());
            assertTrue(bottom.getMenu().getItem(i).isChecked());
            assertEquals(tabs[i], title(home));
            assertEquals(tabs[i], shownRoot(home).getJSModuleName());
            assertNotNull(shownRoot(home).getAppProperties().getBundle("data"));
            assertFalse(backShown(home));
        }

        tab(home, 1);
        TransitionModule transition = reactModule(TransitionModule.class);
        transition.transitTo("COURSES_PAGE", js("name", "Course 1", "id", 1));
        idle();
        transition.transitTo("SECTIONS_PAGE", js("name", "Chapter 1", "id", 11));
        idle();
        assertEquals("Chapter 1", title(home));
        assertTrue(backShown(home));

        // Another tab has its own stack; coming back shows this one's top again.
        tab(home, 0);
        assertEquals("Feed", title(home));
        tab(home, 1);
        assertEquals("Chapter 1", title(home));

        // Back pops within the tab.
        home.onBackPressed();
        assertEquals("Course 1", title(home));
        assertEquals("AssetFlow", shownRoot(home).getJSModuleName());

        // A recreated home comes back on the same tab, its item marked.
        home = (NavigationActivity) controller(home).recreate().get();
        assertTrue(((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).getMenu().getItem(1).isChecked());
        assertEquals("Course 1", title(home));

        // Reselecting the current tab clears its stack to the root.
        tab(home, 1);
        assertEquals("Assets", title(home));
        assertEquals("Assets", shownRoot(home).getJSModuleName());
        assertFalse(backShown(home));

        // At a tab's root back leaves the home.
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void pushTapOpensTheAssetsTabWithThePushContent() {
        signIn(server);
        SplashScreenActivity splash = tapStoredPush("[{\"lpid\":\"7\",\"type\":\"page\",\"courseId\":1,\"section\":0,\"contentId\":101}]");

        NavigationActivity home = next(splash, NavigationActivity.class);
        assertEquals("Assets", title(home));
        assertEquals("Assets", shownRoot(home).getJSModuleName());
        Bundle pushContent = shownRoot(home).getAppProperties().getBundle("data").getBundle("pushContent");
        assertEquals("7", pushContent.getString("lpid"));
        assertEquals("page", pushContent.getString("type"));
        assertTrue(AppData.get().isShouldDoDeepLinking());

        // The first navigation call from the React side completes the deep link.
        reactModule(TransitionModule.class).transitTo("COURSES_PAGE", js("name", "Course 1", "id", 1));
        idle();
        assertFalse(AppData.get().isShouldDoDeepLinking());
        assertEquals(View.VISIBLE, home.findViewById(R.id.appbar).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.container).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.loading_view).getVisibility());
    }

    private static boolean backShown(NavigationActivity home) {
        return (home.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }
}
