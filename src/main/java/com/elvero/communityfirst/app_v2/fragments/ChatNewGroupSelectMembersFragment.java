/*
 * A toolbar screen for picking members in the "ChatNewGroupSelectMembers" module. It serves both a
 * new group and adding members to an existing one. Page data without a "members" entry marks a new
 * group, which picks the toolbar title. Its check button sends a confirm event to React, and its
 * transition fragment is the set-name screen.
 */
package com.elvero.communityfirst.app_v2.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.elvero.communityfirst.app.R;
import com.elvero.communityfirst.app_v2.logic.ReactManager;

import java.util.HashMap;

public class ChatNewGroupSelectMembersFragment extends ToolbarEnabledFragment {

    private static final String MODULE_NAME = "ChatNewGroupSelectMembers";
    private static final String DATA_MAP = "data";

    /**
     * A new group is assumed when there is no page data or no "members" key. Example: {"members":
     * [...]} gives false, so the title becomes "add participants".
     */
    private boolean isNewGroup() {
        boolean result = true;

        HashMap reactComponentData = getPageData();
        if (null == reactComponentData) {
            return result;
        }

        result = (null == reactComponentData.get("members"));

        return result;
    }

    public static ChatNewGroupSelectMembersFragment newInstance(HashMap data) {
        ChatNewGroupSelectMembersFragment fragment = new ChatNewGroupSelectMembersFragment();

        Bundle args = new Bundle();
        args.putSerializable(DATA_MAP, data);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected String getModuleName() {
        return MODULE_NAME;
    }

    @Override
    public int getToolbarTitleStringId() {
        return this.isNewGroup() ? R.string.new_group : R.string.chats_add_participants;
    }

    @Override
    public int getRightActionBtnResource() {
        return R.drawable.ic_check_black_24dp;
    }

    @Override
    public Fragment getRightActionBtnFragmentTranstion() {
        // The set-name screen is created with null data, so its page data will be null.
        return ChatNewGroupSetNameFragment.newInstance((HashMap) null);
    }


    @Override
    public boolean getRightActionBtnInitialLookEnableState() {
        // The check button starts out looking disabled.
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
                // The "selectMembers" payload tells React which step confirmed.
                ReactManager.getInstance().sendEvent("onNewGroupAddMembersConfirmBtnPressed", "selectMembers");
            }
        };
    }
}
