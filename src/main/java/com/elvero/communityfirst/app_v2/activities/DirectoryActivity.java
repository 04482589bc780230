/*
 * Shows a directory list as the root fragment and reacts to local broadcasts while resumed: a user
 * page is pushed over the list, and a chat request opens ChatActivity with the same page map. The
 * receiver is rebuilt and registered in onResume and unregistered in onPause, so broadcasts reach
 * only a resumed activity.
 */
package com.elvero.communityfirst.app_v2.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;

import com.elvero.communityfirst.app.R;
import com.elvero.communityfirst.app_v2.fragments.DirectoryFragment;
import com.elvero.communityfirst.app_v2.fragments.DirectoryUserPageFragment;
import com.elvero.communityfirst.app_v2.modules.DirectoryModule;

import java.util.HashMap;

public class DirectoryActivity extends ReactNativeNavigationActivity {

    private BroadcastReceiver mDirectoryBroadcastReceiver;

    @Override
    public Fragment getModuleFragment() {
        DirectoryFragment mainFragment = DirectoryFragment.newInstance("");
        refresh(mainFragment);
        return mainFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Shows the search button in the toolbar
     */
    protected void setupSearchButton() {
        // Makes the toolbar's right button visible with the platform search icon tinted white.
        ImageView searchImage = (ImageView) findViewById(R.id.right_menu_btn);
        searchImage.setVisibility(View.VISIBLE);
        searchImage.setImageResource(android.R.drawable.ic_menu_search);
        searchImage.setColorFilter(Color.parseColor("#FFFFFF"));
        searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mDirectoryBroadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerDirectoryBroadCastReceiver();
    }

    public void registerDirectoryBroadCastReceiver() {
        mDirectoryBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts that arrive while the activity is finishing are ignored.
                if (isFinishing()) return;
                Bundle extras = intent.getExtras();

                // The data extra holds the page map used by both actions.
                HashMap pageData = (HashMap) extras.get("data");
                switch (intent.getAction()) {
                    case ("DIRECTORY_USER_PAGE"): {
                        // At most one user page is stacked; later broadcasts are dropped until it
                        // is popped.
                        if(getCurrentStackFragmentCount() >=1){
                              return;
                        }
                         DirectoryUserPageFragment fragment = DirectoryUserPageFragment.newInstance(pageData);
                        pushFragment(fragment);
                        refresh(fragment);
                        break;
                    }
                    case ("CHAT_NAVIGATION_PAGE"): {
                        // The map is passed as pageData, which ChatActivity hands to its
                        // conversations list, and this activity stays beneath the chat.
                        Intent chatIntent = new Intent(DirectoryActivity.this, ChatActivity.class);
                        chatIntent.putExtra("pageData", pageData);
                        startActivity(chatIntent);
                        break;
                    }
                    default:
                        break;

                }
            }
        };

        LocalBroadcastManager.getInstance(this).registerReceiver(mDirectoryBroadcastReceiver,
                DirectoryModule.getBroadcastIntentFilter());
    }
}
