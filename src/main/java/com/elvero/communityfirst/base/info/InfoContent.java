/*
 * Shows a page lesson as a layout with a continue button and a web view filled from server
 * content. The host calls initiate with a context and callback, which stores both and fires a
 * get-object request. The request listener shows a spinner, then on success stores the content and
 * settings, substitutes user and app values for markers in the HTML, saves the result to a local
 * file and loads it into the web view. Lifecycle, permission and activity-result events reach the
 * web view only once it exists, and requests from the web view are passed up to the callback.
 * Finishing sends a set-object request and reports an InfoResult.
 */
package com.elvero.communityfirst.base.info;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elvero.communityfirst.app.R;
import com.elvero.communityfirst.app_v2.utils.Utils;
import com.elvero.communityfirst.base.common.DataObjects.Dataunit;
import com.elvero.communityfirst.base.common.IContent;
import com.elvero.communityfirst.base.common.IContentCallBack;
import com.elvero.communityfirst.base.managers.MobiCookieManager;
import com.elvero.communityfirst.base.managers.ThemeDataSourceManager.ThemeDataSourceManager;
import com.elvero.communityfirst.base.managers.UserDataManager;
import com.elvero.communityfirst.base.networking.Contracts.GetObjectResponse;
import com.elvero.communityfirst.base.networking.MobiLessonRequestManager;
import com.elvero.communityfirst.base.utils.LocaleUtils;
import com.elvero.communityfirst.base.views.custom.SmartContentWebView.ISmartContentWebViewCallBack;
import com.elvero.communityfirst.base.views.custom.SmartContentWebView.SmartContentWebView;
import com.mobilesson.MainApplication;

import org.json.JSONObject;

public class InfoContent implements IContent, ISmartContentWebViewCallBack {

    /**
     * Each load saves the substituted page under this one name before the web view opens it.
     */
    private static final String CONTENT_HTML_FILE_NAME = "content.html";
    //*******************
    //* Private members *
    //*******************
    private IContentCallBack mCallback;
    private View mView;
    private ProgressDialog mProgressDialog = null;
    private Info mInfo;
    private SmartContentWebView mWebView;
    private Context mContext;
    //**********************
    //* Private patameters *
    //**********************
    private final String SMART_CONENT_SET_TOKEN = "mobile_token";
    private final String SMART_CONENT_SET_OBJECT_ID = "mobile_object_id";
    private final String SMART_CONENT_SET_LANGAUGE = "mobile_language";
    private final String SMART_CONENT_SET_USER_ID = "{{mobile_user_id}}";
    private final String SMART_CONENT_SET_PHONE_NUMBER = "{{mobile_phone_number}}";
    private final String SMART_CONENT_SET_FULL_NAME = "{{mobile_full_name}}";
    private final String SMART_CONENT_SET_THEME_COLOR = "{{mobile_theme_color}}";
    private final String SMART_CONENT_SET_APP_VERSION = "{{mobile_app_version}}";
    private final String SMART_CONENT_SET_STORE_URL = "{{mobile_app_store_url}}";
    /**
     * Values that replace the language marker, picked by whether the current locale is right to
     * left.
     */
    private final String SMART_CONENT_SET_RTL_LANGAUGE = "rtl";
    private final String SMART_CONENT_SET_LTR_LANGAUGE = "ltr";
    //********************
    //* Public Functions *
    //********************

    public InfoContent(Info info) {
        mInfo = info;
    }

    @Override
    public View getView(Context context) {
        View v = View.inflate(context, R.layout.content_info, null);
        LinearLayout container = (LinearLayout) v.findViewById(R.id.InfoContentContainer);
        Button continue_btn = (Button) container.findViewById(R.id.ContentInfoContinueBtn);
        continue_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDone();
            }
        });
        mView = v;
        // Uses mContext, not the argument, so initiate must have run first to store an Activity
        // context.
        initStatusBarColor(mContext);

        return v;
    }

    @Override
    public void setLesson(Dataunit lesson) {
        // The lesson must be an Info, or the cast throws ClassCastException.
        mInfo = (Info) lesson;
    }

    @Override
    public Dataunit getLesson() {
        return mInfo;
    }

    /**
     * Showing Loading dialog to cover screen until initiation wrap up.
     */
    public void showLoadingDialog(Context context) {
        // Each call builds a new dialog and replaces the field, so hideProgressLoading can only
        // cancel the latest one.
        mProgressDialog = new ProgressDialog(context, ProgressDialog.THEME_TRADITIONAL);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setTitle(context.getString(R.string.please_wait));
        mProgressDialog.setMessage(context.getString(R.string.loading));
        mProgressDialog.show();
    }

    /**
     * Handle status bar color, according to App theme.
     */
    private void initStatusBarColor(Context context) {
        // On Lollipop and later the top padding equals the status bar height so content starts
        // below it; the context must be an Activity or the casts throw.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mView.setPadding(0, Utils.getStatusBarHeight((Activity)context), 0, 0);
        }
        ThemeDataSourceManager dataSourceManager = ThemeDataSourceManager.getInstance((Activity)context);
        int primaryColor = dataSourceManager.primaryColor((Activity)context);
        mView.setBackgroundColor(primaryColor);
    }

    @Override
    public void onStart() {
        // nothing to do here yet.
    }

    @Override
    public void onStop() {
        // nothing to do here yet.
    }

    @Override
    public void onPause() {
        // mWebView is assigned only in the response handler, so this and the other web-view
        // forwards do nothing until content has arrived.
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            mWebView.onDestroy();

        }
    }

    @Override
    public void onGetLocation() {
        if (mWebView != null) {
            mWebView.onGetLocation();
        }
    }

    @Override
    public void onGetCamera() {
        if (mWebView != null) {
            mWebView.onGetCamera();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mWebView != null) {
            mWebView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mWebView != null) {
            mWebView.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onOSBackBtnPressed() {
        if (mWebView != null) {
            mWebView.onOSBackBtnPressed();
        }
    }

    @Override
    public void onDone() {
        // Without a lesson nothing is sent or reported.
        if (mInfo == null)
            return;

        InfoResult result = new InfoResult();
        // The same result object is passed to the set-object request and then to the callback
        // right after that call returns.
        MobiLessonRequestManager.PerformSetObjectRequest(mContext, mInfo.getID(), result);
        mCallback.onDone(result);
    }

    @Override
    public void safeBack() {
        // These forwarders drop the call when initiate has not yet stored a callback.
        if (mCallback == null)
            return;

        mCallback.onSafeBack();
    }

    @Override
    public void getLocation() {
        if (mCallback == null)
            return;

        mCallback.getLocation();
    }

    @Override
    public void handleBackPressed() {
        if (mCallback == null)
            return;

        mCallback.onHandleBackPressed();
    }

    @Override
    public void getCamera() {
        if (mCallback == null)
            return;

        mCallback.getCamera();
    }

    @Override
    public void delayTodayReminderByDay(int days, String internalType) {
        if (mCallback == null)
            return;

        mCallback.delayTodayReminderByDay(days, internalType);
    }

    @Override
    public void createSingleReminder(JSONObject openingRemindersData) {
        if (mCallback == null)
            return;

        mCallback.createSingleReminder(openingRemindersData);
    }

    @Override
    public void removeSingleReminder(int reminderId, String reminderAction) {
        if (mCallback == null)
            return;

        mCallback.removeSingleReminder(reminderId, reminderAction);
    }

    private MobiLessonRequestManager.OnRequestListener createGetObjectRequestListenr() {
        return new MobiLessonRequestManager.OnRequestListener() {
            @Override
            public void onRequestStarted() {
                startProgressLoading();
            }

            @Override
            public void onRequestFailed(int errorCode) {
                // A failure only hides the spinner and leaves the page empty; no new request is
                // made from here.
                hideProgressLoading();
            }

            @Override
            public void onRequestCompleted(Object data) {
                // The completed payload must be a GetObjectResponse or the cast throws.
                handleReceivingContentObjectData((GetObjectResponse) data);
            }
        };
    }

    private void startProgressLoading() {
        showLoadingDialog(mContext);
    }

    private void hideProgressLoading() {
        // Returns quietly when no dialog was ever created, and cancels only one that is still
        // showing.
        if (mProgressDialog == null) {
            return;
        }

        if (mProgressDialog.isShowing()) {
            mProgressDialog.cancel();
        }
    }

    private void handleReceivingContentObjectData(GetObjectResponse data) {
        if (mInfo == null) {
            return;
        }

        // The response's inner data must be an InfoPageResponseData or these casts throw.
        mInfo.setData(((InfoPageResponseData)data.getData()).getContent());
        mInfo.setSetting(((InfoPageResponseData)data.getData()).getSettings());

        if (mInfo.isShouldDisplayNativeOkButton()) {
            LinearLayout container = (LinearLayout) mView.findViewById(R.id.InfoContentContainer);
            Button nativeContinueButton = (Button) container.findViewById(R.id.ContentInfoContinueBtn);
            nativeContinueButton.setVisibility(View.VISIBLE);
        }
        else {
            // When settings hide the native button, safeBack is requested and the method still
            // goes on to load the page.
            safeBack();
        }

        mWebView = (SmartContentWebView) mView.findViewById(R.id.webview);
        ((Activity)mContext).registerForContextMenu(mWebView);
        mWebView.initiate(this);
        MobiCookieManager.getInstance().initCookieToView();

        String content = mInfo.getData();
        // Each marker is replaced only if present; a null user id, phone number, full name, theme
        // manager, version or store URL leaves that marker in the text.
        if (content != null) {
            UserDataManager userDataManager = UserDataManager.getInstance();
            if (content.contains(SMART_CONENT_SET_TOKEN)) {
                content = content.replace(SMART_CONENT_SET_TOKEN, userDataManager.getToken());
            }
            if (content.contains(SMART_CONENT_SET_OBJECT_ID)) {
                content = content.replace(SMART_CONENT_SET_OBJECT_ID, String.valueOf(mInfo.getID()));
            }
            if (content.contains(SMART_CONENT_SET_USER_ID)) {
                String userId = userDataManager.getUserId();
                if (userId != null) {
                    content = content.replace(SMART_CONENT_SET_USER_ID, userId);
                }
            }
            if (content.contains(SMART_CONENT_SET_LANGAUGE)) {
                // True from isRTL gives rtl, otherwise ltr.
                String langaugeDir = LocaleUtils.isRTL(mContext) ? SMART_CONENT_SET_RTL_LANGAUGE : SMART_CONENT_SET_LTR_LANGAUGE ;
                content = content.replace(SMART_CONENT_SET_LANGAUGE, langaugeDir);
            }
            if (content.contains(SMART_CONENT_SET_PHONE_NUMBER)) {
                String phoneNumber = userDataManager.getUserPhoneNumber();
                if (phoneNumber != null) {
                    content = content.replace(SMART_CONENT_SET_PHONE_NUMBER, phoneNumber);
                }
            }
            if (content.contains(SMART_CONENT_SET_FULL_NAME)) {
                String fullName = userDataManager.getUserFullName();
                if (fullName != null) {
                    content = content.replace(SMART_CONENT_SET_FULL_NAME, fullName);
                }
            }
            ThemeDataSourceManager dataSourceManager = ThemeDataSourceManager.getInstance(mContext);
            if (content.contains(SMART_CONENT_SET_THEME_COLOR)) {
                if (dataSourceManager != null) {
                    int intColor = dataSourceManager.primaryColor(mContext);
                    // The mask drops the alpha byte and %06X pads to six hex digits, so 0xFF2196F3
                    // becomes #2196F3 and 0xFF0000FF becomes #0000FF.
                    String hexColor = String.format("#%06X", (0xFFFFFF & intColor));
                    content = content.replace(SMART_CONENT_SET_THEME_COLOR, hexColor);
                }
            }
            String appVersionCode = Utils.appVersion(mContext);
            if (content.contains(SMART_CONENT_SET_APP_VERSION)) {
                if (appVersionCode != null) {
                    content = content.replace(SMART_CONENT_SET_APP_VERSION, appVersionCode);
                }
            }
            String storeUrl = Utils.storeUrl(mContext);
            if (content.contains(SMART_CONENT_SET_STORE_URL)) {
                if (storeUrl != null) {
                    content = content.replace(SMART_CONENT_SET_STORE_URL, storeUrl);
                }
            }
        }
        // A null content goes straight to saveTextToFile, and its return value is used directly as
        // the URL to load.
        String url = MainApplication.filesManager().saveTextToFile(mContext, CONTENT_HTML_FILE_NAME, content);
        mWebView.loadUrl(url);
        // Hidden last, so the spinner covers the substitution, the save and the load call.
        hideProgressLoading();
    }

    @Override
    public void initiate(Context context, IContentCallBack callback) {
        // Callback and context are stored before the lesson check, so getView and the forwarders
        // still work when there is no lesson.
        mCallback = callback;
        mContext = context;

        if (mInfo == null)
            return;

        // Without a lesson no request is made, so the page is never filled.
        MobiLessonRequestManager.PerformGetObjectRequest(mInfo.getID(), context, createGetObjectRequestListenr());
    }

    @Override
    public boolean shouldAllowRotation() {
        return true;
    }

    @Override
    public boolean displayActionbar() {
        return true;
    }
}
