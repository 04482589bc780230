/*
 * Shows the chat screens as fragments stacked over a conversations list and changes them when
 * local broadcasts arrive. The receiver is created and registered in onResume and unregistered in
 * onPause, so only a resumed activity reacts, and each resume makes a fresh receiver. Each
 * broadcast carries its page map in the data extra, and the action name chooses which fragment to
 * push, whether to clear the stack first, or whether to show an image dialog. A back stack
 * listener refreshes the toolbar for whichever fragment becomes active.
 */
package com.elvero.communityfirst.app_v2.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;

import com.elvero.communityfirst.app_v2.fragments.ChatDirectoryFragment;
import com.elvero.communityfirst.app_v2.fragments.ChatFragment;
import com.elvero.communityfirst.app_v2.fragments.ChatInfoFragment;
import com.elvero.communityfirst.app_v2.fragments.ChatNewGroupSelectMembersFragment;
import com.elvero.communityfirst.app_v2.fragments.ChatNewGroupSetNameFragment;
import com.elvero.communityfirst.app_v2.fragments.ConversationsFragment;
import com.elvero.communityfirst.app_v2.fragments.ImageViewerDialogFragment;
import com.elvero.communityfirst.app_v2.fragments.ToolbarEnabledFragment;
import com.elvero.communityfirst.app_v2.modules.ChatModule;

import java.util.HashMap;

public class ChatActivity extends ReactNativeNavigationActivity {

    private BroadcastReceiver mChatBroadcastReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupBackStackListener();
    }

    public void setupBackStackListener() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.addOnBackStackChangedListener(
                new FragmentManager.OnBackStackChangedListener() {
                    public void onBackStackChanged() {
                        // The cast needs every fragment that can become active here to be a
                        // ToolbarEnabledFragment, or it throws ClassCastException.
                        ToolbarEnabledFragment fragment = (ToolbarEnabledFragment) getCurrentActiveFragment();
                        refresh(fragment);
                    }
                });
    }

    /**
     * Creates the first fragment shown, the conversations list
     */
    @Override
    public Fragment getModuleFragment() {
        // pageData is whatever the starting intent carried, such as the splash or directory
        // screens' map; it is null without that extra and is passed on unchanged.
        HashMap<String, Object> data = (HashMap<String, Object>) getIntent().getSerializableExtra("pageData");
        ConversationsFragment conversationsFragment = ConversationsFragment.newInstance("", data);
        refresh(conversationsFragment);
        return conversationsFragment;
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mChatBroadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerChatBroadCastReceiver();
    }

    public void registerChatBroadCastReceiver() {
        mChatBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts that arrive while the activity is finishing are ignored.
                if (isFinishing()) return;
                Bundle extras = intent.getExtras();

                // The data extra holds the page map used by the cases below.
                HashMap map = (HashMap) extras.get("data");
                switch (intent.getAction()) {

                    case ("CHAT_VIEW"): {
                        if(getCurrentStackFragmentCount() >=1){
                            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, so the
                            // new chat sits directly above the conversations list and not over an
                            // earlier chat.
                            mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        }
                        ChatFragment fragment = ChatFragment.newInstance(map);
                        pushFragment(fragment);
                        refresh(fragment);
                        break;
                    }
                    case ("CHAT_INFO_VIEW"): {
                        // The info page takes the nested data map, not the outer one, and makes no
                        // toolbar refresh of its own.
                        HashMap userData = (HashMap) map.get("data");
                        ChatInfoFragment fragment = ChatInfoFragment.newInstance(userData);
                        pushFragment(fragment);
                        break;
                    }
                    case("USER_DIRECTORY"): {
                        // The directory opens only from the root; while any fragment is stacked,
                        // the broadcast is dropped.
                        if(getCurrentStackFragmentCount() >=1){
                            return;
                        }
                        ChatDirectoryFragment fragment = ChatDirectoryFragment.newInstance("");
                        pushFragment(fragment);
                        refresh(fragment);
                        break;
                    }
                    case("CONVERSATIONS_PAGE"):{
                        // Pops whatever is stacked over the conversations list.
                        if(getCurrentStackFragmentCount() >=1){
                            mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        }
                        break;
                    }
                    case("CHAT_NEW_GROUP_ADD_MEMBERS_PAGE"):{
                        ChatNewGroupSelectMembersFragment fragment = ChatNewGroupSelectMembersFragment.newInstance(map);
                        pushFragment(fragment);
                        refresh(fragment);
                        break;
                    }
                    case("CHAT_NEW_GROUP_SET_NAME_PAGE"): {
                        ChatNewGroupSetNameFragment fragment = ChatNewGroupSetNameFragment.newInstance(map);
                        pushFragment(fragment);
                        refresh(fragment);
                        break;
                    }

                    case("CHAT_VIEW_IMAGE"):{
                        ImageViewerDialogFragment fragment = ImageViewerDialogFragment.newInstance(map);
                        // Images show as a dialog, not as a stacked fragment.
                        fragment.show(mFragmentManager, "CHAT_VIEW_IMAGE");
                        break;
                    }
                 default:
                    break;

                }
            }
        };

        LocalBroadcastManager.getInstance(this).registerReceiver(mChatBroadcastReceiver,
                ChatModule.getBroadcastIntentFilter());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
