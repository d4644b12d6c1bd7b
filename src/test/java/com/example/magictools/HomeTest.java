/*
 * Robolectric tests of the Home tab's jobs run from MainActivity: the update offer and installer,
 * the tool buttons, PDF conversion and merging, image merging, and the timeout and failure paths.
 * Each test runs against a StandInServer whose storage is the temp directory serverData, so a test
 * can delete the stored uploads. AppConfig.uid "u1" is the prefix of the task keys that
 * server.uploads() is queried with. Results appear on background pollers, so the tests wait on
 * files, dialogs and AppConfig.tasks/done rather than on return values. tearDown cancels the
 * running task before stopping the server.
 */
package com.example.magictools;

import static com.example.magictools.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.example.magictools.ui.home.HomeFragment;

import config.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The Home tab's jobs, run from MainActivity against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private StandInServer server;
    private File serverData;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        serverData = Files.createTempDirectory("server").toFile();
        server = Servers.start(serverData);
        // No waiting polls by default. listViewPickUploadsAndClosesWhenDownloaded raises this to
        // one.
        server.setWaitingPolls(0);
        AppConfig.uid = "u1";
        // 180000 ms is three minutes, long enough that the normal tests never time out.
        // timeoutShowsTheTimeoutDialog overrides it with -1.
        AppConfig.taskTimeoutMillis = 180000;
    }

    @After
    public void tearDown() {
        // Cancelling clears the shared task state, so a poller left over from one test cannot act
        // in the next.
        AppConfig.cancelTask();
        server.stop();
    }

    /**
     * The nav host's child manager holds the current destination as its primary navigation
     * fragment. Since the app starts on Home, that is the HomeFragment.
     */
    static HomeFragment home(MainActivity activity) {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return (HomeFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** A picker's result handing back the given Uris, in this order, as its ClipData. */
    static Intent clipResult(Uri... uris) {
        // The first Uri seeds the ClipData and the rest are added in order. That order is what
        // later shows up in the upload names 0_, 1_ and so on. An empty argument list throws at
        // uris[0].
        ClipData clip = ClipData.newRawUri("picked", uris[0]);
        for (int i = 1; i < uris.length; i++) {
            clip.addItem(new ClipData.Item(uris[i]));
        }
        Intent result = new Intent();
        result.setClipData(clip);
        return result;
    }

    private MainActivity start() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs work posted during startup, such as the update check.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private File write(File dir, String name, byte[] bytes) throws Exception {
        // mkdirs lets callers write into directories that do not exist yet, such as
        // AppConfig.SOURCE_RECENT. An existing file with the same name is overwritten.
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(bytes);
        }
        return f;
    }

    /**
     * Returns a solid-colour PNG of the given size. The image merge test relies on the heights: 30
     * + 10 = 40.
     */
    private static byte[] png(int w, int h, int color) {
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * A minimal byte sequence that begins with the PDF header. It is used wherever a job needs a
     * .pdf file to upload.
     */
    private static final byte[] PDF = "%PDF-1.4\n%stand-in\n".getBytes(StandardCharsets.US_ASCII);

    @Test
    public void updateOfferedDownloadsAndOpensTheInstaller() throws Exception {
        server.offerUpdate("2.0", "apk-bytes".getBytes(StandardCharsets.US_ASCII));
        MainActivity activity = start();
        // The update dialog is static on HomeFragment and appears only after the version check
        // answers, so the wait allows up to 20 seconds.
        waitFor(() -> HomeFragment.updateDialog != null && HomeFragment.updateDialog.isShowing(), 20000);
        HomeFragment.updateDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        HomeFragment fragment = home(activity);
        // without the right to install apps its settings page comes first; once granted, the installer
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 20000);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        Intent installer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // pendingFile holds exactly the bytes the server offered as the update.
        assertEquals("apk-bytes", new String(Files.readAllBytes(fragment.pendingFile.toPath()), StandardCharsets.US_ASCII));
        assertTrue(fragment.statusView.getText().toString().contains("100%"));
    }

    @Test
    public void buttonsOpenTheToolScreens() throws Exception {
        MainActivity activity = start();
        View root = home(activity).getView();
        int[] buttons = {R.id.ImgToWordBtn, R.id.IdCardMaker, R.id.ScanIdCard, R.id.ChangeBackground,
                R.id.iv_home_page, R.id.Pdf2SignBtn};
        Class<?>[] screens = {ShowImgToWordActivity.class, IdCardActivity.class, ScanFilePage.class,
                ChangeBackground.class, OldPhotoFixActivity.class, PdfAddSignActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            root.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Picks a PDF through Word conversion and hands it back as 1002, as the pages screen does. */
    private HomeFragment convertPdf(MainActivity activity) throws Exception {
        HomeFragment fragment = home(activity);
        fragment.getView().findViewById(R.id.Pdf2WordBtn).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        File pdf = write(app.getCacheDir(), "report.pdf", PDF);
        // A leftover output from an earlier run is removed, so a later existence check proves this
        // conversion.
        new File(AppConfig.outputDir, "report.pdf").delete();
        // The result code is 1002 rather than RESULT_OK, and the path arrives in the "pdf_path"
        // extra. The job starts at once, so the progress dialog is already showing on return.
        fragment.onActivityResult(1001, 1002, new Intent().putExtra("pdf_path", pdf.getPath()));
        assertTrue(fragment.progressDialog.isShowing());
        return fragment;
    }

    @Test
    public void pdfHandedBackIsConvertedIntoTheFilesFolder() throws Exception {
        HomeFragment fragment = convertPdf(start());
        File result = new File(AppConfig.outputDir, "report.pdf");
        waitFor(() -> result.exists() && !fragment.progressDialog.isShowing(), 20000);
        // A single upload, stored with the index prefix 0_ under the key uid_requestCode.
        assertEquals("[0_report.pdf]", server.uploads("u1_" + AppConfig.pdfToWordRequest).toString());
        // A finished job leaves no entries in the shared task list and sets done.
        assertTrue(AppConfig.tasks.isEmpty());
        assertTrue(AppConfig.done);
    }

    @Test
    public void listViewPickUploadsAndClosesWhenDownloaded() throws Exception {
        // The recent-files choice lists this directory, so it offers exactly this one file.
        write(new File(AppConfig.SOURCE_RECENT), "list.pdf", PDF);
        // a second job right after the first is completed on its own screen, not by the first
        // one's poller, which is still asleep when the second starts
        server.setWaitingPolls(1);
        Intent intent = new Intent(app, ListViewActivity.class)
                .putExtra("req_code", Integer.toString(AppConfig.pdfToWordRequest)).putExtra("file_type", "pdf");
        // Both jobs use the same intent and file. The output is deleted before each pass, so each
        // pass has to produce its own download.
        for (int job = 0; job < 2; job++) {
            new File(AppConfig.outputDir, "list.pdf").delete();
            ListViewActivity activity = Robolectric.buildActivity(ListViewActivity.class, intent).setup().get();
            activity.findViewById(R.id.rb_recent).performClick();
            ListView list = activity.findViewById(R.id.lv_home_file_path);
            assertEquals(1, list.getAdapter().getCount());
            list.performItemClick(null, 0, 0);
            // The activity finishes itself once its download has arrived.
            waitFor(activity::isFinishing, 20000);
            assertTrue(new File(AppConfig.outputDir, "list.pdf").exists());
        }

        // a listed file that is gone by the tap: the notice instead of a progress that never ends
        ListViewActivity activity = Robolectric.buildActivity(ListViewActivity.class, intent).setup().get();
        activity.findViewById(R.id.rb_recent).performClick();
        // The file is deleted after the list was built but before the tap, so the row still points
        // at it.
        new File(AppConfig.SOURCE_RECENT, "list.pdf").delete();
        ((ListView) activity.findViewById(R.id.lv_home_file_path)).performItemClick(null, 0, 0);
        // A missing file ends in the timeout dialog and closes the progress dialog.
        waitFor(() -> ListViewActivity.timeoutDialog.isShowing(), 20000);
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void mergePdfsUploadsThePickedFiles() throws Exception {
        MainActivity activity = start();
        HomeFragment fragment = home(activity);
        fragment.getView().findViewById(R.id.Pdf2PdfBtn).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Merging needs a multi-select picker.
        assertTrue(picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        // The authority must match the provider declared for the app, or getUriForFile throws.
        Uri[] parts = new Uri[6];
        for (int i = 0; i < parts.length; i++) {
            parts[i] = FileProvider.getUriForFile(app, "com.mydomain.provider",
                    write(app.getCacheDir(), "part" + i + ".pdf", PDF));
        }
        // Six picked files are refused with a toast.
        fragment.onActivityResult(AppConfig.mergePdfRequest, Activity.RESULT_OK, clipResult(parts));
        assertEquals("一次合并pdf文件数不能超过5个！", ShadowToast.getTextOfLatestToast());

        // Two files are accepted. The upload names keep the pick order: 0_part0.pdf, then
        // 1_part1.pdf.
        fragment.onActivityResult(AppConfig.mergePdfRequest, Activity.RESULT_OK, clipResult(parts[0], parts[1]));
        waitFor(() -> AppConfig.done && !fragment.progressDialog.isShowing(), 20000);
        assertEquals("[0_part0.pdf, 1_part1.pdf]", server.uploads("u1_" + AppConfig.mergePdfRequest).toString());
        assertTrue(new File(AppConfig.outputDir).list().length > 0);
    }

    @Test
    public void imagesMergedThroughThePicker() throws Exception {
        // Both permissions are granted up front, so no permission dialog comes between the click
        // and the picker.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        MainActivity activity = start();
        HomeFragment fragment = home(activity);
        fragment.getView().findViewById(R.id.MulImgMergeImgBtn).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertTrue(picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        // a is 20×30 red and b is 20×10 blue.
        Uri a = FileProvider.getUriForFile(app, "com.mydomain.provider", write(app.getCacheDir(), "a.png", png(20, 30, 0xFFFF0000)));
        Uri b = FileProvider.getUriForFile(app, "com.mydomain.provider", write(app.getCacheDir(), "b.png", png(20, 10, 0xFF0000FF)));
        fragment.onActivityResult(AppConfig.mergeImagesRequest, Activity.RESULT_OK, clipResult(a, b));
        // The merged image is written as uid_requestCode.png in the output directory.
        File result = new File(AppConfig.outputDir, "u1_" + AppConfig.mergeImagesRequest + ".png");
        waitFor(() -> result.exists() && !fragment.progressDialog.isShowing(), 20000);
        // The pictures are stacked vertically, so the height is 30 + 10 = 40.
        assertEquals(40, BitmapFactory.decodeFile(result.getPath()).getHeight());
    }

    @Test
    public void timeoutShowsTheTimeoutDialog() throws Exception {
        // A negative timeout has already passed at the first check, so the job times out right
        // away.
        AppConfig.taskTimeoutMillis = -1;
        HomeFragment fragment = convertPdf(start());
        waitFor(() -> HomeFragment.timeoutDialog.isShowing(), 20000);
        assertFalse(fragment.progressDialog.isShowing());
        // The negative button dismisses the timeout dialog, and idling lets the dismissal take
        // effect.
        HomeFragment.timeoutDialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(HomeFragment.timeoutDialog.isShowing());
    }

    @Test
    public void failedDownloadShowsTheTimeoutDialog() throws Exception {
        HomeFragment fragment = convertPdf(start());
        // The files are deleted only after the upload is recorded, so the job exists on the server
        // and only its download fails.
        waitFor(() -> !server.uploads("u1_" + AppConfig.pdfToWordRequest).isEmpty(), 20000);
        // without its stored upload the server answers the download with HTTP 500
        for (File task : serverData.listFiles()) {
            for (File f : task.listFiles()) {
                f.delete();
            }
        }
        waitFor(() -> HomeFragment.timeoutDialog.isShowing(), 20000);
        assertFalse(fragment.progressDialog.isShowing());
        // A failed download leaves no output file behind.
        assertFalse(new File(AppConfig.outputDir, "report.pdf").exists());
    }

    @Test
    public void failedStatusCancelsTheTask() throws Exception {
        // With failing on, the server reports a failed status. The fragment then closes the
        // progress dialog, clears the tasks and marks the job done without writing any output.
        server.setFailing(true);
        HomeFragment fragment = convertPdf(start());
        waitFor(() -> !fragment.progressDialog.isShowing(), 20000);
        assertTrue(AppConfig.tasks.isEmpty());
        assertTrue(AppConfig.done);
        assertFalse(new File(AppConfig.outputDir, "report.pdf").exists());
    }
}
