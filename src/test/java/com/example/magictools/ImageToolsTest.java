/*
 * Drives four image screens end to end under Robolectric against a StandInServer started for each
 * test. Each test builds the activity, clicks its start button, answers the ACTION_GET_CONTENT
 * request with generated PNG content Uris through pick, then polls with waitFor until the screen
 * records a result. The assertions check the shown drawable, the uploads the server recorded under
 * a name-plus-request-code key, and the share chooser through assertShared. AppConfig fields are
 * static, so setUp and tearDown set and restore them around every test to keep one test's values
 * out of the next.
 */
package com.example.magictools;

import static com.example.magictools.HomeTest.clipResult;
import static com.example.magictools.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.core.content.FileProvider;

import config.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import server.StandInServer;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Scan, old photo repair, change background and image to text against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ImageToolsTest {
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = Servers.start();
        // Set before any screen is built, so every task in these tests sees the same waiting-polls
        // setting on the server.
        server.setWaitingPolls(0);
        // The uid prefixes the server's upload keys, which is why the scan uploads are looked up
        // as "tools_" plus the request code.
        AppConfig.uid = "tools";
        // Reset here because timeoutShowsTheNotice sets it to -1, and the static value would
        // otherwise carry over into later tests.
        AppConfig.taskTimeoutMillis = 180000;
        app = RuntimeEnvironment.getApplication();
        // Granted up front so the screens do not stop at a permission prompt before opening the
        // picker that pick() expects to find.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
    }

    @After
    public void tearDown() throws Exception {
        // Cancels any task the test left running before the server it talks to is stopped.
        AppConfig.cancelTask();
        AppConfig.taskTimeoutMillis = 180000;
        server.stop();
    }

    @Test
    public void scanTwoImagesShowsAndExportsTheResult() throws Exception {
        ScanFilePage page = Robolectric.buildActivity(ScanFilePage.class).setup().get();
        page.findViewById(R.id.btn_scan_front).performClick();
        // Two images come back as a multi-item result, so the server must record two uploads under
        // the one scan key.
        pick(page, image(page, "front.png"), image(page, "back.png"));
        // resultText stays empty until the task delivers a result; the wait fails after 30
        // seconds.
        waitFor(() -> !page.resultText.isEmpty(), 30000);
        assertNotNull(((ImageView) page.findViewById(R.id.scan_img_front)).getDrawable());
        assertEquals(2, server.uploads("tools_" + AppConfig.REQ_SCAN_FILE).size());
        page.findViewById(R.id.btn_share_scan).performClick();
        assertShared(page.resultText);
    }

    @Test
    public void oldPhotoFixShowsAndSharesTheResult() throws Exception {
        OldPhotoFixActivity activity = Robolectric.buildActivity(OldPhotoFixActivity.class).setup().get();
        activity.findViewById(R.id.btn_trans_img).performClick();
        // A single image is returned through the result's data Uri rather than as a clip.
        pick(activity, image(activity, "old.png"));
        waitFor(() -> !activity.resultText.isEmpty(), 30000);
        assertNotNull(((ImageView) activity.findViewById(R.id.img_real)).getDrawable());
        activity.findViewById(R.id.btn_download).performClick();
        assertShared(activity.resultText);
    }

    @Test
    public void changeBackgroundSendsTheColourChoiceAndSharesTheResult() throws Exception {
        ChangeBackground activity = Robolectric.buildActivity(ChangeBackground.class).setup().get();
        ((RadioGroup) activity.findViewById(R.id.rg_choose_background_color)).check(R.id.rb_blue);
        // Checking the blue option stores this ARGB value. The upload key below still uses
        // blueRequestCode after clearCheck, so clearing the radio group leaves the colour choice
        // in place.
        assertEquals(0xFF2196F3, activity.backgroundColor);
        ((RadioGroup) activity.findViewById(R.id.rg_choose_background_color)).clearCheck();
        activity.findViewById(R.id.btn_change_background).performClick();
        // a name with a space travels encoded in the upload and status addresses
        pick(activity, image(activity, "my photo.png"));
        // This screen signals completion through uploadPath instead of resultText.
        waitFor(() -> !activity.uploadPath.isEmpty(), 30000);
        // The key uses the plain file name, space included, so the encoded name must have been
        // decoded again on the server side.
        assertEquals(1, server.uploads("my photo.png_" + AppConfig.blueRequestCode).size());
        assertNotNull(((ImageView) activity.findViewById(R.id.iv_change_background)).getDrawable());
        activity.findViewById(R.id.btn_share_background).performClick();
        assertShared(activity.uploadPath);
    }

    @Test
    public void imageToTextOpensThePickerAndFillsTheText() throws Exception {
        ShowImgToWordActivity activity = Robolectric.buildActivity(ShowImgToWordActivity.class).setup().get();
        // There is no button click: the screen has already opened the picker by the time setup()
        // returns.
        pick(activity, image(activity, "words.png"));
        waitFor(() -> !activity.resultText.isEmpty(), 30000);
        String text = ((EditText) activity.findViewById(R.id.edit_img_to_word)).getText().toString();
        // Passes only if the filled text contains the uploaded file's name; the text itself is the
        // failure message.
        assertTrue(text, text.contains("words.png"));
    }

    @Test
    public void timeoutShowsTheNotice() throws Exception {
        // A negative timeout puts the deadline in the past as soon as the task starts, so the
        // screen must show its timeout notice instead of a result.
        AppConfig.taskTimeoutMillis = -1;
        ScanFilePage page = Robolectric.buildActivity(ScanFilePage.class).setup().get();
        page.findViewById(R.id.btn_scan_front).performClick();
        pick(page, image(page, "slow.png"));
        // timeoutDialog is a static field, so it is read through the class rather than the page.
        waitFor(() -> ScanFilePage.timeoutDialog.isShowing(), 30000);
        // The progress dialog must already be closed once the timeout notice is up.
        assertTrue(!page.progressDialog.isShowing());
    }

    /** Answers the picker the screen opened with the given images. */
    private static void pick(Activity activity, Uri... images) {
        // Takes the request the screen started most recently; if none was started, the result is
        // null and the next line fails.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        // One image goes back as the data Uri; several go through HomeTest.clipResult.
        Intent result = images.length == 1 ? new Intent().setData(images[0]) : clipResult(images);
        // Delivers RESULT_OK to the activity's result handler, matched to the request by its
        // intent.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
    }

    /** A small PNG in the cache, as the album offers it: a content Uri. */
    private static Uri image(Activity activity, String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        // A black 32×24 RGB image is enough, since the screens only need a decodable picture.
        ImageIO.write(new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB), "png", file);
        // The authority must match a FileProvider declared in the manifest, or getUriForFile
        // throws IllegalArgumentException.
        return FileProvider.getUriForFile(activity, "com.mydomain.provider", file);
    }

    private void assertShared(String path) {
        // The share chooser is started from the application, and its EXTRA_INTENT carries the
        // actual ACTION_SEND intent.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Only file names are compared: for a result at .../x.png, the shared stream Uri must end
        // in the segment x.png.
        assertEquals(new File(path).getName(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
    }
}
