/*
 * Checks the system share and email bridge calls. A share must be wrapped in an ACTION_CHOOSER
 * whose EXTRA_INTENT is an ACTION_SEND carrying the text, plus the picture as a file URI when the
 * file exists. An email must start ACTION_SENDTO on a mailto URI directly. Started activities are
 * read in the order they were recorded, so the chooser is consumed before the mail intent.
 */
package com.solvobex.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.solvobex.GameTest;
import com.solvobex.main.Main;
import com.solvobex.onesdk.OneSDKJNIBridge;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {
    /**
     * Asserts that the next started activity is a chooser and unwraps the send intent it carries;
     * each call consumes one recorded start.
     */
    private static Intent shared(Main main) {
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void sharesPictureAndSendsEmail() throws Exception {
        Main main = GameTest.startGame();
        File pic = new File(main.getFilesDir(), "shot.png");
        // An empty file is enough: the first test only needs the file to exist, and the second
        // test, whose file was never created, gets no picture.
        new FileOutputStream(pic).close();
        OneSDKJNIBridge.systemShare(pic.getPath(), "my score");
        GameTest.idle();
        Intent send = shared(main);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals("my score", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.fromFile(pic), send.getParcelableExtra(Intent.EXTRA_STREAM));

        OneSDKJNIBridge.sendEmail("a@b.c", "Hi", "Body");
        GameTest.idle();
        // Unlike the share, the email intent is expected unwrapped, as the very next start after
        // the chooser.
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:a@b.c", mail.getDataString());
        assertArrayEquals(new String[] {"a@b.c"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Body", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void missingPictureSharesTextAlone() {
        Main main = GameTest.startGame();
        // The path names a file that was never created, so the share must fall back to text/plain
        // with no EXTRA_STREAM.
        OneSDKJNIBridge.systemShare(new File(main.getFilesDir(), "none.png").getPath(), "text only");
        GameTest.idle();
        Intent send = shared(main);
        assertEquals("text/plain", send.getType());
        assertEquals("text only", send.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
