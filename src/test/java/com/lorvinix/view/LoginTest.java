/*
 * Exercises the login activity against the server from AppHost. A good login stores the user id,
 * session and name in GlobalObject; once its dialog is closed, the screen finishes and the root
 * and carousel data are reloaded. Empty or short fields show errors without sending a request, and
 * a refused or failed request leaves the screen open. Each case presses the login button through
 * submit, which waits for the reply dialog, and a last case feeds a reply straight to
 * LoginViewModel.
 */
package com.lorvinix.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.jalnevia.filmrisf.AppHost;
import com.jalnevia.filmrisf.GlobalObject;
import com.jalnevia.filmrisf.R;
import com.lorvinix.viewmodel.LoginViewModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.ApiServer;

/** Job 8: the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Set once before the tests and shared by all of them.
     */
    private static ApiServer server;

    @BeforeClass
    public static void standIn() throws Exception {
        server = AppHost.server();
    }

    @Test
    public void loginKeepsTheSessionReloadsRootAndCarouselAndReturns() throws Exception {
        AppHost.openDashboard();
        // These are counted before the login. The check below then needs exactly one new root
        // request and one new carousel request, each matched by its path or query fragment.
        int roots = server.requests("/index.php").size(), carousels = server.requests("keys=23689&").size();
        Activity login = AppHost.start(LoginActivity.class.getName(), new Intent());
        AlertDialog reply = submit(login, "demo", "demo123");

        assertEquals("Login successful", shadowOf(reply).getMessage().toString());
        assertEquals(server.userId("demo"), GlobalObject.uid);
        assertEquals(server.sessionOf(GlobalObject.deviceId), GlobalObject.sessionId);
        assertEquals("demo", GlobalObject.uname);
        // Closing the success dialog is what lets the screen finish and the reloads start.
        reply.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.runUntil(() -> login.isFinishing() && server.requests("/index.php").size() == roots + 1
                && server.requests("keys=23689&").size() == carousels + 1, 10_000));
    }

    @Test
    public void fieldChecksAndARefusedLoginKeepTheUserOnTheScreen() throws Exception {
        AppHost.openDashboard();
        Activity login = AppHost.start(LoginActivity.class.getName(), new Intent());
        EditText email = login.findViewById(R.id.et_email), password = login.findViewById(R.id.et_password);
        int logins = server.requests("/login.php").size();
        // The checks stop at the first field in error: an empty user name first, then an empty
        // password, then the password length.
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("Enter Username", email.getError().toString());
        email.setText("demo");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("Enter a Password", password.getError().toString());
        // Five characters, one short of the six that the length check asks for.
        password.setText("demo1");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("Enter at least 6 Character password", password.getError().toString());
        // The button is still enabled after the rejected attempts, and none of them reached
        // /login.php.
        assertTrue(login.findViewById(R.id.login_btn).isEnabled());
        assertEquals(logins, server.requests("/login.php").size());

        AlertDialog reply = submit(login, "demo", "wrong12");
        assertEquals("Invalid username or password", shadowOf(reply).getMessage().toString());
        // A refused login leaves no user id set.
        assertEquals(0, GlobalObject.uid);
        reply.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The condition never holds, so this only lets half a second of queued work run before
        // checking that the screen stayed open.
        AppHost.runUntil(() -> false, 500);
        assertFalse(login.isFinishing());

        // A login request that fails gets the apology and the button back.
        server.failNext("/login.php", 1);
        // failNext makes this one request fail even though the password is right.
        reply = submit(login, "demo", "demo123");
        assertEquals("Sorry, you cannot be logged in at the moment. Please try again later", shadowOf(reply).getMessage().toString());
        assertTrue(login.findViewById(R.id.login_btn).isEnabled());
        reply.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        login.findViewById(R.id.register_link).performClick();
        // The link starts registration and finishes the login screen.
        assertEquals(RegistrationActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void theViewModelTakesALoginReply() {
        // The reply is passed with the code 1003, and its message is expected to land in
        // GlobalObject.loginMsg.
        new LoginViewModel(RuntimeEnvironment.getApplication())
                .getNetworkResponse("{\"status\":\"error\",\"message\":\"Wrong password for demo\"}", 1003);
        assertEquals("Wrong password for demo", GlobalObject.loginMsg);
    }

    /** Types the fields, presses login and returns the dialog that the reply opens. */
    private static AlertDialog submit(Activity login, String user, String password) throws Exception {
        ((EditText) login.findViewById(R.id.et_email)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        // getLatestAlertDialog returns the newest dialog. Callers close each earlier reply with
        // its positive button before submitting again, so the showing dialog found here is the new
        // one.
        assertTrue(AppHost.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10_000));
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
