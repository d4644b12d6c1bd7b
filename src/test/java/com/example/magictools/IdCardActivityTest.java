/*
 * Robolectric tests of IdCardActivity: front and back capture through the camera intent, survival
 * across a recreation, the merge job on a StandInServer, sharing the result, and the refusal paths
 * for a missing side and denied permissions. setUp grants camera and media access, registers a
 * package-manager match for the capture intent and builds the activity. capture plays the camera
 * app: it reads the EXTRA_OUTPUT Uri, writes a JPEG to the matching file in the external cache and
 * returns RESULT_OK. tearDown cancels the shared task before destroying the activity and stopping
 * the server.
 */
package com.example.magictools;

import static com.example.magictools.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;

import config.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/** The ID card screen: camera front and back, recreation, merge on the server, share, refusals. */
@RunWith(RobolectricTestRunner.class)
public class IdCardActivityTest {
    private StandInServer server;
    private Application app;
    private ActivityController<IdCardActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = Servers.start();
        server.setWaitingPolls(0);
        AppConfig.uid = "idtest";
        AppConfig.taskTimeoutMillis = 180000;
        // Clearing the static manager keeps the activity from picking up one left by another test.
        // storageGrantedLaterResumesTheCaptureWithHomesManager sets its own.
        AppConfig.permissionManager = null;
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        // The match makes ACTION_IMAGE_CAPTURE resolve to an activity in the test environment. The
        // package and class names only serve as that match.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        controller = Robolectric.buildActivity(IdCardActivity.class).setup();
    }

    @After
    public void tearDown() {
        AppConfig.cancelTask();
        controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void captureBothSidesMergeShowAndShare() throws Exception {
        // Red goes to the front and blue to the back, both as 0xRRGGBB values.
        capture(R.id.btn_front, 0xff0000);
        capture(R.id.img_end, 0x0000ff);
        IdCardActivity activity = controller.get();
        String front = activity.frontPath;
        assertTrue(new File(front).isFile());
        assertTrue(new File(activity.endPath).isFile());

        // the captures and their previews outlive a recreation
        controller.recreate();
        activity = controller.get();
        assertEquals(front, activity.frontPath);
        assertTrue(new File(front).isFile());
        assertTrue(activity.frontImage.getDrawable() instanceof BitmapDrawable);

        activity.findViewById(R.id.btn_merge).performClick();
        // The lambda goes through controller.get() because the local activity variable is
        // reassigned and cannot be captured. The merge runs on the server, so the wait allows up
        // to 30 seconds.
        waitFor(() -> controller.get().shareButton.getVisibility() == View.VISIBLE, 30000);
        assertEquals(View.VISIBLE, activity.shareButton.getVisibility());
        assertEquals(View.GONE, activity.mergeButton.getVisibility());
        assertEquals(View.GONE, activity.endImage.getVisibility());
        assertTrue(new File(activity.resultPath).length() > 0);
        // Both sides are uploaded under the key uid_REQ_ID_CARD.
        assertEquals(2, server.uploads("idtest_" + AppConfig.REQ_ID_CARD).size());

        activity.shareButton.performClick();
        // The chooser is started through the application context, so it is read from the
        // application's shadow.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void failedStatusClosesTheProgress() throws Exception {
        // With failing on, the failed status must close the progress dialog, clear the tasks and
        // keep the share button hidden.
        server.setFailing(true);
        capture(R.id.btn_front, 0xff0000);
        capture(R.id.img_end, 0x0000ff);
        IdCardActivity activity = controller.get();
        activity.findViewById(R.id.btn_merge).performClick();
        assertTrue(activity.progressDialog.isShowing());
        waitFor(() -> !activity.progressDialog.isShowing(), 30000);
        assertTrue(AppConfig.tasks.isEmpty());
        assertEquals(View.GONE, activity.shareButton.getVisibility());
    }

    @Test
    public void mergeWithOneSideMissingToasts() throws Exception {
        // With only the front captured, merge stops with a toast before any upload.
        capture(R.id.btn_front, 0x00ff00);
        controller.get().findViewById(R.id.btn_merge).performClick();
        assertEquals("身份证反面未上传", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedCameraLeadsToSettings() {
        // Denying the camera makes the tap request the permission. Robolectric records that
        // request as a started activity carrying the permission names.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        IdCardActivity activity = controller.get();
        activity.findViewById(R.id.btn_front).performClick();
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(Manifest.permission.CAMERA, ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);
        // A denial delivered for request code 2001 shows a dialog. Its positive button opens this
        // app's details page in settings, addressed as package:<name>.
        activity.onRequestPermissionsResult(2001, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getData().toString());
    }

    @Test
    public void storageGrantedLaterResumesTheCaptureWithHomesManager() {
        // the manager MainActivity leaves in AppConfig belongs to another activity
        AppConfig.permissionManager = new app.net.PermissionManager(
                Robolectric.buildActivity(Activity.class).setup().get(), new presenter.PermissionPresenter(16, null));
        shadowOf(app).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        IdCardActivity activity = controller.get();
        activity.findViewById(R.id.btn_front).performClick();
        // asked by this screen, so the result comes back here
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The intent for the system's permission screen is consumed here, so the next
        // started-for-result intent is the camera's.
        shadowOf(activity).getNextStartedActivity(); // the system's permission screen
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        activity.onRequestPermissionsResult(2001, new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The granted result resumes the interrupted capture and starts the camera.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
    }

    /** Taps a capture control; the camera app writes a JPEG to the offered file and returns OK. */
    private void capture(int viewId, int rgb) throws Exception {
        IdCardActivity activity = controller.get();
        activity.findViewById(viewId).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The Uri text is the failure message, so a failing run shows what was offered.
        assertFalse(output.toString(), output.toString().isEmpty());
        // The shot is written to the external cache under the Uri's last path segment, which is
        // where the activity expects to read it back.
        File shot = new File(activity.getExternalCacheDir(), output.getLastPathSegment());
        Files.write(shot.toPath(), jpeg(rgb));
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
    }

    /**
     * Builds a solid 64×40 JPEG with desktop ImageIO, because the tests run on the JVM.
     */
    private static byte[] jpeg(int rgb) throws Exception {
        BufferedImage image = new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 40; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }
}
