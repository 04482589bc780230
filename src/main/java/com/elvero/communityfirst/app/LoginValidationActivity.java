/*
 * Logs in without a form. onCreate shows a spinner and sends the login request at once. On success
 * it opens NavigationActivity, finishes, and queues an AppIntentService job with the
 * login-via-phone-completed action. On failure it hides the spinner and shows an error panel whose
 * text depends on the error code. The connect button then closes the screen for one-app-for-all
 * themes, or asks for phone and SMS permissions otherwise.
 */
package com.elvero.communityfirst.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.elvero.communityfirst.app_v2.activities.NavigationActivity;
import com.elvero.communityfirst.base.common.services.AppIntentService;
import com.elvero.communityfirst.base.managers.PreferencesDataManager;
import com.elvero.communityfirst.base.managers.ThemeDataSourceManager.ThemeDataSourceManager;
import com.elvero.communityfirst.base.networking.ConnectionHandler;
import com.elvero.communityfirst.base.networking.MobiLessonRequestManager;
import com.elvero.communityfirst.base.utils.LocaleUtils;
import com.elvero.communityfirst.base.views.custom.MobiButton;
import com.elvero.communityfirst.base.views.custom.MobiSpinnerLoadingView;
import com.elvero.communityfirst.base.views.custom.MobiTextView;

import org.json.JSONException;

public class LoginValidationActivity extends BaseConnectToAppActivity {

    private MobiSpinnerLoadingView mSpinnerLoadingView;
    private LinearLayout mLoginErrorContainer;
    private MobiTextView mFirstLineTextView;
    private MobiTextView mSecondLineTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewNoActionBar(R.layout.activity_login_validation);

        // The button is optional in the layout; it is stored in the inherited mConnectBtn and
        // wired only when present.
        View btn = findViewById(R.id.connect_btn);
        if (btn != null) {
            mConnectBtn = (MobiButton) btn;
            mConnectBtn.setOnClickListener(this);
        }

        mSpinnerLoadingView = new MobiSpinnerLoadingView(this);
        mSpinnerLoadingView.show();

        mLoginErrorContainer = (LinearLayout) findViewById(R.id.login_error_container);
        mFirstLineTextView = (MobiTextView) findViewById(R.id.failure_text_first_line);
        mSecondLineTextView = (MobiTextView) findViewById(R.id.failure_text_second_line);

        try {
            MobiLessonRequestManager.PerformLoginRequest(this, createLoginRequestListner());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        if(ThemeDataSourceManager.getInstance(this).isOneAppForAll(this)) {
            this.finish();
        } else {
            askPhoneNumberAndSMSPermissionsIfNeeded();
        }
    }

    private void setErrorMessage(String errorMessage) {

        if(errorMessage == null) return;

        // For example, "A\n\nB" puts A on the first line and shows B in bold on the second; one
        // part sets only the first line, and three or more parts also show only the first.
        String[] split = errorMessage.split("\n\n");

        mFirstLineTextView.setText(split[0]);

        if(split.length == 2) {
            mSecondLineTextView.setText(split[1]);
            mSecondLineTextView.setCustomFont(this, LocaleUtils.getBoldFontFamilyAccordingToLocal(this));
            mSecondLineTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onLoginFailed(int errorId) {

        String text = getResources().getString(R.string.network_issue);

        // Any code other than the two below keeps the network_issue text; the authentication code
        // formats the default text with the support phone.
        switch (errorId) {
            case ConnectionHandler.AUTHENTICATION_CODE:
                text = getResources().getString(R.string.login_failure_default_popup_text, PreferencesDataManager.getInstance().getSupportPhone(this));
                break;
            case ConnectionHandler.TOO_MANY_LOGIN_ATTEMPTS_CODE:
                text = getResources().getString(R.string.login_failure_too_manu_login_attempts);
                break;
        }

        setErrorMessage(text);

        mSpinnerLoadingView.dismiss();
        mLoginErrorContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected void handleRequestCompleted(Object data) {
        // Success skips the base class handling and launches straight away.
        launchApp();
    }

    @Override
    protected void launchApp() {

        Intent intent = new Intent(this, NavigationActivity.class);

        startActivity(intent);
        LoginValidationActivity.this.finish();

        //Handle login completed via phone
        Intent loginViaPhoneIntent = new Intent(this, AppIntentService.class);
        loginViaPhoneIntent.setAction("com.elvero.communityfirst.base.common.services.action.loginViaPhoneCompleted");
        AppIntentService.enqueueWork(this, loginViaPhoneIntent);

    }

    /**
     * Left empty, so the spinner shown in onCreate is the only progress indicator.
     */
    @Override
    protected void startProgressLoading() {
    }
}
