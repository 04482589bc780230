package com.elvero.communityfirst.base.views.popup;

/**
 * A popup message with a title, a text and one button.
 */
public class OneButtonPopupMessage extends GenericPopupMessage {

    private String mTitle;
    private String mContent;
    private PopupButtonContent mButton;

    public OneButtonPopupMessage(String title, String content, PopupButtonContent button) {
        this.mTitle = title;
        this.mContent = content;
        this.mButton = button;
    }
}
