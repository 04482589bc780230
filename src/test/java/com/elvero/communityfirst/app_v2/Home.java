package com.elvero.communityfirst.app_v2;

import android.app.Activity;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.elvero.communityfirst.AppJobs;
import com.elvero.communityfirst.app.R;
import com.elvero.communityfirst.app_v2.activities.NavigationActivity;
import com.facebook.react.ReactRootView;

/**
 * What the home job tests add to AppJobs: the home's tabs, and the toolbar title and React root of a screen.
 */
final class Home {

    private Home() {
    }

    static String title(AppCompatActivity activity) {
        return activity.getSupportActionBar().getTitle().toString();
    }

    /**
     * The React root on top of the screen's fragment container.
     */
    static ReactRootView shownRoot(Activity activity) {
        ViewGroup container = activity.findViewById(R.id.main_container);
        return (ReactRootView) container.getChildAt(container.getChildCount() - 1);
    }

    /**
     * Taps the home's bottom tab at the index.
     */
    static void tab(NavigationActivity home, int index) {
        BottomNavigationView bottom = home.findViewById(R.id.bottom_navigation);
        ((ViewGroup) bottom.getChildAt(0)).getChildAt(index).performClick();
        AppJobs.idle();
    }
}
