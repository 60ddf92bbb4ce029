/*
 * Tests the rating dialog opened from the circle menu's star and the launch count that shows it on
 * its own. The dialog holds a RatingBar as the first child of its custom view. Five stars close
 * the dialog and open the store page. A low rating keeps it open and offers a mail to support that
 * carries the rating. Launches are counted so that the dialog appears from the third one.
 */
package com.obvivik.mobile.safe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RatingTest {

    /** The circle menu's star: the rating dialog at once, the menu closed. */
    private static AlertDialog rateFromCircleMenu(MainActivity main) {
        ViewGroup content = main.findViewById(android.R.id.content);
        // Child 1 is the menu button and child 4 is the star item, which the menu hides once it is
        // tapped.
        content.getChildAt(1).performClick();
        View star = content.getChildAt(4);
        star.performClick();
        assertEquals(View.GONE, star.getVisibility());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static RatingBar stars(AlertDialog dialog) {
        return (RatingBar) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
    }

    @Test
    public void fiveStarsCloseTheDialogAndOpenTheStorePage() {
        MainActivity main = AppHost.launch().get();
        AlertDialog dialog = rateFromCircleMenu(main);
        // Idling lets the dialog lay out, so the bar has a measured width.
        shadowOf(Looper.getMainLooper()).idle();
        RatingBar bar = stars(dialog);
        // exactly five stars wide, not stretched to the dialog
        assertEquals(5 * bar.getProgressDrawable().getIntrinsicWidth(), bar.getWidth());
        // The rating listener fires on setRating, so five stars act at once, with no button press.
        bar.setRating(5);
        assertFalse(dialog.isShowing());
        assertEquals("market://details?id=com.obvivik.mobile.safe",
                shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void twoStarsKeepTheDialogAndItsButtonMailsSupport() {
        MainActivity main = AppHost.launch().get();
        AlertDialog dialog = rateFromCircleMenu(main);
        stars(dialog).setRating(2);
        assertTrue(dialog.isShowing());
        // No screen is started for two stars.
        assertNull(shadowOf(main).getNextStartedActivity());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@example.com", mail.getDataString());
        // The mail text includes the chosen rating.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("2"));
    }

    @Test
    public void ratingDialogShowsFromTheThirdLaunch() {
        AppHost.launch();
        AppHost.launch();
        // Two launches are not enough to show the dialog, but the third launch shows it.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        AppHost.launch();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
