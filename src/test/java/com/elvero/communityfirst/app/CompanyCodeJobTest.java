/*
 * Drives the company-code screen through the shared AppJobs helpers. companyCodeScreen launches
 * the splash, starts it on the test server with one-app-for-all on, and takes the
 * CompanyCodeActivity that follows; enter types a code and clicks connect. The first test checks
 * that a known code stores the code, client name and server URL in ThemeDataSourceManager, and
 * that the company's login hint and "not my company" button follow. The second checks the alert
 * texts for a blank and an unknown code, and that the screen stays open.
 */
package com.elvero.communityfirst.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.elvero.communityfirst.AppJobs;
import com.elvero.communityfirst.base.managers.ThemeDataSourceManager.ThemeDataSourceManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Company code: one app for all asks for the company's code, LoginInfo sends it, the company's
 * theme is saved and its login screen follows; an empty or unknown code is refused.
 */
public class CompanyCodeJobTest extends AppJobs {

    private CompanyCodeActivity companyCodeScreen() {
        SplashScreenActivity splash = launch();
        // Passing true turns one-app-for-all on, which is what routes the splash to the
        // company-code screen instead of the login screen.
        startOnServer(splash, server, true);
        return next(splash, CompanyCodeActivity.class);
    }

    private void enter(CompanyCodeActivity companyCode, String code) {
        type(companyCode, R.id.company_code_input, code);
        companyCode.findViewById(R.id.company_code_connect_btn).performClick();
    }

    @Test
    public void knownCodeSavesTheCompanysThemeAndOpensItsLoginScreen() {
        CompanyCodeActivity companyCode = companyCodeScreen();
        enter(companyCode, "demo");

        LoginActivity login = next(companyCode, LoginActivity.class);
        ThemeDataSourceManager theme = ThemeDataSourceManager.getInstance(login);
        // The client name and server URL come from the server's answer for the "demo" code, so all
        // three values check the same saved theme.
        assertEquals("demo", theme.companyCode(login));
        assertEquals("demo-client", theme.themeClientName(login));
        assertEquals(server.url(), theme.themeServerUrl(login));
        assertEquals("Employee number", ((EditText) login.findViewById(R.id.LoginPersonIdInput)).getHint().toString());

        // One app for all: "this is not my company" goes back to the code, with the theme cleared.
        View notMyCompany = login.findViewById(R.id.this_is_not_my_company);
        assertEquals(View.VISIBLE, notMyCompany.getVisibility());
        notMyCompany.performClick();
        next(login, CompanyCodeActivity.class);
        // Going back through "not my company" leaves the company code null, while a refused code
        // below leaves an empty string.
        assertNull(theme.companyCode(login));
    }

    @Test
    public void emptyAndUnknownCodesAreRefused() {
        CompanyCodeActivity companyCode = companyCodeScreen();

        // A lone space gets the same "insert code" alert as an empty field.
        enter(companyCode, " ");
        assertEquals(companyCode.getString(R.string.company_code_popup_failure_insert_code), waitForAlert());
        shownAlert().dismiss();
        // Clearing the recorded dialogs makes the next waitForAlert report the new alert rather
        // than the one just dismissed.
        ShadowAlertDialog.reset();

        enter(companyCode, "nope");
        assertEquals(companyCode.getString(R.string.company_code_failure_unknown_code), waitForAlert());
        assertEquals("the refused code is forgotten", "", ThemeDataSourceManager.getInstance(companyCode).companyCode(companyCode));
        // A refused code keeps the user on this screen to try again.
        assertTrue(!companyCode.isFinishing());
    }
}
