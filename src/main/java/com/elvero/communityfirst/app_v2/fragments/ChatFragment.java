/*
 * A toolbar screen for a single chat in the "Chat" module. While it is resumed, it registers the
 * chat's title with FirebaseActiveChatManager. The messaging service reads that recognizer and
 * drops push messages whose title matches, so notifications for the open chat are not shown. The
 * page data map is kept in the arguments. It supplies the toolbar title, whether the info button
 * is shown, and the recognizer.
 */
package com.elvero.communityfirst.app_v2.fragments;

import android.os.Bundle;
import android.view.View;

import com.elvero.communityfirst.app.R;
import com.elvero.communityfirst.app_v2.logic.FirebaseActiveChatManager;
import com.elvero.communityfirst.app_v2.logic.ReactManager;

import java.util.HashMap;

public class ChatFragment extends ToolbarEnabledFragment {

    private static final String MODULE_NAME = "Chat";
    private static final String DATA_MAP = "data";
    private static final String TITLE_KEY = "title";

    @Override
    public void onResume() {
        super.onResume();
        // The recognizer is set on every resume, so returning to this chat re-enables suppression
        // for its title.
        FirebaseActiveChatManager.getInstance().setActiveChatRecognizer(getActivity(), getChatRecognizer());
    }

    /**
     * Reads page data → "chat" → "title". A missing map at either level gives null.
     */
    private String getChatRecognizer() {
        String result = null;

       HashMap<String, Object> pageData = getPageData();
        if (null == pageData) {
            return result;
        }

        HashMap chatData = (HashMap)pageData.get("chat");
        if (null == chatData) {
            return result;
        }

        result = (String)chatData.get(TITLE_KEY);

        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the recognizer to an empty string, which matches no non-empty push title, so
        // notifications show again once this screen pauses.
        FirebaseActiveChatManager.getInstance().setActiveChatRecognizer(getActivity(), "");
    }

    public static ChatFragment newInstance(HashMap data) {
        ChatFragment fragment = new ChatFragment();

        Bundle args = new Bundle();
        args.putSerializable(DATA_MAP, data);

        // Requires a "chat" map in the data. Without one, chatData is null and reading the title
        // throws.
        HashMap chatData = (HashMap)data.get("chat");
        String title = (String) chatData.get(TITLE_KEY);
        args.putString(TITLE_KEY, title);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected String getModuleName() {
        return MODULE_NAME;
    }

    @Override
    public int getRightActionBtnResource() {
        return R.drawable.ic_info_outline_black_24dp;
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReactManager.getInstance().sendEvent("onGroupInfoBtnPressed", "");
            }
        };
    }

    @Override
    public String getToolbarTitle() {
        return getArguments().getString(TITLE_KEY);
    }

    @Override
    public boolean isRightMenuBtnEnabled() {
        // Walks data → "chat" → "passProps" → "conversationData" → "type", and every level must be
        // present. Example: a type of "group" enables the info button, and "private" hides it.
        HashMap reactComponentData = (HashMap)getArguments().getSerializable(DATA_MAP);
        HashMap chatData = (HashMap)reactComponentData.get("chat");
        HashMap passProps = (HashMap)chatData.get("passProps");
        HashMap conversationData = (HashMap)passProps.get("conversationData");

        return ! conversationData.get("type").equals("private");
    }

    @Override
    public HashMap<String, Object> getPageData() {
        return (HashMap<String, Object>) getArguments().getSerializable(DATA_MAP);
    }
}
