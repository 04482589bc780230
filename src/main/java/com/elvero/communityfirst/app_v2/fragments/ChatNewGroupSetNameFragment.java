/*
 * A toolbar screen for naming a new group in the "ChatNewGroupSetName" module. It shows the "new
 * group" title and a check button. The button starts out looking disabled and sends
 * "onNewGroupSetNameConfirmBtnPressed" to React. Its transition fragment is the chat directory,
 * opened with an empty title.
 */
package com.elvero.communityfirst.app_v2.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.elvero.communityfirst.app.R;
import com.elvero.communityfirst.app_v2.logic.ReactManager;

import java.util.HashMap;

public class ChatNewGroupSetNameFragment extends ToolbarEnabledFragment {

    private static final String MODULE_NAME = "ChatNewGroupSetName";
    private static final String DATA_MAP = "data";

    public static ChatNewGroupSetNameFragment newInstance(HashMap data) {
        ChatNewGroupSetNameFragment fragment = new ChatNewGroupSetNameFragment();

        Bundle args = new Bundle();
        // The data may be null, as when the member selection screen creates this one. getPageData
        // then returns null.
        args.putSerializable(DATA_MAP, data);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected String getModuleName() {
        return MODULE_NAME;
    }

    @Override
    public int getToolbarTitleStringId() { return R.string.new_group; }

    @Override
    public int getRightActionBtnResource() {
        return R.drawable.ic_check_black_24dp;
    }

    @Override
    public Fragment getRightActionBtnFragmentTranstion() {
        // The empty title has no effect on what is shown, because the directory takes its toolbar
        // text from a string resource.
        return ChatDirectoryFragment.newInstance("");
    }

    @Override
    public boolean getRightActionBtnInitialLookEnableState() {
        return false;
    }

    @Override
    public boolean isRightMenuBtnEnabled() {
        return true;
    }

    @Override
    public HashMap<String, Object> getPageData() {
        return (HashMap<String, Object>) getArguments().getSerializable(DATA_MAP);
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReactManager.getInstance().sendEvent("onNewGroupSetNameConfirmBtnPressed", "");
            }
        };
    }
}
