/*
 * Robolectric tests of the ads path. Each test turns all ad flags on and clears the SDK state
 * flags, then restores the saved flags afterwards. The tests check that a first run leaves the SDK
 * idle. They check that a later start goes from WelcomeActivity to CSJSplashActivity and, five
 * seconds on, to MainActivity. They also check that turning splash ads off, or a failed load,
 * skips straight to MainActivity.
 */
package com.example.magictools;

import static com.example.magictools.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import ads.AdStarter;

import config.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import state.SdkInitState;

import java.time.Duration;

/**
 * Ads on: SDK start at app start, the splash ad screen and its way on to the main shell, against
 * the ad-SDK stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private Context context;
    /**
     * The original config values, put back in tearDown so that later tests see them unchanged.
     */
    private boolean adsEnabled, isAD, splashAdEnabled;

    @Before
    public void setUp() {
        context = ApplicationProvider.getApplicationContext();
        adsEnabled = AppConfig.adsEnabled;
        isAD = AppConfig.isAD;
        splashAdEnabled = AppConfig.splashAdEnabled;
        AppConfig.adsEnabled = AppConfig.isAD = AppConfig.splashAdEnabled = true;
        // nothing listens on port 1: the version request fails at once
        AppConfig.serverUrl = "http://127.0.0.1:1";
        // each test is a new process: nothing initialised or started yet
        SdkInitState.initialized = SdkInitState.started = false;
        // AdStarter.instance outlives a single test, so its started flag is reset by hand as well.
        AdStarter.instance.started = false;
    }

    @After
    public void tearDown() {
        AppConfig.adsEnabled = adsEnabled;
        AppConfig.isAD = isAD;
        AppConfig.splashAdEnabled = splashAdEnabled;
        SdkInitState.initialized = SdkInitState.started = false;
        AdStarter.instance.started = false;
    }

    /**
     * Calls MainApplication.onCreate again on the existing application, so the start-up logic runs
     * with the flags just set.
     */
    private void startApp() {
        ((MainApplication) ApplicationProvider.getApplicationContext()).onCreate();
    }

    /**
     * No "isfer" preference is written here, and with it missing, app start must leave every SDK
     * flag false.
     */
    @Test
    public void firstRunNeverStartsTheSdk() {
        startApp();
        assertFalse(SdkInitState.initialized);
        assertFalse(SdkInitState.started);
        assertFalse(AdStarter.instance.started);
    }

    @Test
    public void laterStartShowsTheSplashAdThenTheShell() throws InterruptedException {
        // commit writes synchronously, so the value is stored before startApp runs.
        context.getSharedPreferences("is", Context.MODE_PRIVATE).edit().putBoolean("isfer", false).commit();
        startApp();
        assertTrue(SdkInitState.started);

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // the failed version check still answers once, then the ad splash is started
        waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null, 5000);
        // getNextStartedActivity takes the intent that peekNextStartedActivity only looked at.
        Intent splashIntent = shadowOf(welcome).getNextStartedActivity();
        assertEquals(CSJSplashActivity.class.getName(), splashIntent.getComponent().getClassName());

        CSJSplashActivity splash = Robolectric.buildActivity(CSJSplashActivity.class, splashIntent).setup().get();
        // Runs the queued main-thread work so the ad view is in place before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        TextView ad = (TextView) splash.splashContainer.getChildAt(0);
        assertTrue(ad.getText().toString().contains("广告"));
        assertEquals(View.GONE, splash.halfSizeLayout.getVisibility());
        assertFalse(splash.isFinishing());

        // the ad closes after its time and the shell opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // idleFor moved the main looper's clock five seconds on and ran every callback delayed up
        // to then.
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /**
     * With splash ads off, the activity hands over during setup, without any looper idling.
     */
    @Test
    public void splashAdsOffGoStraightToTheShell() {
        AppConfig.splashAdEnabled = false;
        CSJSplashActivity splash = Robolectric.buildActivity(CSJSplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loadErrorGoesStraightToTheShell() {
        // the SDK was not started, so the splash load fails
        CSJSplashActivity splash = Robolectric.buildActivity(CSJSplashActivity.class).setup().get();
        // Idling delivers the failed load; nothing is added to the container before MainActivity
        // starts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, splash.splashContainer.getChildCount());
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
