/*
 * Follows phone-based login for a company whose theme calls for phone verification. The first test
 * enters the phone company's code, answers the phone and SMS permission request through the result
 * callback, and checks that PhoneVerificationActivity follows. There VerifyModule.verify starts
 * LoginValidationActivity from the application, which opens home with the user from the server
 * data. Running the app intent service's validation-completed action then closes the verification
 * screen. The second test swaps client ids in the server data so the app's own client is the phone
 * company, grants permissions up front, and checks the failure lines, the connect button and
 * VerifyModule.back.
 */
package com.elvero.communityfirst.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.elvero.communityfirst.AppJobs;
import com.elvero.communityfirst.app_v2.activities.NavigationActivity;
import com.elvero.communityfirst.app_v2.activities.PhoneVerificationActivity;
import com.elvero.communityfirst.app_v2.modules.VerifyModule;
import com.elvero.communityfirst.base.common.services.AppIntentService;
import com.elvero.communityfirst.base.managers.PermissionsManager.PermissionsManager;
import com.elvero.communityfirst.base.managers.ThemeDataSourceManager.ThemeDataSourceManager;
import com.elvero.communityfirst.base.managers.UserDataManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/**
 * Phone login: the phone company's theme leads, through the phone and SMS permissions, to
 * PhoneVerificationActivity; VerifyModule.verify logs in through LoginValidationActivity, whose
 * failure lines and connect button work; VerifyModule.back returns to the start.
 */
public class PhoneLoginJobTest extends AppJobs {

    /**
     * The three permissions in the order the app is expected to request them; assertArrayEquals
     * compares the order too.
     */
    private static final String[] PERMISSIONS = {android.Manifest.permission.READ_PHONE_STATE,
            android.Manifest.permission.READ_SMS, android.Manifest.permission.RECEIVE_SMS};

    @Test
    public void codeFromTheSmsLogsInThroughLoginValidation() throws Exception {
        SplashScreenActivity splash = launch();
        startOnServer(splash, server, true);
        CompanyCodeActivity companyCode = next(splash, CompanyCodeActivity.class);
        type(companyCode, R.id.company_code_input, "demophone");
        companyCode.findViewById(R.id.company_code_connect_btn).performClick();

        // The permissions are asked for; the verification opens once the user has answered.
        waitFor("the permission request", () -> shadowOf(companyCode).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(companyCode).getLastRequestedPermission();
        // The request code is the one PermissionsManager defines for the phone permissions, so the
        // answer is routed back to the right handler.
        assertEquals(PermissionsManager.PERMISSIONS_REQUEST_READ_PHONE, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        // The system's permission screen is started first; taking it off leaves the app's screens to follow.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(companyCode).getNextStartedActivity().getAction());
        // Robolectric shows no permission dialog, so the grant is recorded on the application and
        // the result callback is called directly with one PERMISSION_GRANTED per requested
        // permission.
        shadowOf(app()).grantPermissions(PERMISSIONS);
        companyCode.onRequestPermissionsResult(request.requestCode, PERMISSIONS, new int[]{
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        PhoneVerificationActivity verification = next(companyCode, PhoneVerificationActivity.class);
        // The company-code screen finishes once verification opens, so back from verification does
        // not return to it.
        assertTrue(companyCode.isFinishing());

        reactModule(VerifyModule.class).verify("req-15550101", "1357");
        // The validation screen is taken from activities started by the application, not by the
        // verification screen.
        LoginValidationActivity validation = nextFromApp(LoginValidationActivity.class);
        next(validation, NavigationActivity.class);
        // The phone account maps to user 43, unlike the 42 of the name-and-id login.
        assertEquals("43", UserDataManager.getInstance().getUserId());
        assertTrue(validation.isFinishing());

        // The login-via-phone work, as the job scheduler runs it, closes the verification screen.
        runAppIntentService(AppIntentService.ACTION_PHONE_NUMBER_VALIDATION_COMPLETED);
        waitFor("the verification screen to close", verification::isFinishing);
    }

    @Test
    public void wrongCodeShowsTheFailureAndConnectAndBackWork() throws Exception {
        // Here the app's own client is the phone company, and the permissions are granted.
        changeServerData("\"companyId\": \"demo-client\"", "\"companyId\": \"demo-other\"",
                "\"companyId\": \"demophone-client\"", "\"companyId\": \"demo-client\"");
        // Granting before launch means no permission request stands between the splash and the
        // verification screen.
        shadowOf(app()).grantPermissions(PERMISSIONS);
        SplashScreenActivity splash = launch();
        // False keeps one-app-for-all off, so the splash follows the app's own client, now the
        // phone company, straight to verification without a company code.
        startOnServer(splash, server, false);
        next(splash, PhoneVerificationActivity.class);

        // "0000" is a code the server data refuses, unlike "1357" in the first test.
        reactModule(VerifyModule.class).verify("req-15550101", "0000");
        LoginValidationActivity validation = nextFromApp(LoginValidationActivity.class);
        View errors = validation.findViewById(R.id.login_error_container);
        waitFor("the failure lines", () -> errors.getVisibility() == View.VISIBLE);
        assertEquals("We could not sign you in.", ((TextView) validation.findViewById(R.id.failure_text_first_line)).getText().toString());
        assertEquals("For help call +1-555-0200", ((TextView) validation.findViewById(R.id.failure_text_second_line)).getText().toString());

        validation.findViewById(R.id.connect_btn).performClick();
        // Connect goes back to a fresh verification screen and finishes the validation screen.
        PhoneVerificationActivity again = next(validation, PhoneVerificationActivity.class);
        assertTrue(validation.isFinishing());

        reactModule(VerifyModule.class).back();
        // Back finishes the verification screen, starts the splash again and leaves the company
        // code as an empty string.
        assertTrue(again.isFinishing());
        Intent start = shadowOf(app()).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), start.getComponent().getClassName());
        assertEquals("the company code is cleared", "", ThemeDataSourceManager.getInstance(again).companyCode(again));
    }
}
