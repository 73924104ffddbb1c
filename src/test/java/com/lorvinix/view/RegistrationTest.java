/*
 * Exercises the registration activity against the server from AppHost. A good registration started
 * from the More tab stores the new user id and session in GlobalObject. Once its dialog is closed,
 * the screen finishes and More shows the user with logout. An empty form shows an error on each of
 * its three fields without sending a request, an address already on the server is refused, and the
 * sign-in link switches to login. submit fills the fields, presses register and waits for the
 * reply dialog.
 */
package com.lorvinix.view;

import static org.junit.Assert.assertEquals;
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

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.ApiServer;

/** Job 9: the registration screen. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    /**
     * Set once before the tests and shared by all of them.
     */
    private static ApiServer server;

    @BeforeClass
    public static void standIn() throws Exception {
        server = AppHost.server();
    }

    @Test
    public void registrationKeepsTheNewSessionAndMoreShowsTheUser() throws Exception {
        Activity dashboard = MoreTest.openMore();
        dashboard.findViewById(R.id.register).performClick();
        // startNext gives the registration activity that the More tab's register button started.
        Activity registration = AppHost.startNext(dashboard);
        AlertDialog reply = submit(registration, "cook", "cook@example.com", "secret1");

        assertEquals("Account created successfully!", shadowOf(reply).getMessage().toString());
        // The user id is looked up on the server by the e-mail address, not by the name.
        assertEquals(server.userId("cook@example.com"), GlobalObject.uid);
        assertEquals(server.sessionOf(GlobalObject.deviceId), GlobalObject.sessionId);
        reply.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Closing the dialog finishes the screen, and More then shows the new name.
        assertTrue(AppHost.runUntil(() -> registration.isFinishing()
                && "cook".equals(MoreTest.shown(dashboard, R.id.guest_label)), 10_000));
        assertTrue(dashboard.findViewById(R.id.logout).isShown());
    }

    @Test
    public void fieldChecksAndAnAddressAlreadyRegisteredShowTheirMessages() throws Exception {
        AppHost.openDashboard();
        Activity registration = AppHost.start(RegistrationActivity.class.getName(), new Intent());
        int registrations = server.requests("/register.php").size();
        // One press on an empty form sets the errors on all three fields at once, unlike login,
        // which stops at the first.
        registration.findViewById(R.id.registerbtn).performClick();
        assertEquals("Please Enter UserName", ((EditText) registration.findViewById(R.id.et_name)).getError().toString());
        assertEquals("Enter an E-Mail Address", ((EditText) registration.findViewById(R.id.et_email)).getError().toString());
        assertEquals("Enter at least 6 Character password", ((EditText) registration.findViewById(R.id.et_password)).getError().toString());
        // No request was sent for the empty form.
        assertEquals(registrations, server.requests("/register.php").size());

        // The upper-case address is expected to count as already registered.
        AlertDialog reply = submit(registration, "other", "DEMO@example.com", "secret1");
        assertEquals("An account with this username or e-mail already exists", shadowOf(reply).getMessage().toString());
        // Zero from userId means no account named other was created.
        assertEquals(0, server.userId("other"));

        registration.findViewById(R.id.sign_in_link).performClick();
        // The link starts login and finishes registration.
        assertEquals(LoginActivity.class.getName(), shadowOf(registration).getNextStartedActivity().getComponent().getClassName());
        assertTrue(registration.isFinishing());
    }

    /** Types the fields, presses register and returns the dialog that the reply opens. */
    private static AlertDialog submit(Activity registration, String name, String email, String password) throws Exception {
        ((EditText) registration.findViewById(R.id.et_name)).setText(name);
        ((EditText) registration.findViewById(R.id.et_email)).setText(email);
        ((EditText) registration.findViewById(R.id.et_password)).setText(password);
        registration.findViewById(R.id.registerbtn).performClick();
        // getLatestAlertDialog returns the newest dialog, so this wait ends on the reply that the
        // press opened.
        assertTrue(AppHost.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10_000));
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
