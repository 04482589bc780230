package com.elvero.communityfirst.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.elvero.communityfirst.app_v2.activities.PhoneVerificationActivity;
import com.elvero.communityfirst.base.MobiLessonBaseActivity;
import com.elvero.communityfirst.base.common.services.AppIntentService;
import com.elvero.communityfirst.base.managers.ImagesManager;
import com.elvero.communityfirst.base.managers.PermissionsManager.PermissionsManager;
import com.elvero.communityfirst.base.managers.ThemeDataSourceManager.ThemeDataSourceManager;
import com.elvero.communityfirst.base.networking.ConnectionHandler;
import com.elvero.communityfirst.base.networking.Contracts.LoginBaseResponse;
import com.elvero.communityfirst.base.networking.Contracts.LoginInfoData;
import com.elvero.communityfirst.base.networking.Contracts.ThemeData;
import com.elvero.communityfirst.base.networking.MobiLessonRequestManager;
import com.elvero.communityfirst.base.utils.DialogUtils;
import com.elvero.communityfirst.base.utils.LocaleUtils;
import com.elvero.communityfirst.base.views.custom.MobiButton;

/**
 * Base of the screens that connect the user to the app: they run the login info or login request,
 * save the theme the server returns and then go on in launchApp.
 */
public class BaseConnectToAppActivity extends MobiLessonBaseActivity implements View.OnClickListener {

    private static final String[] PHONE_NUMBER_AND_SMS_PERMISSIONS = {
            android.Manifest.permission.READ_PHONE_STATE,
            android.Manifest.permission.READ_SMS,
            android.Manifest.permission.RECEIVE_SMS};

    protected MobiButton mConnectBtn;
    protected LoginInfoData mLoginData;

    /**
     * A login through the phone number completed, so the screens of the connect flow close.
     */
    private final BroadcastReceiver mLoginViaPhoneCompletedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LocalBroadcastManager.getInstance(this).registerReceiver(mLoginViaPhoneCompletedReceiver,
                new IntentFilter(AppIntentService.ACTION_PHONE_NUMBER_VALIDATION_COMPLETED));

        init();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLoginViaPhoneCompletedReceiver);
        super.onDestroy();
    }

    protected void init() {
    }

    protected String getTag() {
        return getClass().getSimpleName();
    }

    @Override
    public void onClick(View view) {
    }

    protected MobiLessonRequestManager.OnRequestListener createLoginRequestListner() {
        return new MobiLessonRequestManager.OnRequestListener() {
            @Override
            public void onRequestStarted() {
                startProgressLoading();
            }

            @Override
            public void onRequestFailed(int errorCode) {
                onLoginFailed(errorCode);
            }

            @Override
            public void onRequestCompleted(Object result) {
                handleRequestCompleted(result);
            }
        };
    }

    protected void onLoginFailed(int errorCode) {
        hideProgressLoading();
        DialogUtils.popErrorMsg(getLoginFailureErrorCodeMessgae(errorCode), this);
    }

    protected String getLoginFailureErrorCodeMessgae(int errorCode) {
        if (errorCode == ConnectionHandler.TOO_MANY_LOGIN_ATTEMPTS_CODE) { //too many requests
            return getString(R.string.login_failure_too_manu_login_attempts);
        }
        return getString(R.string.network_issue);
    }

    /**
     * The theme in the reply is saved before launchApp, since launchApp and the next requests read
     * it (login type, server URL, client name). launchApp waits for the theme's logo, so the next
     * screen can show it; without a logo it runs at once.
     */
    protected void handleRequestCompleted(Object data) {
        hideProgressLoading();

        if (data instanceof LoginInfoData) {
            mLoginData = (LoginInfoData) data;
        }

        ThemeData themeData = null;
        if (data instanceof LoginBaseResponse) {
            themeData = ((LoginBaseResponse) data).getThemeData();
        }

        if (themeData == null) {
            launchApp();
            return;
        }

        ThemeDataSourceManager.getInstance(this).saveThemeData(this, themeData, new ImagesManager.OnDownloadImageListener() {
            @Override
            public void onDownloadImageSucceeded(Bitmap bitmap) {
                ThemeDataSourceManager.getInstance(BaseConnectToAppActivity.this)
                        .saveThemeLogo(BaseConnectToAppActivity.this, bitmap, null);
                launchApp();
            }

            @Override
            public void onDownloadImageFailed(String url) {
                launchApp();
            }
        });
    }

    protected void launchApp() {
    }

    /**
     * Phone number login goes on in PhoneVerificationActivity, after the phone and SMS permissions
     * are asked for when they are not granted yet. It opens either way.
     */
    protected void askPhoneNumberAndSMSPermissionsIfNeeded() {
        if (PermissionsManager.hasPermissions(this, PHONE_NUMBER_AND_SMS_PERMISSIONS)) {
            displayPhoneVerificationActivity();
        } else {
            ActivityCompat.requestPermissions(this, PHONE_NUMBER_AND_SMS_PERMISSIONS,
                    PermissionsManager.PERMISSIONS_REQUEST_READ_PHONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PermissionsManager.PERMISSIONS_REQUEST_READ_PHONE) {
            displayPhoneVerificationActivity();
        }
    }

    private void displayPhoneVerificationActivity() {
        startActivity(new Intent(this, PhoneVerificationActivity.class));
        finish();
    }

    /**
     * Keeps the picked locale in the theme and applies it to the resources.
     */
    public void setLocale(String locale) {
        ThemeDataSourceManager.getInstance(this).updateThemeValue(this, "PREF_OAFL_LOCALE", locale);
        LocaleUtils.setResourceLocale(this, locale);
    }
}
