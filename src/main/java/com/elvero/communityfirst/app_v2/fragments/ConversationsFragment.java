/*
 * A toolbar screen for the chat list in the "Conversations" module. It has a new-message button
 * whose transition fragment is the chat directory. Its page data is held in a field instead of the
 * arguments and is handed out once.
 */
package com.elvero.communityfirst.app_v2.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elvero.communityfirst.app.R;

import java.util.HashMap;

public class ConversationsFragment extends ToolbarEnabledFragment {
    private static final String MODULE_NAME = "Conversations";

    /**
     * Only the constructor that takes a map sets this. An instance built with the no-argument
     * constructor has no page data.
     */
    private HashMap<String, Object> mPageData;

    public ConversationsFragment() {
    }

    @SuppressLint("ValidFragment")
    public ConversationsFragment(HashMap<String, Object> pageData) {
        mPageData = pageData;
    }

    public static ConversationsFragment newInstance(String title, HashMap<String, Object> pageData) {
        ConversationsFragment fragment = new ConversationsFragment(pageData);

        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected String getModuleName() {
        return MODULE_NAME;
    }

    @Override
    public int getToolbarTitleStringId() { return R.string.chats; }

    @Override
    public int getRightActionBtnResource() {
        return R.drawable.chats_new_message;
    }

    @Override
    public boolean isRightMenuBtnEnabled() {
        return true;
    }

    @Override
    public Fragment getRightActionBtnFragmentTranstion() {
        return ChatDirectoryFragment.newInstance("");
    }


    @Override
    public HashMap<String, Object> getPageData() {
        if (mPageData != null && mPageData.size() != 0) {
            // Returns a copy and then empties the stored map, so only the first call gets the
            // data. Example: {"chatId": "x"} is returned once, and the next call returns null. The
            // stored map is the one passed to newInstance, so clearing it also empties the
            // caller's map.
            HashMap<String, Object> pageData = new HashMap<>(mPageData);
            mPageData.clear();
            return pageData;
        }
        return null;
    }
}
