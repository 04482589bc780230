package com.elvero.communityfirst.base.views.popup;

import java.io.Serializable;

/**
 * A popup button: its text and the action it stands for.
 */
public class PopupButtonContent implements Serializable {

    private String mText;
    private String mAction;

    public PopupButtonContent(String text, String action) {
        this.mText = text;
        this.mAction = action;
    }
}
