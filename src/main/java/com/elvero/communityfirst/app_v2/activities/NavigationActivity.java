/*
 * Hosts the four-tab main screen: a themed toolbar, a bottom navigation bar and a
 * FragNavController that keeps one fragment stack per tab inside main_container. Tab taps, back
 * presses and local broadcasts drive those stacks: navigation broadcasts push an AssetFlowFragment
 * on the current tab or start content, chat, directory and shift-schedule activities, notification
 * broadcasts add or remove a counter badge on the notifications tab, and a push broadcast triggers
 * a live refresh. After each stack change refresh() re-syncs the toolbar title, the back arrow and
 * the checked tab from mSelectIndex and the controller. The receivers live only between onResume
 * and onPause. A deep-link flag in AppData opens the assets tab on create, holds back app-update
 * and live-refresh work, and is cleared, with the loading view hidden, by the next navigation
 * broadcast.
 */
package com.elvero.communityfirst.app_v2.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvero.communityfirst.app.ContentActivity;
import com.elvero.communityfirst.app.FullScreenContentActivity;
import com.elvero.communityfirst.app.R;
import com.elvero.communityfirst.app_v2.fragments.AssetFlowFragment;
import com.elvero.communityfirst.app_v2.fragments.AssetsFragment;
import com.elvero.communityfirst.app_v2.fragments.FeedFragment;
import com.elvero.communityfirst.app_v2.fragments.NotificationsFragment;
import com.elvero.communityfirst.app_v2.fragments.ProfileFragment;
import com.elvero.communityfirst.app_v2.fragments.ReactBaseFragment;
import com.elvero.communityfirst.app_v2.logic.AppManager;
import com.elvero.communityfirst.app_v2.logic.ReactManager;
import com.elvero.communityfirst.app_v2.modules.NotificationModule;
import com.elvero.communityfirst.app_v2.modules.TransitionModule;
import com.elvero.communityfirst.app_v2.views.ReactNativeBaseView;
import com.elvero.communityfirst.base.common.Availablity;
import com.elvero.communityfirst.base.common.DataObjects.AppData;
import com.elvero.communityfirst.base.common.DataObjects.Dataunit;
import com.elvero.communityfirst.base.info.Info;
import com.elvero.communityfirst.base.managers.PreferencesDataManager;
import com.elvero.communityfirst.base.managers.ThemeDataSourceManager.ThemeDataSourceManager;
import com.elvero.communityfirst.base.networking.MobiLessonRequestManager;
import com.elvero.communityfirst.base.push.gcm.GCMLifeCycleHelper;
import com.elvero.communityfirst.base.quiz.Quiz;
import com.elvero.communityfirst.base.utils.LocaleUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableNativeMap;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.mobilesson.MainApplication;
import com.ncapdevi.fragnav.FragNavController;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.json.JSONException;

public class NavigationActivity extends ReactBaseActivity implements FragNavController.RootFragmentListener {

    /**
     * Tag put on the inflated badge view inside a tab item, so the update and remove helpers can
     * find the badge among the item's children without keeping a reference to it.
     */
    private static final String TAG_NOTIFICATION_BADGE = "TAG_NOTIFICATION_BADGE";

    // Fragments
    private FeedFragment mFeedFragment;
    /**
     * Like mFeedFragment above, these root fragments are built lazily in getRootFragment and kept,
     * so repeated requests for the same tab root return the same instance.
     */
    private AssetsFragment mAssetFragment;
    private NotificationsFragment mNotificationsFragment;
    private ProfileFragment mProfileFragment;

    // BottomNavigation
    BottomNavigationView mBottomNavigationView;
    private BottomNavigationViewHelper mBottomNavigationViewHelper;
    /**
     * Position of the selected tab, matching the INDEX_ constants; switchOrClear compares against
     * it to tell a re-tap from a tab change, and refresh checks the menu item at this position.
     */
    private int mSelectIndex;

    // NavController
    private FragNavController mNavController;

    /**
     * The three local receivers are created anew on every onResume and unregistered in onPause, so
     * each field holds the receiver of the current resumed period.
     */
    private BroadcastReceiver mNotificationBroadcastReceiver;
    private BroadcastReceiver mNavigationBroadcastReceiver;
    private BroadcastReceiver mPushNotificationBroadcastReceiver;

    // Permission
    private static final int OVERLAY_PERMISSION_REQUEST_CODE = 2;

    /**
     * Tab positions double as FragNavController stack indices and as menu item positions
     * (getRootFragment and refresh use them with getMenu().getItem), so the menu order must follow
     * them.
     */
    private static final int INDEX_FEED = 0;
    private static final int INDEX_ASSETS = 1;
    private static final int INDEX_NOTIFICATIONS = 2;
    private static final int INDEX_PROFILE = 3;

    /**
     * Number of stacks handed to the controller; getRootFragment only knows indices 0 to 3 and
     * throws for any other.
     */
    private static final int INDEX_NUMBER_OF_TABS = 4;

    public NavigationActivity() {
        mSelectIndex = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_v2);

        ReactManager.getInstance();

        // make sure we have the preferences connection initialized
        PreferencesDataManager.Initialize(this);

        askForOverlayPermission();

        // push notification lifecycle helper
        GCMLifeCycleHelper.onCreate(this);

        // theme preferences
        ThemeDataSourceManager themeManager = ThemeDataSourceManager.getInstance(this);
        // Theme colour used for the toolbar and app bar backgrounds and for the checked state of
        // the bottom items.
        int primaryColor = themeManager.primaryColor(this);

        /**
         *  GET TOKEN CODE
         */
        // Initialize the Firebase application.
        FirebaseApp firebaseApp = FirebaseApp.initializeApp(this);
        // Instantiate Firebase Instance ID.
        FirebaseInstanceId firebaseInstanceId = FirebaseInstanceId.getInstance(firebaseApp);
        // Get the token.
        String token = firebaseInstanceId.getToken();
        // Log whether a token is available, without its value.
        String message = token != null ? "received" : "null";
        // Only whether a token exists is logged; the token itself is not used further in this
        // activity.
        Log.d("FCM - TOKEN", message);

        CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        final AppBarLayout appBarLayout = findViewById(R.id.appbar);
        // The collapsing layout's own title is disabled so the title shown is the action bar title
        // that setTitle() writes.
        collapsingToolbar.setTitleEnabled(false);

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        // In right-to-left locales the up arrow points forward, otherwise back; it is then tinted
        // white with SRC_ATOP to match the white title text.
        Drawable arrow = ContextCompat.getDrawable(this, (LocaleUtils.isRTL(this) ? R.drawable.ic_arrow_forward_black_24dp : R.drawable.ic_arrow_back_black_24dp));
        arrow.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(arrow);

        toolbar.setTitleTextColor(Color.WHITE);
        collapsingToolbar.setBackgroundColor(primaryColor);
        appBarLayout.setBackgroundColor(primaryColor);

        // BottomNavigationView - setup
        mBottomNavigationView = findViewById(R.id.bottom_navigation);
        // Checked items take the primary colour and unchecked ones a fixed grey, for both icons
        // and labels.
        mBottomNavigationView.setItemIconTintList(getMenuColorStateListSelector(primaryColor));
        mBottomNavigationView.setItemTextColor(getMenuColorStateListSelector(primaryColor));
        mBottomNavigationView.setBackgroundColor(Color.WHITE);

        // Placeholder until the controller exists; it is overwritten just below by the
        // controller's current stack index.
        mSelectIndex = INDEX_FEED;

        // initialize the tab stacks
        mNavController = new FragNavController(savedInstanceState, getSupportFragmentManager(), R.id.main_container, this, INDEX_NUMBER_OF_TABS, INDEX_FEED);
        // The controller built above takes savedInstanceState, so after recreation it rebuilds the
        // stacks saved in onSaveInstanceState; otherwise it starts on the feed stack with roots
        // from getRootFragment.
        mNavController.setTransitionMode(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        // A recreated activity comes back on the tab it was showing.
        mSelectIndex = mNavController.getCurrentStackIndex();

        // The listener passes the menu item id to switchTab, which maps it to a stack index;
        // returning true lets the view show the item as selected.
        mBottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                int id = item.getItemId();
                switchTab(id);

                return true;
            }
        });

        mBottomNavigationViewHelper = new NavigationActivity.BottomNavigationViewHelper();
        // Uses reflection to turn off shifting mode so every item keeps a fixed layout instead of
        // the shifting behaviour.
        mBottomNavigationViewHelper.removeShiftMode(mBottomNavigationView);

        // handle deep linking for content events.
        if(AppData.get().isShouldDoDeepLinking()) {
            // The deep link lands on the assets tab; the deep-link flag stays set until a
            // navigation broadcast arrives and clears it.
            handleDeepLinking();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(mNavController != null) {
            // Stores the tab stacks so the controller constructor in onCreate can restore them
            // after recreation.
            mNavController.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        GCMLifeCycleHelper.onResume(this);

        // Receivers are registered on every resume and paired with the unregistering in onPause,
        // so broadcasts only reach this activity while it is in the foreground.
        registerBroadcastReceiver();
        // Re-syncs title, back arrow and checked tab after returning from another activity, then
        // checks for a pending content push.
        refresh();
        preformLiveRefresh();

        // App update handling runs only when no deep link is pending.
        if(!AppData.get().isShouldDoDeepLinking()) {
            AppManager.handleAppUpdate(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // These three calls undo registerBroadcastReceiver from onResume, which set the fields
        // used here.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mNotificationBroadcastReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mNavigationBroadcastReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mPushNotificationBroadcastReceiver);

        GCMLifeCycleHelper.onPause(this);
    }

    private void registerBroadcastReceiver() {
        registerNotificationBroadCastReceiver();
        registerNavigationBroadCastReceiver();
        registerPushNotificationReceiver();
    }

    /**
     * Consumes the persisted new-content flag: it is cleared before the login request is sent, so
     * a second trigger does not repeat the request. While a deep link is pending nothing happens
     * and the flag stays set for a later resume. Example: flag true and no deep link gives flag
     * false and one request; flag true with a deep link leaves everything unchanged.
     */
    private void preformLiveRefresh() {
        PreferencesDataManager manager = PreferencesDataManager.getInstance();
        boolean didReceiveNewContentPushNotification = manager.getDidReceiveNewContentPushNotification();

        if(didReceiveNewContentPushNotification && !AppData.get().isShouldDoDeepLinking()) {
            manager.setDidReceiveNewContentPushNotification(false);
            try
            {
                // The login request's listener forwards the refreshed component data to React when
                // it completes.
                MobiLessonRequestManager.PerformLoginRequest(this, createLiveRefreshRequestListener());
            }
            catch (JSONException e)
            {
                // A JSON failure is only printed; the flag was already cleared, so no retry
                // follows until it is set again.
                e.printStackTrace();
            }
        }
    }

    /**
     * On completion the listener reads the components bundle from AppData rather than the result
     * argument; only when that bundle holds a "data" sub-bundle is the whole bundle converted to a
     * native map and sent as the "onLoginRecieved" event. Start and failure callbacks do nothing.
     */
    protected MobiLessonRequestManager.OnRequestListener createLiveRefreshRequestListener()
    {
        return  new MobiLessonRequestManager.OnRequestListener()
        {
            @Override
            public void onRequestStarted()
            {
            }

            @Override
            public void onRequestCompleted(Object result)
            {
                Bundle componentsBundle = AppData.get().getComponentsBundle();
                Bundle dataBundle = componentsBundle.getBundle("data");

                if (dataBundle == null)
                {
                    return;
                } else {
                    // send the data to react to refresh the stack
                    WritableNativeMap args = Arguments.makeNativeMap(componentsBundle);
                    ReactManager.getInstance().sendEvent("onLoginRecieved", args);
                }
            }

            @Override
            public void onRequestFailed(int errorCode)
            {
            }
        };
    }

    /**
     * Goes through switchTab with the assets menu id, so if the assets stack is already current
     * its stack is cleared back to the root instead.
     */
    public void handleDeepLinking() {
        switchTab(R.id.action_assets);
        displayLoading();
    }

    private void displayLoading() {

    }

    /**
     * Shows the app bar and the content container and hides the loading view; called from the
     * navigation receiver when it clears the deep-link flag.
     */
    private void removeLoading() {
        // setup the right views visibility
        AppBarLayout appBar = findViewById(R.id.appbar);
        appBar.setVisibility(View.VISIBLE);
        RelativeLayout root = findViewById(R.id.container);
        root.setVisibility(View.VISIBLE);
        ReactNativeBaseView loadingView = findViewById(R.id.loading_view);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Expects the map to carry "id", "name" and "type"; it is stored as the selected data, then
     * wrapped as an Info or Quiz item at index 0 marked Available and passed as EXTRA_LESSON. A
     * null intent or map starts nothing.
     */
    private void startContentActivity(Intent intent, HashMap<String, Object> map)
    {
        if (intent == null || map == null) {
            return;
        }

        // toString lets an id stored as a number pass on as text; the "id" key must be present.
        String id = map.get("id").toString();
        String name = (String) map.get("name");
        Availablity.State availablity = Availablity.State.Available;
        String type = (String) map.get("type");

        MainApplication.workingLearningPathManager().setSelectedData(map);
        Dataunit data = getDeprecatedContentByType(id, name, availablity, 0, type);
        intent.putExtra("EXTRA_LESSON", data);
        startActivity(intent);
    }

    // Setup broadcast Receivers
    public void registerPushNotificationReceiver() {
        // Reacts to a single action, the same string the filter below is built from, by running
        // the live refresh.
        mPushNotificationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                switch (action) {
                    case "com.elvero.communityfirst.base.common.services.action.doliverefresh":
                        preformLiveRefresh();
                        break;
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter("com.elvero.communityfirst.base.common.services.action.doliverefresh");
        LocalBroadcastManager.getInstance(this).registerReceiver(mPushNotificationBroadcastReceiver, intentFilter);
    }

    public void registerNotificationBroadCastReceiver() {
        // Badge broadcasts are ignored once the activity is finishing.
        mNotificationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (isFinishing()) {
                    return;
                }

                switch (intent.getAction()) {
                    case "SHOW_NOTIFICATION_BADGE_WITH_COUNTER":
                        // get the new value of the unread messages counter in order to update it if needed from the intent extra
                        int count = intent.getIntExtra("COUNTER_KEY", -1);

                        // The counter defaults to -1 when the extra is absent; zero or a negative
                        // value leaves any existing badge unchanged rather than removing it.
                        // Example: a counter of 3 shows "3" on the notifications tab.
                        if(count > 0) {
                            mBottomNavigationViewHelper.updateNotificationBadge(NavigationActivity.this, mBottomNavigationView, INDEX_NOTIFICATIONS, count, false);
                        }
                        break;

                    case "HIDE_NOTIFICATION_BADGE_WITH_COUNTER":
                        // Only the hide action removes the badge.
                        mBottomNavigationViewHelper.removeNotificationBadge(NavigationActivity.this, mBottomNavigationView, INDEX_NOTIFICATIONS);
                        break;
                }
            }
        };

        LocalBroadcastManager.getInstance(this).registerReceiver(mNotificationBroadcastReceiver, NotificationModule.getBroadcastIntentFilter());
    }

    public void registerNavigationBroadCastReceiver() {

        mNavigationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Navigation broadcasts are ignored once the activity is finishing, and the
                // deep-link flag is then also left untouched.
                if (isFinishing()) {
                    return;
                }

                // The "data" extra is read as a map for every action before the switch; the chat
                // case does not use it.
                HashMap<String, Object> data = (HashMap<String, Object>) intent.getExtras().get("data");
                switch (intent.getAction()) {
                    case "COURSES_PAGE":
                    case "SECTIONS_PAGE":
                    case "SECTION_CONTENTS_PAGE":
                        // push a new fragment on the current tab
                        pushFragment(intent);
                        break;

                    case "CONTENT_PAGE": {
                            Intent contentActivityIntent = new Intent(NavigationActivity.this, ContentActivity.class);
                            startContentActivity(contentActivityIntent, data);
                        }
                        break;

                    case "FULL_SCREEN_CONTENT_PAGE": {
                            Intent contentActivityIntent = new Intent(NavigationActivity.this, FullScreenContentActivity.class);
                            startContentActivity(contentActivityIntent, data);
                        }
                        break;

                    case "CHAT_NAVIGATION_PAGE": {
                            Intent chatActivityIntent = new Intent(NavigationActivity.this, ChatActivity.class);
                            startActivity(chatActivityIntent);
                        }
                        break;

                    case "DIRECTORY_PAGE": {
                            Intent directoryIntent = new Intent(NavigationActivity.this, DirectoryActivity.class);
                            // The whole map is forwarded unchanged under "data", as for the shift
                            // schedule page below.
                            directoryIntent.putExtra("data", data);
                            startActivity(directoryIntent);
                        }
                        break;

                    case "SHIFT_SCHEDULE_PAGE": {
                            Intent shiftScheduleIntent = new Intent(NavigationActivity.this, ShiftScheduleActivity.class);
                            shiftScheduleIntent.putExtra("data", data);
                            startActivity(shiftScheduleIntent);
                        }
                        break;
                }

                // After any navigation action, including one not listed above, a pending deep link
                // counts as handled: the flag is removed and the loading view hidden.
                if(AppData.get().isShouldDoDeepLinking()) {
                    AppData.get().removeShouldHandleDeepLink();
                    removeLoading();
                }
            }
        };

        // Registering the events handle
        LocalBroadcastManager.getInstance(this).registerReceiver(mNavigationBroadcastReceiver, TransitionModule.getBroadcastIntentFilter());
    }

    /*
        @param {String} id: The unique identifier of the item it self.
        @param {String} name: The name of the content to be displayed.
        @param {Availablity.State} availablity: The availablity status as an enum object.
        @param {index} index: The index of this item in the list.
        @param {String} type: "page" creates an Info item, any other type a Quiz.
     */
    @Deprecated
    public Dataunit getDeprecatedContentByType(String id, String name, Availablity.State availablity, int index, String type) {
        Dataunit data;

        // Only the exact, case-sensitive "page" gives an Info item; any other value, for example
        // "Page" or "quiz", gives a Quiz.
        if(type.equals("page")) {
            data = new Info(id, name, availablity, index);
        } else {
            data = new Quiz(id, name, availablity, index);
        }

        return data;
    }

    /**
     * Builds an AssetFlowFragment from the "data" map with its "name" as title and pushes it on
     * whichever tab stack is current; the refresh then shows that title and a back arrow.
     */
    public void pushFragment(Intent intent) {
        HashMap<String, Object> data = (HashMap<String, Object>) intent.getExtras().getSerializable("data");
        String title = (String) data.get("name");
        mNavController.pushFragment(AssetFlowFragment.newInstance(data, title));

        refresh();
    }

    public void displayBackBtn(boolean state) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(state);
        getSupportActionBar().setDisplayShowHomeEnabled(state);
    }

    public void setTitle() {
        // Every fragment on the stacks must be a ReactBaseFragment for this cast; the toolbar
        // title comes from the fragment itself.
        ReactBaseFragment fragment = ((ReactBaseFragment) mNavController.getCurrentFrag());
        String title = fragment.getTitle();

        getSupportActionBar().setTitle(title);
    }

    public void popFragment() {
        mNavController.popFragment();
        refresh();
    }

    /**
     * Called after each push, pop and tab switch; the back arrow shows only above a tab's root,
     * and the checked item follows mSelectIndex.
     */
    public void refresh() {
        setTitle();
        displayBackBtn(!mNavController.isRootFragment());
        mBottomNavigationView.getMenu().getItem(mSelectIndex).setChecked(true);
    }

    /**
     * Re-tapping the current tab clears its stack back to the root; any other tab is recorded and
     * switched to. Example: on assets (1), tapping assets clears the assets stack; tapping profile
     * sets mSelectIndex to 3 and switches to stack 3.
     */
    public void switchOrClear(int index) {
        if(mSelectIndex == index) {
            mNavController.clearStack();
        } else {
            mSelectIndex = index;
            mNavController.switchTab(mSelectIndex);
        }
    }

    // custom switch tab function
    public void switchTab(int index) {
        // The argument is a menu item id, not a position; an unknown id changes no stack, but
        // refresh still runs.
        switch(index) {
            case R.id.action_feed:
                switchOrClear(INDEX_FEED);
                break;

            case R.id.action_assets:
                switchOrClear(INDEX_ASSETS);
                break;

            case R.id.action_notifications:
                switchOrClear(INDEX_NOTIFICATIONS);
                break;

            case R.id.action_profile:
                switchOrClear(INDEX_PROFILE);
                break;
        }

        refresh();
    }

    @Override
    public void onBackPressed() {
        // At a tab root the default back handling runs; above it the back press pops within the
        // current tab.
        if(mNavController.isRootFragment()) {
            super.onBackPressed();
        } else {
            popFragment();
        }
    }

    @Override
    public Fragment getRootFragment(int index) {
        switch (index) {
            case INDEX_FEED:
                if(mFeedFragment == null) {
                    mFeedFragment = FeedFragment.newInstance(mBottomNavigationView.getMenu().getItem(INDEX_FEED).getTitle().toString());
                }

                return mFeedFragment;

            case INDEX_ASSETS:
                if(mAssetFragment == null) {
                    mAssetFragment = AssetsFragment.newInstance(mBottomNavigationView.getMenu().getItem(INDEX_ASSETS).getTitle().toString());
                }

                return mAssetFragment;

            case INDEX_NOTIFICATIONS:
                if(mNotificationsFragment == null) {
                    mNotificationsFragment = NotificationsFragment.newInstance(mBottomNavigationView.getMenu().getItem(INDEX_NOTIFICATIONS).getTitle().toString());
                }

                return mNotificationsFragment;

            case INDEX_PROFILE:
                if(mProfileFragment == null) {
                    mProfileFragment = ProfileFragment.newInstance(mBottomNavigationView.getMenu().getItem(INDEX_PROFILE).getTitle().toString());
                }

                return mProfileFragment;
        }

        throw new IllegalStateException("Need to send an index that we know");
    }

    /**
     * A ColorStateList uses the first matching state, so the checked entry must come before the
     * unchecked one.
     */
    public ColorStateList getMenuColorStateListSelector(int primaryColor) {
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_checked }, // checked
                new int[] {-android.R.attr.state_checked},  // unchecked
        };

        int[] colors = new int[] {
                primaryColor,
                Color.parseColor("#5f6975")
        };

        return new ColorStateList(states, colors);
    }

    /*
        NOTIFICATIONS and ALERT FOR MENU ITEMS
     */
    public static class BottomNavigationViewHelper {
        @SuppressLint("RestrictedApi")
        public void removeShiftMode(BottomNavigationView view) {
            // The menu view is taken as the first child of the navigation view.
            BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
            try {
                // If the private field cannot be found or set, only a log entry is written and the
                // items below are left unchanged.
                Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
                shiftingMode.setAccessible(true);
                shiftingMode.setBoolean(menuView, false);
                shiftingMode.setAccessible(false);
                for (int i = 0; i < menuView.getChildCount(); i++) {
                    BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                    //noinspection RestrictedApi
                    item.setShiftingMode(false);
                    // set once again checked value, so view will be updated
                    //noinspection RestrictedApi

                    item.setChecked(item.getItemData().isChecked());
                }
            } catch (NoSuchFieldException e) {
                Log.e("ERROR NO SUCH FIELD", "Unable to get shift mode field");
            } catch (IllegalAccessException e) {
                Log.e("ERROR ILLEGAL ALG", "Unable to change value of shift mode");
            }
        }

        /**
         * Does nothing when the child at that position is not an item view; otherwise removes only
         * the first child carrying the badge tag.
         */
        public void removeNotificationBadge(Context context, BottomNavigationView bottomNavigationView, int itemPosition) {

            BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
            View v = bottomNavigationMenuView.getChildAt(itemPosition);

            if (!(v instanceof BottomNavigationItemView)) {
                return;
            }

            BottomNavigationItemView itemView = (BottomNavigationItemView) v;

            for(int i = 0; i < itemView.getChildCount(); i++) {
                if(TAG_NOTIFICATION_BADGE.equals(itemView.getChildAt(i).getTag())) {
                    itemView.removeViewAt(i);
                    return;
                }
            }
        }

        /**
         * @param bottomNavigationView the inner parent
         * @param plus                 whether a plus mark is appended to the value.
         */
        public void updateNotificationBadge(Context context, BottomNavigationView bottomNavigationView, int index, int value, boolean plus) {

            // An existing badge has its text replaced; otherwise a new badge is inflated with the
            // menu view as layout parent but not attached, tagged, filled and added to the item.
            // The context is used only for the inflater. Example: value 12 with plus true shows
            // "12+".
            BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
            View v = bottomNavigationMenuView.getChildAt(index);

            // if this is not the right view then don't do anything
            if (!(v instanceof BottomNavigationItemView)) {
                return;
            }

            BottomNavigationItemView itemView = (BottomNavigationItemView) v;
            boolean isBadgeExists = false;

            // PARSE THE EXISTING VIEWS INSIDE THIS SPECIFIC ITEM
            for(int i = 0; i < itemView.getChildCount(); i++) {
                View current = itemView.getChildAt(i);

                // UPDATE THE BADGE WITH THE NEW DATA
                if(TAG_NOTIFICATION_BADGE.equals(current.getTag())) {
                    this.updateNotificationBadgeInView(current, value, plus);
                    isBadgeExists = true;
                }
            }

            //ADD NEW BADGE IF NOT EXISTING
            if(!isBadgeExists) {
                // OTHERWISE WE ARE ADDING THE NEW VIEW FOR THIS SPECIFIC ITEM
                View badge = LayoutInflater.from(context).inflate(R.layout.notification_badge, bottomNavigationMenuView, false);
                // Apply Tag
                badge.setTag(TAG_NOTIFICATION_BADGE);
                // Update the text inside the badge
                this.updateNotificationBadgeInView(badge, value, plus);
                // add this view into the item view.
                itemView.addView(badge);
            }
        }

        // update the badge number text view with a specific value with or without `plus` mark.
        private void updateNotificationBadgeInView(View toUpdate, int value, boolean plus) {
            // The text is set only when the view found under notifications_badge is a TextView;
            // otherwise the badge keeps its old text.
            View notificationsBadgeText = toUpdate.findViewById(R.id.notifications_badge);
            if(notificationsBadgeText instanceof TextView) {
                ((TextView)notificationsBadgeText).setText(""+value+(plus ? "+" : ""));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The toolbar up arrow goes through onBackPressed, so it pops the tab stack like the back
        // key; the superclass call still runs afterwards.
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void askForOverlayPermission() {
    }
}
