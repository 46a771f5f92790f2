/*
 * Opens the rating prompt from the main screen's rate button before each test, then drives its
 * positive button with different star counts. Five stars close the prompt and open the store
 * listing, and zero stars keep it open with an ask-again toast. Two stars lead to a second
 * feedback dialog, whose positive button opens an email chooser addressed to the app's email
 * string.
 */
package com.melvibex.bluelight;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.aurelhubert.simpleratingbar.SimpleRatingBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RateAlertDialogTest {

    private AppHost host;
    private AlertDialog prompt;
    private SimpleRatingBar stars;

    @Before
    public void openThePrompt() {
        ShadowSettings.setCanDrawOverlays(true);
        host = new AppHost();
        host.activity.findViewById(R.id.btn_rate).performClick();
        // Runs pending main-looper work so the dialog is actually shown before ShadowDialog is
        // asked for it.
        AppHost.idle();
        prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        stars = prompt.findViewById(R.id.simple_rating_bar);
    }

    /**
     * Presses the positive button and lets posted work finish, so toasts, new dialogs and started
     * activities are visible to the assertions.
     */
    private void rate() {
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
    }

    @Test
    public void fiveStarsOpenTheStore() {
        // The prompt opens with all five stars chosen, so pressing the button without touching the
        // stars takes the store path.
        assertEquals(5, stars.getRating());
        rate();
        assertFalse(prompt.isShowing());
        Intent store = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.melvibex.bluelight", store.getDataString());
    }

    @Test
    public void zeroStarsAskAgain() {
        stars.setRating(0);
        rate();
        // With zero stars the prompt is not dismissed, so the user can pick again.
        assertTrue(prompt.isShowing());
        assertEquals(host.app.getString(R.string.askagain), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void twoStarsAskForFeedbackByEmail() {
        stars.setRating(2);
        rate();
        // The latest dialog is now the feedback dialog, not the prompt it replaced.
        AlertDialog feedback = (AlertDialog) ShadowDialog.getLatestDialog();
        feedback.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();

        Intent chooser = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, so that is where the address and
        // subject are checked.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[]{host.app.getString(R.string.email)}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // Only this prefix of the subject is compared, and whatever follows it is left unchecked.
        String subject = "Feedback on " + host.app.getString(R.string.app_name) + " (1.0/35_";
        assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT).startsWith(subject));
    }
}
