package com.elvero.communityfirst.base.views.custom.SmartContentWebView;

import org.json.JSONObject;

/**
 * What a page shown in a SmartContentWebView asks of its host, through the web view's bridge.
 */
public interface ISmartContentWebViewCallBack {

    /**
     * The page is finished.
     */
    void onDone();

    /**
     * From now on, back may close the content without asking.
     */
    void safeBack();

    /**
     * The page wants the device location; it comes back to the page from the web view.
     */
    void getLocation();

    /**
     * Back was asked for and the page has no history left.
     */
    void handleBackPressed();

    /**
     * The page wants a photo; it comes back to the page from the web view.
     */
    void getCamera();

    void delayTodayReminderByDay(int days, String internalType);

    void createSingleReminder(JSONObject reminderData);

    void removeSingleReminder(int reminderId, String reminderAction);
}
