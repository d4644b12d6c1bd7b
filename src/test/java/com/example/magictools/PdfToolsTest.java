/*
 * Tests PdfAddSignActivity, which stamps text and an optional timestamp on every page of a chosen
 * PDF, and MergePdfActivity, which lists the PDFs in AppConfig.inputPath, sends the chosen ones to
 * the server and saves the merged file. setUp points AppConfig at a fresh server, a temporary
 * output directory and a PermissionManager built on a plain activity. It also initialises PdfBox
 * so that test inputs can be written and results read back. Each result is checked by reopening
 * the output file with PdfBox.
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
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import app.net.PermissionManager;
import config.AppConfig;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.text.PDFTextStripper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import server.StandInServer;

import java.io.File;
import java.nio.file.Files;

/** The watermark screen and the merge screen. */
@RunWith(RobolectricTestRunner.class)
public class PdfToolsTest {
    private StandInServer server;
    private File outDir;

    @Before
    public void setUp() throws Exception {
        server = Servers.start();
        AppConfig.uid = "pdftest";
        // A new directory for each test, so the merge test can expect exactly one PDF in it.
        outDir = Files.createTempDirectory("files").toFile();
        AppConfig.outputDir = outDir.getAbsolutePath();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        // The manager is built on a plain Activity with a null second argument; the screens reach
        // it through the static field.
        AppConfig.permissionManager = new PermissionManager(Robolectric.buildActivity(Activity.class).setup().get(), null);
        PDFBoxResourceLoader.init(app);
    }

    @After
    public void tearDown() {
        AppConfig.cancelTask();
        server.stop();
    }

    /**
     * Writes a blank A4 PDF with the given page count and returns the file.
     */
    private static File makePdf(File dir, String name, int pages) throws Exception {
        File file = new File(dir, name);
        try (PDDocument document = new PDDocument()) {
            for (int i = 0; i < pages; i++) {
                document.addPage(new PDPage(PDRectangle.A4));
            }
            document.save(file);
        }
        return file;
    }

    @Test
    public void watermarkTextAndTimestampOnEveryPage() throws Exception {
        File pdf = makePdf(RuntimeEnvironment.getApplication().getCacheDir(), "report.pdf", 2);
        PdfAddSignActivity activity = Robolectric.buildActivity(PdfAddSignActivity.class).setup().get();
        activity.watermarkTextEdit.setText("自定义水印");
        // The apply button needs both a chosen PDF and non-blank watermark text.
        assertFalse(activity.applyButton.isEnabled());   // no PDF yet

        activity.selectPdfButton.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The watermark screen picks its PDF under request code 1.
        assertEquals(1, picker.requestCode);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        assertTrue(activity.applyButton.isEnabled());
        // Text made only of spaces counts as no text.
        activity.watermarkTextEdit.setText("  ");
        assertFalse(activity.applyButton.isEnabled());   // apply stays disabled without text
        activity.watermarkTextEdit.setText("自定义水印");
        activity.timestampCheckBox.setChecked(true);

        activity.applyButton.performClick();
        waitFor(activity::isFinishing, 60000);
        // The output is named after the source, report.pdf becoming report_watermark.pdf, inside
        // AppConfig.outputDir.
        File out = new File(outDir, "report_watermark.pdf");
        assertTrue(out.isFile());
        try (PDDocument document = PDDocument.load(out)) {
            assertEquals(2, document.getNumberOfPages());
            PDFTextStripper stripper = new PDFTextStripper();
            for (int page = 1; page <= 2; page++) {
                stripper.setStartPage(page);
                stripper.setEndPage(page);
                // The text is drawn at 45°, so the stripper breaks it into short lines.
                String text = stripper.getText(document).replaceAll("[\\r\\n]", "");
                // The watermark text is followed by " - " and then the timestamp.
                assertTrue(text, text.contains("自定义水印 - "));
                // The timestamp must look like yyyy-MM-dd HH:mm, for example 2000-01-31 09:05.
                assertTrue(text, text.matches("(?s).*\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}.*"));
            }
        }
    }

    private MergePdfActivity openMergeWithTwoPdfs() throws Exception {
        // Source PDFs go into a "wx" directory, which becomes AppConfig.inputPath before the
        // screen lists it.
        File source = new File(RuntimeEnvironment.getApplication().getFilesDir(), "wx");
        source.mkdirs();
        makePdf(source, "a.pdf", 1);
        makePdf(source, "b.pdf", 2);
        AppConfig.inputPath = source.getAbsolutePath();
        MergePdfActivity activity = Robolectric.buildActivity(MergePdfActivity.class).setup().get();
        ListView list = activity.fileListView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // One row per PDF; the rows only exist after the explicit measure and layout above.
        assertEquals(2, list.getChildCount());
        for (int i = 0; i < 2; i++) {
            // Checks both files so that both are sent for merging.
            list.getChildAt(i).findViewById(R.id.cb_choose_file).performClick();
        }
        return activity;
    }

    @Test
    public void mergeDownloadsTheMergedPdfAndCloses() throws Exception {
        server.setWaitingPolls(0);
        MergePdfActivity activity = openMergeWithTwoPdfs();
        activity.findViewById(R.id.bt_merge_pdf).performClick();
        waitFor(activity::isFinishing, 30000);
        // Only .pdf files are counted, and exactly one merged file must have been saved.
        File[] files = outDir.listFiles((dir, name) -> name.endsWith(".pdf"));
        assertNotNull(files);
        assertEquals(1, files.length);
        try (PDDocument merged = PDDocument.load(files[0])) {
            // The merged file must hold a.pdf's 1 page plus b.pdf's 2 pages, 3 in all.
            assertEquals(3, merged.getNumberOfPages());
        }
    }

    @Test
    public void mergeTimeoutShowsTheDialog() throws Exception {
        // A zero timeout makes the merge time out instead of downloading a result.
        AppConfig.taskTimeoutMillis = 0;
        try {
            MergePdfActivity activity = openMergeWithTwoPdfs();
            activity.findViewById(R.id.bt_merge_pdf).performClick();
            waitFor(() -> MergePdfActivity.timeoutDialog.isShowing(), 10000);
            assertFalse(activity.progressDialog.isShowing());
        } finally {
            // Restored in finally because the static value would otherwise reach later tests.
            AppConfig.taskTimeoutMillis = 180000;
        }
    }
}
