/*
 * Robolectric tests of WelcomeActivity's two start paths. On a first run a privacy dialog must be
 * answered. On a later run an isfer=false flag in the "is" preferences leads, through a countdown,
 * to MainActivity. setUp points AppConfig.serverUrl at a closed port and sets isAD false before
 * any activity is built. The tests click views, press back or advance the main looper, then check
 * the next started activity, the flag and whether the activity is finishing.
 */
package com.example.magictools;

import static com.example.magictools.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import config.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    private Context context;

    @Before
    public void setUp() {
        context = ApplicationProvider.getApplicationContext();
        // nothing listens on port 1: the version request fails at once
        AppConfig.serverUrl = "http://127.0.0.1:1";
        // AppConfig's fields are static, so every test sets them itself before the activity is
        // built.
        AppConfig.isAD = false;
    }

    /**
     * Builds the activity through setup() without writing isfer, so the privacy dialog is expected
     * to be showing.
     */
    private WelcomeActivity firstRun() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(WelcomeActivity.privacyDialog.isShowing());
        return activity;
    }

    @Test
    public void agreeSavesConsentAndOpensTheShell() {
        WelcomeActivity activity = firstRun();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // but_ok is found inside the dialog's own layout. The main looper is idled after the click
        // so anything the click posted runs before the checks.
        dialog.findViewById(R.id.but_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The read defaults to true, so the check passes only if agreeing wrote isfer=false.
        assertFalse(context.getSharedPreferences("is", Context.MODE_PRIVATE).getBoolean("isfer", true));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void disagreeClosesTheAppAndLinksOpenThePages() {
        WelcomeActivity activity = firstRun();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // getNextStartedActivity removes the intent it returns, so each started activity is
        // checked once.
        dialog.findViewById(R.id.tv_private_infp).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(OtherInfoActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("/private"));
        dialog.findViewById(R.id.but_return).performClick();
        assertTrue(activity.isFinishing());
        // After disagreeing, isfer is still absent or true, so no consent was recorded.
        assertTrue(context.getSharedPreferences("is", Context.MODE_PRIVATE).getBoolean("isfer", true));
    }

    @Test
    public void uidIsKeptAcrossStarts() {
        firstRun();
        // Both runs share the test's preferences and the static AppConfig.uid, and the second
        // start must end with the same uid as the first.
        String uid = AppConfig.uid;
        firstRun();
        assertEquals(uid, AppConfig.uid);
    }

    private WelcomeActivity laterRun() throws InterruptedException {
        // commit() writes synchronously, so the flag is stored before setup() runs onCreate.
        context.getSharedPreferences("is", Context.MODE_PRIVATE).edit().putBoolean("isfer", false).commit();
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity activity = controller.get();
        // the failed version check still answers once, and the countdown starts after it
        waitFor(() -> activity.handler != null, 5000);
        return activity;
    }

    @Test
    public void laterRunCountsDownToTheShell() throws InterruptedException {
        WelcomeActivity activity = laterRun();
        assertFalse(activity.isFinishing());
        // idleFor moves the paused main looper's clock three seconds ahead and runs every task due
        // in that time. The test expects the countdown to have ended within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backDuringTheCountdownOpensNoShell() throws InterruptedException {
        WelcomeActivity activity = laterRun();
        // Back goes through the OnBackPressedDispatcher as a key press would. Even after three
        // more seconds, no activity may be started.
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void skipOpensTheShellAtOnce() throws InterruptedException {
        WelcomeActivity activity = laterRun();
        TextView skip = activity.findViewById(R.id.tv_skip);
        // No looper time passes here, so MainActivity must be started by the click itself.
        skip.performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
