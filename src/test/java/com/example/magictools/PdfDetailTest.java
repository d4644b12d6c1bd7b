/*
 * Tests PDFDetailActivity, which loads a document's pages into a RecyclerView, lets pages be
 * selected, writes the chosen pages to a new PDF and returns its path to the caller. makePdf
 * builds a three-page file whose page widths identify each page. openLoaded waits until the
 * adapter holds all three pages, then lays out the list so view holders exist, and item reaches a
 * row by its position. The first test runs the whole round trip, from HomeFragment's PDF-to-Word
 * button through the extraction and back to Home's upload.
 */
package com.example.magictools;

import static com.example.magictools.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.example.magictools.ui.home.HomeFragment;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import config.AppConfig;
import server.StandInServer;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

/** PDF pages screen: thumbnails, selection, extraction handed back to Home, own picker. */
@RunWith(RobolectricTestRunner.class)
public class PdfDetailTest {

    /**
     * A 3-page PDF whose pages are told apart by their widths 301, 302, 303, under a one-letter
     * name (the extract's temporary file is named after it).
     */
    private static File makePdf() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // PdfBox-Android needs its resource loader initialised before documents are created or
        // saved.
        PDFBoxResourceLoader.init(context);
        File file = new File(context.getFilesDir(), "3.pdf");
        try (PDDocument document = new PDDocument()) {
            // Page index i gets width 301 + i, so a saved extract shows which pages it kept.
            for (int w = 301; w <= 303; w++) {
                document.addPage(new PDPage(new PDRectangle(w, 400)));
            }
            document.save(file);
        }
        return file;
    }

    private static PDFDetailActivity openLoaded(Intent intent) throws Exception {
        PDFDetailActivity activity = Robolectric.buildActivity(PDFDetailActivity.class, intent).setup().get();
        // Pages reach the adapter asynchronously, so the test polls until all three are there, for
        // at most 5 seconds.
        waitFor(() -> activity.adapter.getItemCount() == 3, 5000);
        // Without an explicit measure and layout, no view holders are bound, and item() would find
        // nothing.
        layout(activity.pageList);
        return activity;
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    private static View item(PDFDetailActivity activity, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, which
        // makes this line throw.
        return activity.pageList.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void pagesSelectedAndExtractedAreHandedBackAndUploadedByHome() throws Exception {
        StandInServer server = Servers.start();
        AppConfig.uid = "u1";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = HomeTest.home(main);
        home.getView().findViewById(R.id.Pdf2WordBtn).performClick();
        // Consumes the system document picker request, so the next started request is the pages
        // screen.
        shadowOf(main).getNextStartedActivityForResult();   // the system picker
        // Hands the generated file straight to the fragment, as if the picker had returned it.
        home.onActivityResult(AppConfig.pdfToWordRequest, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(makePdf())));
        ShadowActivity.IntentForResult pages = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PDFDetailActivity.class.getName(), pages.intent.getComponent().getClassName());
        PDFDetailActivity activity = openLoaded(pages.intent);
        for (int i = 0; i < 3; i++) {
            assertEquals("第 " + (i + 1) + " 页", ((TextView) item(activity, i).findViewById(R.id.tvPageNumber)).getText().toString());
        }
        // The info text must show the full range 1-3 of 3 pages.
        assertEquals("第 1-3 页，共3页", activity.pageInfoText.getText().toString());

        item(activity, 0).findViewById(R.id.cbSelect).performClick();   // checkbox: enters selection mode
        // Laid out again because entering selection mode rebinds the rows.
        layout(activity.pageList);
        // In selection mode a card click toggles its page, so pages 0 and 2 are now selected and
        // the count reads 2.
        item(activity, 2).performClick();                                // card click in selection mode
        assertEquals(View.VISIBLE, activity.selectionToolbar.getVisibility());
        assertEquals("已选择 2 页", activity.selectedCountText.getText().toString());

        activity.confirmSelectButton.performClick();
        waitFor(activity::isFinishing, 5000);
        ShadowActivity shadow = shadowOf(activity);
        // 1002 is the result code the screen sets when it returns an extract.
        assertEquals(1002, shadow.getResultCode());
        String path = shadow.getResultIntent().getStringExtra("pdf_path");
        assertNotNull(path);
        try (PDDocument out = PDDocument.load(new File(path))) {
            assertEquals(2, out.getNumberOfPages());
            // Widths 301 and 303 show that pages 1 and 3 were kept in order and page 2 was left
            // out.
            assertEquals(301f, out.getPage(0).getMediaBox().getWidth(), 0.01f);
            assertEquals(303f, out.getPage(1).getMediaBox().getWidth(), 0.01f);
        }

        // Passing the result back with request code 1001 and result code 1002 makes Home upload
        // the extract under "u1_" plus pdfToWordRequest.
        home.onActivityResult(1001, 1002, shadow.getResultIntent());
        try {
            waitFor(() -> server.uploads("u1_" + AppConfig.pdfToWordRequest).size() == 1, 5000);
        } finally {
            AppConfig.cancelTask();
            server.stop();
        }
    }

    @Test
    public void selectAllThenClear() throws Exception {
        // Here the pdf_path extra is sent as a Uri, while the result extra read in the first test
        // is a String.
        PDFDetailActivity activity = openLoaded(new Intent(RuntimeEnvironment.getApplication(), PDFDetailActivity.class)
                .putExtra("pdf_path", Uri.fromFile(makePdf())));
        activity.selectAllButton.performClick();
        // Selected pages are zero-based adapter positions.
        assertEquals(new HashSet<>(Arrays.asList(0, 1, 2)), activity.adapter.getSelectedPages());
        // The select-all button toggles, and its label changes to show the opposite action.
        assertEquals("全不选", activity.selectAllButton.getText().toString());
        activity.selectAllButton.performClick();
        assertTrue(activity.adapter.getSelectedPages().isEmpty());
        assertEquals("全选", activity.selectAllButton.getText().toString());
        activity.cancelSelectButton.performClick();
        // Cancel leaves selection mode and hides the selection toolbar.
        assertEquals(View.GONE, activity.selectionToolbar.getVisibility());
    }

    @Test
    public void withoutUriItOpensTheDocumentPicker() {
        PDFDetailActivity activity = Robolectric.buildActivity(PDFDetailActivity.class).setup().get();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, started.intent.getAction());
        assertEquals("application/pdf", started.intent.getType());
        // With no pdf_path extra, the screen opens its own document picker for PDFs under request
        // code 42.
        assertEquals(42, started.requestCode);
    }
}
