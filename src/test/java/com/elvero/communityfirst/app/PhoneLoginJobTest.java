package com.elvero.communityfirst.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.elvero.communityfirst.app_v2.activities.NavigationActivity;
import com.elvero.communityfirst.app_v2.activities.PhoneVerificationActivity;
import com.elvero.communityfirst.app_v2.modules.VerifyModule;
import com.elvero.communityfirst.base.common.services.AppIntentService;
import com.elvero.communityfirst.base.managers.PermissionsManager.PermissionsManager;
import com.elvero.communityfirst.base.managers.ThemeDataSourceManager.ThemeDataSourceManager;
import com.elvero.communityfirst.base.managers.UserDataManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;

import server.StubServer;

/**
 * J5 phone login: the phone company's theme leads, through the phone and SMS permissions, to
 * PhoneVerificationActivity; VerifyModule.verify logs in through LoginValidationActivity, whose
 * failure lines and connect button work; VerifyModule.back returns to the start.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginJobTest {

    private static final String[] PERMISSIONS = {android.Manifest.permission.READ_PHONE_STATE,
            android.Manifest.permission.READ_SMS, android.Manifest.permission.RECEIVE_SMS};

    private StubServer server;

    @After
    public void tearDown() throws Exception {
        server.stop();
        AppJobs.dropSingletons();
    }

    @Test
    public void codeFromTheSmsLogsInThroughLoginValidation() throws Exception {
        AppJobs.freshApp();
        server = AppJobs.startServer();
        SplashScreenActivity splash = AppJobs.launch();
        AppJobs.startOnServer(splash, server, true);
        CompanyCodeActivity companyCode = AppJobs.next(splash, CompanyCodeActivity.class);
        AppJobs.type(companyCode, R.id.company_code_input, "demophone");
        companyCode.findViewById(R.id.company_code_connect_btn).performClick();

        // The permissions are asked for; the verification opens once the user has answered.
        AppJobs.waitFor("the permission request", () -> shadowOf(companyCode).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(companyCode).getLastRequestedPermission();
        assertEquals(PermissionsManager.PERMISSIONS_REQUEST_READ_PHONE, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        shadowOf(AppJobs.app()).grantPermissions(PERMISSIONS);
        companyCode.onRequestPermissionsResult(request.requestCode, PERMISSIONS, new int[]{
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        PhoneVerificationActivity verification = AppJobs.next(companyCode, PhoneVerificationActivity.class);
        assertTrue(companyCode.isFinishing());

        AppJobs.reactModule(VerifyModule.class).verify("req-15550101", "1357");
        LoginValidationActivity validation = AppJobs.nextFromApp(LoginValidationActivity.class);
        AppJobs.next(validation, NavigationActivity.class);
        assertEquals("43", UserDataManager.getInstance().getUserId());
        assertTrue(validation.isFinishing());

        // The login-via-phone work, as the job scheduler runs it, closes the verification screen.
        runAppIntentService(AppIntentService.ACTION_PHONE_NUMBER_VALIDATION_COMPLETED);
        AppJobs.waitFor("the verification screen to close", verification::isFinishing);
    }

    @Test
    public void wrongCodeShowsTheFailureAndConnectAndBackWork() throws Exception {
        AppJobs.freshApp();
        // Here the app's own client is the phone company, and the permissions are granted.
        server = AppJobs.startServer("\"companyId\": \"demo-client\"", "\"companyId\": \"demo-other\"",
                "\"companyId\": \"demophone-client\"", "\"companyId\": \"demo-client\"");
        shadowOf(AppJobs.app()).grantPermissions(PERMISSIONS);
        SplashScreenActivity splash = AppJobs.launch();
        AppJobs.startOnServer(splash, server, false);
        AppJobs.next(splash, PhoneVerificationActivity.class);

        AppJobs.reactModule(VerifyModule.class).verify("req-15550101", "0000");
        LoginValidationActivity validation = AppJobs.nextFromApp(LoginValidationActivity.class);
        View errors = validation.findViewById(R.id.login_error_container);
        AppJobs.waitFor("the failure lines", () -> errors.getVisibility() == View.VISIBLE);
        assertEquals("We could not sign you in.", ((TextView) validation.findViewById(R.id.failure_text_first_line)).getText().toString());
        assertEquals("For help call +1-555-0200", ((TextView) validation.findViewById(R.id.failure_text_second_line)).getText().toString());

        validation.findViewById(R.id.connect_btn).performClick();
        PhoneVerificationActivity again = AppJobs.next(validation, PhoneVerificationActivity.class);
        assertTrue(validation.isFinishing());

        AppJobs.reactModule(VerifyModule.class).back();
        assertTrue(again.isFinishing());
        Intent start = shadowOf(AppJobs.app()).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), start.getComponent().getClassName());
        assertEquals("the company code is cleared", "", ThemeDataSourceManager.getInstance(again).companyCode(again));
    }

    private static void runAppIntentService(String action) throws Exception {
        AppIntentService service = Robolectric.buildService(AppIntentService.class).create().get();
        Method onHandleWork = AppIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        onHandleWork.setAccessible(true);
        onHandleWork.invoke(service, new Intent(action));
    }
}
