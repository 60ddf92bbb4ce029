/*
 * Tests the vulnerabilities screen and the rate prompt it leads to. Each listed item opens its
 * settings screen and becomes checked. Once every item is checked, a success dialog appears, and
 * its confirm button turns it into a rate prompt through RateDialogListener. The prompt's three
 * buttons open the store page, close it without rating, or share the store link, and two of these
 * mark the app rated. The helper builds that prompt directly, calling the listener as the confirm
 * button does.
 */
package com.obvivik.mobile.safe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

import com.obvivik.mobile.safe.engine.DatabaseInstaller;
import com.obvivik.mobile.safe.prefs.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VulnerabilitiesTest {

    private static final String STORE_PAGE = "market://details?id=com.obvivik.mobile.safe";

    private static void click(SweetAlertDialog dialog, int button) {
        dialog.findViewById(button).performClick();
    }

    @Test
    public void fixingEveryVulnerabilityOfThisSdkLeadsToTheRatePrompt() {
        MainActivity main = AppHost.launch().get();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_checkvulnerabilities));
        VulnerabilitiesActivity vulns = AppHost.next(main, VulnerabilitiesActivity.class).get();
        ListView list = vulns.findViewById(R.id.vulns_list);
        // The ids match what DatabaseTest expects at SDK 35.
        assertEquals(2, list.getCount());
        assertEquals("usb_debugging", list.getItemAtPosition(0));
        assertEquals("screen_lock", list.getItemAtPosition(1));
        String[] actions = {"android.settings.APPLICATION_DEVELOPMENT_SETTINGS",
                "android.app.action.SET_NEW_PASSWORD"};
        for (int i = 0; i < 2; i++) {
            // No dialog appears until the last item has been fixed.
            assertEquals(null, ShadowDialog.getLatestDialog());
            list.performItemClick(list.getChildAt(i), i, i);
            assertEquals(actions[i], shadowOf(vulns).getNextStartedActivity().getAction());
            assertTrue(list.isItemChecked(i));
        }
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The first confirm turns the success dialog into the rate prompt, which shows the share
        // button. The second confirm opens the store page, sets the rated flag and hides the
        // layout.
        click(dialog, android.R.id.button1);
        assertEquals(View.VISIBLE, dialog.findViewById(android.R.id.button3).getVisibility());
        click(dialog, android.R.id.button1);
        assertEquals(STORE_PAGE, shadowOf(vulns).getNextStartedActivity().getDataString());
        assertTrue(AppPrefs.isRated(vulns));
        assertEquals(View.GONE, vulns.findViewById(R.id.vulns_layout).getVisibility());
    }

    @Test
    public void ratePromptNoThanksLeavesTheFlagShareSetsItAndARatedAppIsNotAsked() {
        // The activity is built directly, not through MainActivity, so the database must be
        // installed here.
        DatabaseInstaller.install(AppHost.app());
        VulnerabilitiesActivity vulns =
                Robolectric.buildActivity(VulnerabilitiesActivity.class).setup().get();
        LinearLayout layout = vulns.findViewById(R.id.vulns_layout);

        SweetAlertDialog noThanks = ratePrompt(vulns, layout);
        // No thanks hides the layout but leaves the app unrated.
        click(noThanks, android.R.id.button2);
        assertEquals(View.GONE, layout.getVisibility());
        assertFalse(AppPrefs.isRated(vulns));

        // The layout is shown again so the next prompt's effect on it can be seen.
        layout.setVisibility(View.VISIBLE);
        // Share opens a chooser that wraps a send intent whose text ends with the app's store id,
        // and it marks the app rated.
        click(ratePrompt(vulns, layout), android.R.id.button3);
        Intent chooser = shadowOf(vulns).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.obvivik.mobile.safe"));
        assertTrue(AppPrefs.isRated(vulns));

        layout.setVisibility(View.VISIBLE);
        SweetAlertDialog rated = ratePrompt(vulns, layout);
        // Once the app is rated, the listener closes the dialog without showing the share button
        // and hides the layout.
        assertFalse(rated.isShowing());
        assertEquals(View.GONE, rated.findViewById(android.R.id.button3).getVisibility());
        assertEquals(View.GONE, layout.getVisibility());
    }

    /** The success dialog turned into the rate prompt, as its confirm button does. */
    private static SweetAlertDialog ratePrompt(VulnerabilitiesActivity activity, LinearLayout layout) {
        SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE);
        dialog.show();
        new RateDialogListener(activity, activity, layout).onClick(dialog);
        return dialog;
    }
}
