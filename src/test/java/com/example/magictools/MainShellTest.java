/*
 * Exercises MainActivity's outer shell under Robolectric. It checks bottom navigation tab
 * switching through the NavController, each overflow menu item's effect (page intents carrying a
 * url extra, toasts, the app details settings screen), and the permission denial bookkeeping that
 * AppConfig.permissionManager keeps in SharedPreferences. setUp idles the main looper so work
 * posted during startup has run before any test looks at views.
 */
package com.example.magictools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;

import androidx.navigation.Navigation;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import config.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** The main shell: tabs, overflow menu, permission bookkeeping. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {
    private StandInServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Started, with AppConfig.serverUrl pointed at it, before the activity is built.
        server = Servers.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void bottomNavigationSwitchesTabs() {
        BottomNavigationView nav = activity.findViewById(R.id.nav_view);
        // Each id serves both as the menu item and as the destination id, as the assertion below
        // relies on; home comes last, so the shell ends on its start tab.
        int[] tabs = {R.id.navigation_content, R.id.navigation_dashboard, R.id.navigation_notifications,
                R.id.navigation_picture, R.id.navigation_home};
        for (int tab : tabs) {
            nav.setSelectedItemId(tab);
            // The navigation switch is posted to the main looper, so the destination only changes
            // after this idle.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tab, Navigation.findNavController(activity, R.id.nav_host_fragment)
                    .getCurrentDestination().getId());
        }
    }

    @Test
    public void menuItemsOpenPagesToastsAndSettings() {
        int[] pages = {R.id.action_usermsg, R.id.action_privatemsg, R.id.action_help};
        String[] urls = {"https://www.app.example/userinfo", "https://www.app.example/private",
                "https://www.app.example/help"};
        for (int i = 0; i < pages.length; i++) {
            // clickMenuItem returns true only if the activity handled the item.
            assertTrue(shadowOf(activity).clickMenuItem(pages[i]));
            // getNextStartedActivity consumes the intent, so each pass of the loop sees the intent
            // its own click started.
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(OtherInfoActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(urls[i], page.getStringExtra("url"));
        }
        shadowOf(activity).clickMenuItem(R.id.action_suggest);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("feedback@mail.example"));
        shadowOf(activity).clickMenuItem(R.id.action_aboutme);
        // This toast is compared in full, not by substring.
        assertEquals("关于我们，当前版本V1.0", ShadowToast.getTextOfLatestToast());
        shadowOf(activity).clickMenuItem(R.id.action_gongan);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ICP"));
        shadowOf(activity).clickMenuItem(R.id.action_admin);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The "package:" Uri tells the settings action which app's details page to open.
        assertEquals("package:" + activity.getPackageName(), settings.getData().toString());
    }

    @Test
    public void everySecondDenialShowsTheSettingsGuide() {
        String perm = Manifest.permission.READ_MEDIA_IMAGES;
        // Cast so the stored denied set can be read back directly.
        SharedPreferences prefs = (SharedPreferences) AppConfig.permissionManager.prefs;
        // -1 is PackageManager.PERMISSION_DENIED. After one denial the count is 1 and the
        // permission is in the stored set, but no dialog is shown yet.
        activity.onRequestPermissionsResult(2001, new String[]{perm}, new int[]{-1});
        assertEquals(1, AppConfig.permissionManager.getDenialCount(perm));
        assertTrue(prefs.getStringSet("denied_permissions", null).contains(perm));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        activity.onRequestPermissionsResult(2001, new String[]{perm}, new int[]{-1});
        assertEquals(2, AppConfig.permissionManager.getDenialCount(perm));
        // The second denial brings the count to 2 and shows the settings guide dialog.
        AlertDialog guide = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(guide);
        assertTrue(guide.isShowing());

        // 0 is PackageManager.PERMISSION_GRANTED. A grant resets the count to 0 and removes the
        // permission from the denied set.
        activity.onRequestPermissionsResult(2001, new String[]{perm}, new int[]{0});
        assertEquals(0, AppConfig.permissionManager.getDenialCount(perm));
        assertFalse(prefs.getStringSet("denied_permissions", null).contains(perm));
        // After the grant, the "permissions" preferences file may hold at most one entry.
        assertTrue(activity.getSharedPreferences("permissions", Context.MODE_PRIVATE).getAll().size() <= 1);
    }
}
