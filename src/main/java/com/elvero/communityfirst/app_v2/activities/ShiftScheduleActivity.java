/*
 * Shift schedule screen on top of the navigation activity: the first page is a
 * ShiftScheduleFragment built from the intent data, and further pages are added over it in answer
 * to broadcasts matching ShiftScheduleModule's filter. When the data holds "shiftId", onCreate
 * wraps it in a "shift" map and opens the details page at once. The receiver either rewrites the
 * shift id held by open details fragments or treats the broadcast action as a page name for
 * transitTo. It is registered in onResume and unregistered in onPause alongside the parent's
 * receiver, so both are active together.
 */
package com.elvero.communityfirst.app_v2.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.elvero.communityfirst.app_v2.fragments.ChatFragment;
import com.elvero.communityfirst.app_v2.fragments.DirectoryUserPageFragment;
import com.elvero.communityfirst.app_v2.fragments.ReactBaseFragment;
import com.elvero.communityfirst.app_v2.fragments.ShiftScheduleFragment;
import com.elvero.communityfirst.app_v2.fragments.ShiftScheduleShiftDetailsFragment;
import com.elvero.communityfirst.app_v2.fragments.ToolbarEnabledFragment;
import com.elvero.communityfirst.app_v2.modules.ShiftScheduleModule;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ShiftScheduleActivity extends ReactNativeNavigationActivity {

    private BroadcastReceiver mShiftScheduleBroadcastReceiver;

    /**
     * Reached from the parent's onCreate after setupToolbar. The title is set here directly
     * because the first page is never on the back stack, so no back stack change fires refresh for
     * it.
     */
    @Override
    public Fragment getModuleFragment() {
        ShiftScheduleFragment shiftScheduleFragment = ShiftScheduleFragment.newInstance(getData());

        refresh(shiftScheduleFragment);

        return shiftScheduleFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HashMap<String,Object> data = getData();
        // Runs after super.onCreate, so the schedule page is already committed and the details
        // page is added above it. Example: {"shiftId":"s1"} becomes
        // {"shiftId":"s1","shift":{"id":"s1"}}, changing the parent's mData in place.
        if(data!= null && data.containsKey("shiftId")) {

            HashMap<String, Object> shiftDetails = new HashMap<>();
            shiftDetails.put("id", data.get("shiftId"));
            data.put("shift", shiftDetails);

            transitTo("SHIFT_SCHEDULE_SHIFT_DETAILS_PAGE" , data);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mShiftScheduleBroadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerShiftScheduleBroadCastReceiver();
    }

    public void registerShiftScheduleBroadCastReceiver() {
        mShiftScheduleBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // If our activity is about to die,
                // or it is already dead, don't do any UI changes.
                if (isFinishing()) {
                    return;
                }

                Bundle extras = intent.getExtras();
                if (extras == null) {
                    return;
                }

                // May be null when the broadcast has no "data" extra; it is passed on to transitTo
                // unchanged.
                HashMap<String,Object> data = (HashMap<String,Object>)extras.get("data");

                String action = intent.getAction();
                // UPDATE_SHIFT_ID opens no page: it walks every fragment the manager holds and,
                // for each details fragment, puts the new id into its "shift" map and hands the
                // map back through setPageData. A null SHIFT_ID is ignored; any other action is
                // treated as a page name.
                if ("UPDATE_SHIFT_ID".equals(action)) {
                    String shiftId = (String) extras.get("SHIFT_ID");

                    if(shiftId != null) {
                        List<Fragment> rnFragments = getSupportFragmentManager().getFragments();

                        Iterator<Fragment> it = rnFragments.iterator();
                        while (it.hasNext()) {
                            Fragment fragment = it.next();

                            if (fragment instanceof ReactBaseFragment) {

                                if(fragment instanceof ShiftScheduleShiftDetailsFragment) {
                                    HashMap<String, Object> fragmentData = ((ReactBaseFragment) fragment).getPageData();
                                    HashMap<String, String> shiftDetails = (HashMap<String,String>)fragmentData.get("shift");
                                    shiftDetails.put("id" , shiftId);
                                    fragmentData.put("shift" , shiftDetails);
                                    ((ReactBaseFragment) fragment).setPageData(fragmentData);
                                }
                            }
                        }
                    }
                }
                else
                    transitTo(action, data);

            }
        };

        // Register the receiver to BroadcastManager to set up a Communication channel when
        // react-native sends a broadcast.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                mShiftScheduleBroadcastReceiver, ShiftScheduleModule.getBroadcastIntentFilter());
    }

    /**
     * Builds the page named by pageName, adds it over the current one and sets the toolbar from it
     * at once, returning the new fragment; a null, empty or unknown name does nothing and returns
     * null. Chat and directory pages can stack any number of times.
     */
    public ToolbarEnabledFragment transitTo(String pageName , HashMap<String,Object> data)
    {
        ToolbarEnabledFragment returnFragment = null;
        if(!TextUtils.isEmpty(pageName))
        {
            switch(pageName)
            {
                case "SHIFT_SCHEDULE_SHIFT_DETAILS_PAGE":
                    // The details page opens only when nothing is on the back stack, so it can sit
                    // directly over the schedule page at most once; for example, with one page
                    // already pushed the count is 1 and nothing is added.
                    if(getCurrentStackFragmentCount()>=1)
                        return null;

                    returnFragment = ShiftScheduleShiftDetailsFragment.newInstance(data);
                    addFragment(returnFragment);
                    refresh(returnFragment);
                    break;

                case "CHAT_NAVIGATION_PAGE":

                    returnFragment = ChatFragment.newInstance(data);
                    addFragment(returnFragment);
                    refresh(returnFragment);
                    break;

                    case "DIRECTORY_USER_PAGE":
                        returnFragment = DirectoryUserPageFragment.newInstance(data);
                        addFragment(returnFragment);
                        refresh(returnFragment);
                        break;
            }
        }

        return returnFragment;
    }
}
