/*
 * Shows a SmartContentWebView as the dialog's whole content and answers the page's bridge calls.
 * Done and back dismiss the dialog, while location and camera requests are handed back to the web
 * view. Reminder calls go to RemindersManager with the hosting activity. The web view is created
 * in onCreateView and destroyed with the view, so mWebView is null outside that span, and the
 * forwarding methods check for this.
 */
package com.elvero.communityfirst.base.views.popup;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvero.communityfirst.app_v2.logic.local_reminders.RemindersManager;
import com.elvero.communityfirst.base.views.custom.SmartContentWebView.ISmartContentWebViewCallBack;
import com.elvero.communityfirst.base.views.custom.SmartContentWebView.SmartContentWebView;

import org.json.JSONObject;

/**
 * Dialog showing an HTML message from the server in a SmartContentWebView. The page's done and
 * back close it.
 */
public class SmartContentDialogFragment extends DialogFragment implements ISmartContentWebViewCallBack {

    private String mContent;
    private SmartContentWebView mWebView;

    public SmartContentDialogFragment() {
    }

    /**
     * The HTML to show; set before the dialog is shown.
     */
    public void setContent(String content) {
        mContent = content;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mWebView = new SmartContentWebView(getActivity());
        mWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // initiate runs before loading so the SmartContent bridge already exists when the page's
        // scripts run.
        mWebView.initiate(this);
        mWebView.loadDataWithBaseURL(null, mContent, "text/html", "utf-8", null);
        return mWebView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mWebView != null) {
            // Stops location updates if the page asked for them, then destroys the web view;
            // clearing the field makes the forwarding methods do nothing afterwards.
            mWebView.onDestroy();
            mWebView = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mWebView != null) {
            // Passing the result on lets the web view resume a camera or location request it
            // started, or report a refusal to the page.
            mWebView.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onDone() {
        dismiss();
    }

    @Override
    public void safeBack() {
        // The dialog always closes on back; there is nothing to confirm.
    }

    @Override
    public void getLocation() {
        if (mWebView != null) {
            mWebView.onGetLocation();
        }
    }

    @Override
    public void handleBackPressed() {
        dismiss();
    }

    @Override
    public void getCamera() {
        if (mWebView != null) {
            mWebView.onGetCamera();
        }
    }

    @Override
    public void delayTodayReminderByDay(int days, String internalType) {
        // The hosting activity is the context for each reminder call; getActivity() is null once
        // the fragment is detached.
        RemindersManager.getInstance().delayTodayReminderByDay(getActivity(), days, internalType);
    }

    @Override
    public void createSingleReminder(JSONObject reminderData) {
        RemindersManager.getInstance().createSingleReminder(getActivity(), reminderData);
    }

    @Override
    public void removeSingleReminder(int reminderId, String reminderAction) {
        RemindersManager.getInstance().removeSingleReminder(getActivity(), reminderId, reminderAction);
    }
}
