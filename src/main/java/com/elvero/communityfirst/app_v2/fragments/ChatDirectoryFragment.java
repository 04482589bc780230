/*
 * A toolbar screen for the "ChatDirectory" module. It shows a fixed "new message" title and no
 * right-hand menu button. The title passed to newInstance is kept in the arguments only.
 */
package com.elvero.communityfirst.app_v2.fragments;

import android.os.Bundle;

import com.elvero.communityfirst.app.R;

public class ChatDirectoryFragment extends ToolbarEnabledFragment {

    private static final String MODULE_NAME = "ChatDirectory";

    public static ChatDirectoryFragment newInstance(String title) {
        ChatDirectoryFragment fragment = new ChatDirectoryFragment();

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
    public int getToolbarTitleStringId() { return R.string.new_message; }

    @Override
    public boolean isRightMenuBtnEnabled() {
        return false;
    }
}
