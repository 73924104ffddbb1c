/*
 * Drives PostOnTwitterActivity twice through its sign-in button, passing the image URL and the
 * message as the path and msg intent extras. The first run waits for the success dialog and
 * inspects the multipart body the server recorded; the second makes the server fail the next
 * upload.php call and expects a failure dialog with no further upload recorded.
 */
package com.dorridex.twitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.jalnevia.filmrisf.AppHost;
import com.jalnevia.filmrisf.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.ApiServer;

/** Job 24: the image is posted with the message under the typed account, and a refusal says so. */
@RunWith(RobolectricTestRunner.class)
public class PostOnTwitterTest {
    @BeforeClass
    public static void standIn() throws Exception {
        // Ensures the server is running before any activity is built.
        AppHost.server();
    }

    @Test
    public void postsTheEncodedImageWithTheTypedAccountAndReportsARefusal() throws Exception {
        ApiServer server = AppHost.server();
        signIn("alice", server.baseUrl() + "/img/share.png");
        System.gc(); // a collection while the image loads must not lose the post
        assertTrue(AppHost.runUntil(() -> shownMessage().startsWith("This video has been shared"), 40_000));
        String upload = server.uploads().get(0).body;
        // Multipart form fields are written as a header, a blank line, the value and a CRLF, so
        // each check matches one whole field.
        assertTrue(upload.contains("name=\"username\"\r\n\r\nalice\r\n"));
        assertTrue(upload.contains("name=\"message\"\r\n\r\nTry this recipe\r\n"));
        // The PNG file signature contains the ASCII letters PNG, so their presence shows the image
        // bytes are in the body.
        assertTrue(upload.contains("PNG"));

        server.failNext("upload.php", 1);
        signIn("alice", server.baseUrl() + "/img/share.png");
        assertTrue(AppHost.runUntil(() -> shownMessage().startsWith("Sharing failed"), 40_000));
        // The refused upload is not counted, so the total stays at the one from the first run.
        assertEquals(1, server.uploads().size());
    }

    private static void signIn(String name, String imageUrl) {
        Intent intent = new Intent().putExtra("path", imageUrl).putExtra("msg", "Try this recipe");
        // setup() takes the activity through create, start and resume so its views can be filled
        // and clicked.
        Activity activity = Robolectric.buildActivity(PostOnTwitterActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.twitter_user_name_edit)).setText(name);
        ((EditText) activity.findViewById(R.id.twitter_password_edit)).setText("secret");
        activity.findViewById(R.id.twitter_sign_in_btn).performClick();
    }

    private static String shownMessage() {
        // Returns "" while no alert has been shown, so startsWith can be called on every poll.
        return ShadowAlertDialog.getLatestAlertDialog() == null ? ""
                : String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
