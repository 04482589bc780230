/*
 * A toolbar screen for the "ChatInfo" module. It shows the group info title and an add-members
 * button whose icon depends on the page data's "isAdmin" flag. Pressing that button sends
 * "onAddMembersBtnPressed" to React.
 */
package com.elvero.communityfirst.app_v2.fragments;

import android.os.Bundle;
import android.view.View;

import com.elvero.communityfirst.app.R;
import com.elvero.communityfirst.app_v2.logic.ReactManager;

import java.util.HashMap;

public class ChatInfoFragment extends ToolbarEnabledFragment {

    private static final String MODULE_NAME = "ChatInfo";
    private static final String DATA_MAP = "data";

    public static ChatInfoFragment newInstance(HashMap data) {
        ChatInfoFragment fragment = new ChatInfoFragment();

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
    public int getToolbarTitleStringId() { return R.string.group_info; }

    @Override
    public int getRightActionBtnResource() {
        // Zero stands for "no icon". It is returned when there is no page data or the user is not
        // an admin.
        int result = 0;

        HashMap reactComponentData = getPageData();
        if (null == reactComponentData) {
            return result;
        }

        // Needs a Boolean under "isAdmin" whenever page data exists, because unboxing a missing
        // value throws.
        boolean isAdmin = (boolean)reactComponentData.get("isAdmin");

        if (isAdmin) {
            result = R.drawable.add_users_bar_icon;
        }

        return result;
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
                ReactManager.getInstance().sendEvent("onAddMembersBtnPressed", "");
            }
        };
    }

    @Override
    public boolean isRightMenuBtnEnabled() {
        return true;
    }
}
