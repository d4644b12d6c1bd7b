/*
 * Robolectric tests that drive MainActivity's collage and picture tabs against the server from
 * Servers.start. They cover picking photos into a collage template, saving and sharing it,
 * dragging and pinching a single EditableImageView, and running the cartoon job to a shown result
 * or a failure. Each test gets a fresh temporary output folder and an emptied imagePaths map.
 */
package com.example.magictools;

import static com.example.magictools.ContentFilesTest.openTab;
import static com.example.magictools.HomeTest.clipResult;
import static com.example.magictools.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.example.magictools.collagelayout.EditableImageView;
import com.example.magictools.ui.notifications.NotificationsFragment;
import com.example.magictools.ui.picture.PictureFragment;

import config.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Collage tab and photo-style tab, from MainActivity's tabs against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CollagePictureTest {
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = Servers.start();
        // A new temporary folder for each test, so the saved-file count below sees only this
        // test's output.
        AppConfig.outputDir = Files.createTempDirectory("out").toString();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        // imagePaths is static and survives between tests; clearing it keeps an earlier result
        // from satisfying a later wait.
        PictureFragment.imagePaths.clear();
    }

    @After
    public void tearDown() {
        // AppConfig's tasks are static, so pending work is cancelled here instead of being left
        // for the next test.
        AppConfig.cancelTask();
        server.stop();
    }

    /** A picked photo: an image file's Uri (content Uris need java.io opened to Robolectric). */
    private Uri photo(int n) throws Exception {
        // Copies image n from the server into the cache folder; REPLACE_EXISTING lets repeated
        // calls reuse the same file name.
        File file = new File(app.getCacheDir(), "photo" + n + ".png");
        try (InputStream in = new URL(AppConfig.serverUrl + "/images/" + n + ".png").openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return Uri.fromFile(file);
    }

    private static Fragment tab(MainActivity main) {
        // The nav host's first child fragment is whichever tab is showing.
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getFragments().get(0);
    }

    @Test
    public void collageTemplatePhotosSaveAndShare() throws Exception {
        MainActivity main = openTab(R.id.navigation_notifications);
        NotificationsFragment fragment = (NotificationsFragment) tab(main);
        LinearLayout cards = main.findViewById(R.id.styleContainer);
        assertEquals(13, cards.getChildCount());
        // Choosing card 1 must give it a background, which is the check used for the selected
        // state.
        cards.getChildAt(1).performClick();
        assertNotNull(cards.getChildAt(1).getBackground());

        // the preview starts the system picker for several images
        main.findViewById(R.id.previewImage).performClick();
        // The started intent is a chooser whose EXTRA_INTENT holds the GET_CONTENT request.
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        Intent get = picker.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        assertTrue(get.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, clipResult(photo(1), photo(2)));

        // template 1 (two rows), each cell holding its photo
        assertEquals(1, fragment.collageLayout.templateId);
        // The cells fill asynchronously, so the test polls for up to 15 seconds instead of
        // checking once.
        waitFor(() -> ((ImageView) fragment.collageLayout.getChildAt(0)).getDrawable() != null
                && ((ImageView) fragment.collageLayout.getChildAt(1)).getDrawable() != null, 15000);

        // save writes an image file into the results folder; share sends its Uri
        File dir = new File(AppConfig.outputDir);
        main.findViewById(R.id.saveButton).performClick();
        // The filter counts only collage_*.png files, so nothing else in the folder changes the
        // expected count of one.
        File[] saved = dir.listFiles((d, name) -> name.startsWith("collage_") && name.endsWith(".png"));
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        main.findViewById(R.id.startButton).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an intent whose EXTRA_STREAM is the shared Uri; its last path segment
        // must name a file in the output folder.
        Uri shared = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.mydomain.provider", shared.getAuthority());
        assertTrue(new File(dir, shared.getLastPathSegment()).exists());

        // the picked photos hid the preview; a template card shows it again, to pick anew
        assertEquals(View.GONE, main.findViewById(R.id.previewImage).getVisibility());
        // Clicking the card that is already selected must still bring the preview back.
        cards.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.previewImage).getVisibility());
    }

    /**
     * Shared clock for touch(), raised 20 ms per event so successive events have rising times.
     */
    private long eventTime;

    /** A touch event whose pointers, ids 0, 1, ..., stand at the given x, y pairs. */
    private MotionEvent touch(int action, float... xy) {
        // The pairs in xy give n = xy.length / 2 pointers; four floats, for example, place pointer
        // 0 at the first x, y and pointer 1 at the second.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        eventTime += 20;
        // downTime 0, no meta or button state, precision 1, device 0, and no edge flags, source or
        // flags.
        return MotionEvent.obtain(0, eventTime, action, n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** How far right the view draws its picture: the matrices it puts on the canvas, added up. */
    private static float drawnShiftX(EditableImageView view) {
        // Only matrices passed through Canvas.concat are counted; preConcat in call order composes
        // them the way the canvas would.
        Matrix total = new Matrix();
        view.onDraw(new Canvas() {
            @Override
            public void concat(Matrix matrix) {
                total.preConcat(matrix);
            }
        });
        float[] values = new float[9];
        total.getValues(values);
        return values[Matrix.MTRANS_X];
    }

    @Test
    public void aCellsPictureFollowsTheFinger() {
        EditableImageView cell = new EditableImageView(app);
        cell.setImageBitmap(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        cell.layout(0, 0, 100, 100);
        cell.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 0));
        cell.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 10, 0));
        // A 40 px bitmap in a 100 px cell, dragged from x 0 to 10, must be drawn 10 px further
        // right.
        assertEquals(10f, drawnShiftX(cell), 0.01f);

        // a pinch, then the second finger lifts and the first drags on by 10 px
        cell.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // Pointer index 1 goes into the action's index bits: ACTION_POINTER_DOWN (5) | 1 << 8
        // gives 261.
        int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        cell.onTouchEvent(touch(secondDown, 100, 100, 300, 300));
        // The fingers spread from about 283 px apart to about 396 px apart over these two moves, a
        // pinch outward.
        cell.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 80, 80, 320, 320));
        cell.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 60, 60, 340, 340));
        int secondUp = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        cell.onTouchEvent(touch(secondUp, 60, 60, 340, 340));
        float[] before = new float[9];
        // Read before the last drag, so only that single move's change is measured and not the
        // pinch.
        cell.imageMatrix.getValues(before);
        cell.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 70, 60));
        float[] after = new float[9];
        cell.imageMatrix.getValues(after);
        // Pointer 0 moves from (60, 60) to (70, 60), so the change must be 10 px in x and none in
        // y.
        assertEquals(10f, after[Matrix.MTRANS_X] - before[Matrix.MTRANS_X], 0.01f);
        assertEquals(0f, after[Matrix.MTRANS_Y] - before[Matrix.MTRANS_Y], 0.01f);
    }

    /**
     * Starts the cartoon flow on the picture tab with photo n and returns once the progress dialog
     * is showing.
     */
    private PictureFragment pickForCartoon(MainActivity main, int photo) throws Exception {
        PictureFragment fragment = (PictureFragment) tab(main);
        main.findViewById(R.id.btn_cartoon_compound).performClick();
        assertEquals(AppConfig.REQUEST_CARTOON, PictureFragment.selectedMode);
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        // A single pick comes back as the result intent's data Uri.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(photo(photo)));
        assertTrue(fragment.progressDialog.isShowing());
        return fragment;
    }

    @Test
    public void pictureStyleResultShownAndShared() throws Exception {
        server.setWaitingPolls(0);
        MainActivity main = openTab(R.id.navigation_picture);
        PictureFragment fragment = pickForCartoon(main, 4);
        // The result path shows up in the static imagePaths map; the test waits up to 30 seconds
        // for it.
        waitFor(() -> PictureFragment.imagePaths.containsKey(AppConfig.REQUEST_CARTOON), 30000);
        assertFalse(fragment.progressDialog.isShowing());
        assertNotNull(fragment.rightCartoonImage.getDrawable());
        assertNotNull(fragment.leftCartoonImage.getDrawable());
        assertTrue(new File(PictureFragment.imagePaths.get(AppConfig.REQUEST_CARTOON)).exists());

        main.findViewById(R.id.btn_share_cartoon_compound).performClick();
        // The chooser is read from the application's shadow, not from main's.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertNotNull(chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * With the server set to fail, the test only needs the progress dialog to close and
     * AppConfig.tasks to end up empty.
     */
    @Test
    public void pictureFailedStatusClosesTheProgress() throws Exception {
        server.setWaitingPolls(0);
        server.setFailing(true);
        MainActivity main = openTab(R.id.navigation_picture);
        PictureFragment fragment = pickForCartoon(main, 5);
        waitFor(() -> !fragment.progressDialog.isShowing(), 30000);
        assertTrue(AppConfig.tasks.isEmpty());
    }
}
