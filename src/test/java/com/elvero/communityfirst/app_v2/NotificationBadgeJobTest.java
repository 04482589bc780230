/*
 * Checks that NotificationModule adds a counter badge to the home's third bottom tab, updates that
 * badge in place and removes it. item walks from the BottomNavigationView's first child to the
 * item view at an index, and badge and badges search that item for the notifications_badge view.
 * Each module call is followed by idle, so queued UI work has run before the view tree is read.
 */
package com.elvero.communityfirst.app_v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvero.communityfirst.AppJobs;
import com.elvero.communityfirst.app.R;
import com.elvero.communityfirst.app_v2.activities.NavigationActivity;
import com.elvero.communityfirst.app_v2.modules.NotificationModule;

import org.junit.Test;

/**
 * NotificationModule: the badge with its counter on the third tab, its update, and its removal.
 */
public class NotificationBadgeJobTest extends AppJobs {

    @Test
    public void badgeShowsTheCounterOnTheNotificationsTabAndHides() {
        NavigationActivity home = signIn(server);
        NotificationModule notifications = reactModule(NotificationModule.class);
        // Index 2 is the third tab; it has no badge view before the first call.
        assertNull(badge(home, 2));

        notifications.showNotificationBadgeWithCounter(3);
        idle();
        assertEquals("3", badge(home, 2).getText().toString());
        assertNull(badge(home, 0));

        // A new count updates the one badge; zero leaves it as it is.
        notifications.showNotificationBadgeWithCounter(12);
        idle();
        // Zero is sent after 12 to check that it neither hides nor rewrites the existing badge.
        notifications.showNotificationBadgeWithCounter(0);
        idle();
        assertEquals("12", badge(home, 2).getText().toString());
        // Exactly one child of the item holds a badge, so repeated shows do not stack new badge
        // views.
        assertEquals(1, badges(home, 2));

        notifications.hideNotificationBadgeWithCounter();
        idle();
        assertNull(badge(home, 2));
    }

    private static ViewGroup item(NavigationActivity home, int index) {
        BottomNavigationView bottom = home.findViewById(R.id.bottom_navigation);
        // The navigation view's first child holds the item views in menu order, so index 2 is the
        // third item.
        return (ViewGroup) ((ViewGroup) bottom.getChildAt(0)).getChildAt(index);
    }

    private static TextView badge(NavigationActivity home, int index) {
        return item(home, index).findViewById(R.id.notifications_badge);
    }

    private static int badges(NavigationActivity home, int index) {
        int count = 0;
        ViewGroup item = item(home, index);
        for (int i = 0; i < item.getChildCount(); i++) {
            View child = item.getChildAt(i);
            // findViewById matches the child itself or any view below it, so the count is one per
            // direct child that holds a badge.
            if (child.findViewById(R.id.notifications_badge) != null) {
                count++;
            }
        }
        return count;
    }
}
