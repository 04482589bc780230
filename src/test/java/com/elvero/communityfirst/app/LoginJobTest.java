/*
 * Covers LoginActivity as reached through loginScreen(server): the themed logo and field hints,
 * the welcome dialog, a successful login and the refusal popups. Tests fill the name and id with
 * submitLogin and read the resulting alert text through waitForAlert. Between attempts they
 * dismiss the shown alert, and reset the recorded dialogs where the next text must be told apart.
 * Success is checked three ways: home starts, UserDataManager holds the user id, and
 * MainApplication reports a logged-in user.
 */
package com.elvero.communityfirst.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.elvero.communityfirst.AppJobs;
import com.elvero.communityfirst.app_v2.activities.NavigationActivity;
import com.elvero.communityfirst.base.managers.UserDataManager;
import com.mobilesson.MainApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * Login: LoginActivity with the company's logo, hints and welcome message; name and id, Login,
 * home; the popups for empty fields, a wrong id (with the support phone) and too many tries.
 */
public class LoginJobTest extends AppJobs {

    @Test
    public void loginScreenShowsTheCompanysLogoHintsAndWelcomeMessage() {
        LoginActivity login = loginScreen(server);

        // The drawable is read as a bitmap so its width can tell the server's logo apart from the
        // built-in one.
        Bitmap logo = ((BitmapDrawable) ((ImageView) login.findViewById(R.id.theme_logo_image_view)).getDrawable()).getBitmap();
        assertEquals("the server's 64 px logo, not the 48 px default", 64, logo.getWidth());
        EditText name = login.findViewById(R.id.LoginPersonNameInput);
        EditText id = login.findViewById(R.id.LoginPersonIdInput);
        assertEquals("Employee number", id.getHint().toString());
        // Focusing the id field first shows the name field keeps its "Full name" hint when another
        // field has focus.
        id.requestFocus();
        assertEquals("Full name", name.getHint().toString());

        // The welcome message is a fragment tagged "dialog" that is absent right after the screen
        // opens and appears later.
        assertNull(login.getFragmentManager().findFragmentByTag("dialog"));
        waitFor("the welcome message", () -> login.getFragmentManager().findFragmentByTag("dialog") != null);

        // Back from another app with the message still showing, the screen goes on.
        controller(login).pause().resume();
        // A second of looper time after pause and resume gives any delayed work a chance to remove
        // the dialog before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(login.getFragmentManager().findFragmentByTag("dialog").isAdded());
    }

    @Test
    public void rightNameAndIdOpenHome() {
        LoginActivity login = loginScreen(server);
        submitLogin(login, "Dana Test", "1001");

        next(login, NavigationActivity.class);
        // The login screen finishes once home opens, so back from home does not return to it.
        assertTrue(login.isFinishing());
        assertEquals("42", UserDataManager.getInstance().getUserId());
        assertTrue(((MainApplication) login.getApplication()).isUserLoggedin());
    }

    @Test
    public void emptyFieldsAreRefusedWithoutARequest() {
        LoginActivity login = loginScreen(server);

        submitLogin(login, "", "");
        assertEquals(login.getString(R.string.login_popup_failure_insert_passward), waitForAlert());
        shownAlert().dismiss();
        submitLogin(login, "", "1001");
        assertEquals(login.getString(R.string.login_popup_failure_insert_user_name), waitForAlert());
        // No login key is stored after both refusals, showing neither attempt got as far as a
        // login answer.
        assertNull(UserDataManager.getInstance().getLoginFirstKeyStr());
    }

    @Test
    public void wrongIdShowsTheSupportPhoneAndTooManyTriesLockTheUserOut() {
        LoginActivity login = loginScreen(server);

        // Three wrong ids in a row: the first two show the failure with the support phone, the
        // third shows the too-many-attempts alert.
        submitLogin(login, "Dana Test", "9999");
        String failure = waitForAlert();
        assertTrue(failure, failure.contains("+1-555-0100"));
        // The support phone is filled into the message's format placeholder, so no raw %s may
        // remain.
        assertTrue(failure, !failure.contains("%s"));

        shownAlert().dismiss();
        submitLogin(login, "Dana Test", "9998");
        waitForAlert();
        shownAlert().dismiss();
        ShadowAlertDialog.reset();
        submitLogin(login, "Dana Test", "9997");
        assertEquals(login.getString(R.string.login_failure_too_manu_login_attempts), waitForAlert());

        shownAlert().dismiss();
        ShadowAlertDialog.reset();
        // Once locked, even the id the server accepts gets the lockout alert and the user stays
        // logged out.
        submitLogin(login, "Dana Test", "1001");
        assertEquals("locked even with the right id", login.getString(R.string.login_failure_too_manu_login_attempts), waitForAlert());
        assertTrue(!((MainApplication) login.getApplication()).isUserLoggedin());
    }
}
