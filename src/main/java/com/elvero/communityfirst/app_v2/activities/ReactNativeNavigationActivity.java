/*
 * Hosts a stack of fragments in one container, keeps the toolbar title and right-hand button in
 * step with the fragment on top, and reacts to local broadcasts that enable or disable that
 * button. onCreate reads the "data" extra into mData, colours the status bar and toolbar, then
 * installs the first page from getModuleFragment, which subclasses override. Later pages go on the
 * back stack, and each back stack change calls refresh with whatever fragment now sits in
 * main_container. The navigation receiver is registered in onResume and unregistered in onPause,
 * so it only reacts between those two calls.
 */
package com.elvero.communityfirst.app_v2.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.elvero.communityfirst.app.R;
import com.elvero.communityfirst.app_v2.fragments.ToolbarEnabledFragment;
import com.elvero.communityfirst.app_v2.modules.BaseModule;
import com.elvero.communityfirst.base.managers.ThemeDataSourceManager.ThemeDataSourceManager;
import com.elvero.communityfirst.base.utils.LocaleUtils;

import java.util.HashMap;

public class ReactNativeNavigationActivity extends ReactBaseActivity{


    /**
     * Map taken from the intent's "data" Serializable extra, or null when the intent has none;
     * subclasses read it through getData and may change it in place.
     */
    protected HashMap<String,Object> mData;


    protected static final String INITIAL = "INITIAL";

    /**
     * Assigned in onCreate; getCurrentStackFragmentCount checks for null so it can be called
     * before that.
     */
    FragmentManager mFragmentManager;
    private BroadcastReceiver mNavigationBroadcastReceiver;

    /**
     * Subclasses override this to supply the first page shown in main_container.
     */
    protected Fragment getModuleFragment() {
        return new Fragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_navigation);
        mFragmentManager = getSupportFragmentManager();

        // Fires after each commit or pop that changes the back stack; the fragment left in
        // main_container is cast to ToolbarEnabledFragment, so any fragment that can end up on top
        // after such a change must be one.
        mFragmentManager.addOnBackStackChangedListener(
                new FragmentManager.OnBackStackChangedListener() {
                    public void onBackStackChanged() {
                        Fragment currentFragment = mFragmentManager.findFragmentById(R.id.main_container);
                        if (currentFragment != null) {
                            // update the title accordingly
                            refresh((ToolbarEnabledFragment)currentFragment);
                        }
                    }
                });


        // Without the extra, mData stays null and getData returns null.
        if(this.getIntent().hasExtra("data"))
            mData = (HashMap<String,Object>)this.getIntent().getExtras().getSerializable("data");



        // setStatusBarColor exists only from API 21; the translucent flag is cleared and the
        // system-bar-background flag set so that the window draws the chosen colour.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color


            window.setStatusBarColor(
                    ThemeDataSourceManager.getInstance(this).primaryColor(this));
        }

        setupToolbar();
        setupInitialFragment();
    }

    protected void setupToolbar()
    {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(true);

        // In a right-to-left locale the forward arrow is used so the up arrow points toward the
        // start edge.
        Drawable upArrow = ContextCompat.getDrawable(this, LocaleUtils.isRTL(this)?R.drawable.ic_arrow_forward_black_24dp:R.drawable.ic_arrow_back_black_24dp);

        // SRC_ATOP keeps the arrow's shape and paints its opaque pixels white.
        upArrow.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setBackgroundColor(ThemeDataSourceManager.getInstance(this).primaryColor(this));
        displayBackBtn(true);


    }

    public  void displayBackBtn(boolean display)
    {

        getSupportActionBar().setDisplayHomeAsUpEnabled(display);
        getSupportActionBar().setDisplayShowHomeEnabled(display);

    }

    /**
     * The fragment's own title wins; only an exactly empty title with a non-zero string id falls
     * back to the resource. For example, title "" with a valid id shows that resource's text,
     * while a null title skips the fallback and sets a null title.
     */
    public void refresh(ToolbarEnabledFragment activeFragment)
    {
        String title = activeFragment.getToolbarTitle();

        if( ("".equals(title)) && (activeFragment.getToolbarTitleStringId()!=0) )
            title = getResources().getString(activeFragment.getToolbarTitleStringId());
        getSupportActionBar().setTitle(title);

        // GONE rather than INVISIBLE, so a hidden button takes no toolbar space.
        toggleRightBtnDisplay(activeFragment.isRightMenuBtnEnabled());

        if(activeFragment.isRightMenuBtnEnabled())
            setupRightMenuBtn(activeFragment);
    }

    /**
     * The fragment chooses the icon and starting enabled state; the white filter is applied every
     * time. A click runs the fragment's own listener, or, when it has none, a fallback that pushes
     * the fragment's transition page.
     */
    protected void setupRightMenuBtn(final ToolbarEnabledFragment activeFragment)
    {
        ImageView rightMenuImageView = (ImageView)findViewById(R.id.right_menu_btn);
        rightMenuImageView.setImageResource(activeFragment.getRightActionBtnResource());
        rightMenuImageView.setEnabled(activeFragment.getRightActionBtnInitialLookEnableState());
        rightMenuImageView.setColorFilter(Color.parseColor("#FFFFFF"));


        View.OnClickListener onClickListener = activeFragment.getOnClickListener();

        if(onClickListener== null)
            onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The target page is fetched on each click, not when the button is set up, so
                    // each click pushes a new instance if the fragment builds one per call.
                    ToolbarEnabledFragment rightActionBtnFragmentTranstion = (ToolbarEnabledFragment)activeFragment.getRightActionBtnFragmentTranstion();
                    pushFragment(rightActionBtnFragmentTranstion);
                }
            };

        rightMenuImageView.setOnClickListener(onClickListener);


    }

    protected void toggleRightBtnDisplay(Boolean show)
    {
        ImageView rightMenuImageView = (ImageView)findViewById(R.id.right_menu_btn);
        rightMenuImageView.setVisibility((show)?View.VISIBLE:View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow behaves like the system back key, popping one page before
        // finishing; the superclass still receives the item.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * The first fragment is not put on the back stack, so back with an empty stack finishes the
     * activity. On recreation it replaces the restored fragments, so their back stack goes too.
     */
    protected void setupInitialFragment()
    {
        mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(R.id.main_container, getModuleFragment());
        transaction.commit();

    }


    /**
     * shouldReplaceFragment picks between replacing the current page and adding on top of it,
     * where the earlier page stays attached underneath; either way the step is on the back stack,
     * so back undoes it.
     */
    protected void pushFragment(ToolbarEnabledFragment transitionFragment)
    {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if(transitionFragment.shouldReplaceFragment())
            transaction.replace(R.id.main_container, transitionFragment);
        else
            transaction.add(R.id.main_container,transitionFragment);
        transaction.addToBackStack(transitionFragment.toString());
        transaction.commit();

    }

    /**
     * Always replaces the current page; the replaced page comes back when this entry is popped.
     */
    protected void pushFragment(Fragment transitionFragment)
    {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(R.id.main_container, transitionFragment);
        transaction.addToBackStack(transitionFragment.toString());
        transaction.commit();

    }

    /**
     * Always adds on top, leaving the current page attached in the same container, and records the
     * step so back removes only the added page.
     */
    protected void addFragment(Fragment transitionFragment)
    {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.add(R.id.main_container, transitionFragment);
        transaction.addToBackStack(transitionFragment.toString());
        transaction.commit();

    }

    protected Fragment getCurrentActiveFragment()
    {

        return  mFragmentManager.findFragmentById(R.id.main_container);
    }

    /**
     * Counts back stack entries, not fragments: the first page is never on the stack, so with one
     * pushed page this returns 1, and with only the first page it returns 0.
     */
    public int getCurrentStackFragmentCount()
    {
        if(mFragmentManager==null)
            return 0;

        return mFragmentManager.getBackStackEntryCount();
    }

    @Override
    public void onBackPressed() {
        // With pages on the stack, back pops the top one; with none, the default handling runs,
        // which finishes the activity.
        if (mFragmentManager.getBackStackEntryCount() > 0) {

            mFragmentManager.popBackStack();

        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pairs with the registration in onResume; a new receiver is created and stored on each
        // resume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mNavigationBroadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerNavigationBroadCastReceiver();
    }

    public HashMap<String,Object> getData(){ return mData;}

    /**
     * Listens for actions matched by BaseModule's filter on the local broadcast bus.
     */
    public void registerNavigationBroadCastReceiver() {
        mNavigationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // If our activity is about to die,
                // or it is already dead, don't do any UI changes.
                if (isFinishing()) {
                    return;
                }

                if (intent == null) {
                    return;
                }

                String action = intent.getAction();

                // Only "NAVBAR_RIGHT_BUTTON_STATE" is handled; other actions are ignored. A
                // missing "enable" extra reads as false and disables the button.
                switch (action) {
                    case "NAVBAR_RIGHT_BUTTON_STATE":
                        boolean enable = intent.getBooleanExtra("enable", false);

                        ImageView rightMenuImageView = (ImageView)findViewById(R.id.right_menu_btn);
                        rightMenuImageView.setEnabled(enable);
                        break;


                }

            }
        };

        // Register the receiver to BroadcastManager to set up a Communication channel when
        // react-native sends a broadcast.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                mNavigationBroadcastReceiver, BaseModule.getBroadcastIntentFilter());
    }

}
