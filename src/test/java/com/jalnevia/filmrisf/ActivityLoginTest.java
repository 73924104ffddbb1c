/*
 * Tests LoginActivity and RegisterActivity against the ApiServer from AppHost: empty fields are
 * rejected locally, a refusal and a network failure each show a message and keep the screen, and
 * success opens SubMainActivity and sets GlobalObject's uid and sessionId. Each test first calls
 * AppHost.createProviders, fills the EditTexts and presses the buttons by id, then polls
 * AppHost.runUntil for the asynchronous outcome. shownMessage reads the latest visible alert, and
 * assertFailureShown expects the progress dialog to have opened and then closed.
 */
package com.jalnevia.filmrisf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.ApiServer;

/** Job 14: the login and register activities post to the server, then open the home activity. */
@RunWith(RobolectricTestRunner.class)
public class ActivityLoginTest {
    private static ApiServer server;

    @BeforeClass
    public static void standIn() throws Exception {
        server = AppHost.server();
    }

    @Test
    public void loginChecksTheFieldsShowsARefusalThenOpensHomeAndSkipGoesStraightThere() throws Exception {
        // Providers are created before each activity is built.
        AppHost.createProviders();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.loginButton).performClick();
        // An empty username and password each get an inline error.
        assertNotNull(((EditText) login.findViewById(R.id.username_edit)).getError());
        assertNotNull(((EditText) login.findViewById(R.id.password_edit)).getError());
        // Validation stops the request before anything is sent to the server.
        assertEquals(0, server.requests("login.php").size());

        logIn(login, "demo", "wrong");
        assertTrue(AppHost.runUntil(() -> "Invalid username or password".equals(shownMessage()), 10_000));
        // A refused login leaves GlobalObject.uid at 0.
        assertEquals(0, GlobalObject.uid);

        logIn(login, "demo", "demo123");
        // Success finishes the login screen after starting the next one, which is read from the
        // shadow below.
        assertTrue(AppHost.runUntil(login::isFinishing, 10_000));
        assertEquals(SubMainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(server.userId("demo"), GlobalObject.uid);
        // The session id must be the one the server holds for this device's id.
        assertEquals(server.sessionOf(GlobalObject.deviceId), GlobalObject.sessionId);

        Activity skip = Robolectric.buildActivity(LoginActivity.class).setup().get();
        skip.findViewById(R.id.skip_view).performClick();
        // Skipping needs no request, so it finishes at once without any polling.
        assertTrue(skip.isFinishing());
        assertEquals(SubMainActivity.class.getName(), shadowOf(skip).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerWaitsForTheAgeCheckboxThenSignsTheNewUserIn() throws Exception {
        AppHost.createProviders();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The register button stays disabled until the age box is ticked.
        assertFalse(register.findViewById(R.id.registerButton).isEnabled());
        register.findViewById(R.id.ageCheckbox).performClick();
        assertTrue(register.findViewById(R.id.registerButton).isEnabled());

        ((EditText) register.findViewById(R.id.username_edit)).setText("newcook");
        ((EditText) register.findViewById(R.id.email_edit)).setText("newcook@example.com");
        ((EditText) register.findViewById(R.id.password_edit)).setText("secret1");
        register.findViewById(R.id.registerButton).performClick();
        Intent[] next = new Intent[1];
        // Stores the started intent while polling, since getNextStartedActivity removes it from
        // the queue as it returns it.
        assertTrue(AppHost.runUntil(() -> (next[0] = shadowOf(register).getNextStartedActivity()) != null, 10_000));
        assertEquals(SubMainActivity.class.getName(), next[0].getComponent().getClassName());
        // A non-zero id shows the server created the account.
        assertTrue(server.userId("newcook") != 0);
        assertEquals(server.userId("newcook"), GlobalObject.uid);
    }

    @Test
    public void aFailedLoginOrRegistrationClosesTheProgressAndSaysSo() throws Exception {
        AppHost.createProviders();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Only the next login.php request fails.
        server.failNext("login.php", 1);
        logIn(login, "demo", "demo123");
        assertFailureShown(login);
        // The other case counts the stand-in's login requests from none.
        server.reset();

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.findViewById(R.id.ageCheckbox).performClick();
        ((EditText) register.findViewById(R.id.username_edit)).setText("failcook");
        ((EditText) register.findViewById(R.id.email_edit)).setText("failcook@example.com");
        ((EditText) register.findViewById(R.id.password_edit)).setText("secret1");
        server.failNext("register.php", 1);
        register.findViewById(R.id.registerButton).performClick();
        assertFailureShown(register);
    }

    /** The request's progress dialog closes, the failure's message shows and the screen stays. */
    private static void assertFailureShown(Activity screen) throws Exception {
        // Taken straight after the click, so it is the request's progress dialog, which must still
        // be showing.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertTrue(AppHost.runUntil(() -> !progress.isShowing()
                && "Unable to connect to the server. Please check your internet connection and try again.".equals(shownMessage()), 10_000));
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    private static void logIn(Activity login, String user, String password) {
        ((EditText) login.findViewById(R.id.username_edit)).setText(user);
        ((EditText) login.findViewById(R.id.password_edit)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
    }

    private static String shownMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when no alert exists, when it is hidden or when it has no message, so
        // callers can compare with equals on every poll.
        return dialog == null || !dialog.isShowing() || shadowOf(dialog).getMessage() == null ? null : shadowOf(dialog).getMessage().toString();
    }
}
