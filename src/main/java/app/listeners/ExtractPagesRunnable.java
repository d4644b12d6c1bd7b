package app.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.example.magictools.PDFDetailActivity;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

import app.pdf.detail.PdfLoadTask;

/**
 * The pages screen's extraction (kind 8), submitted by ExtractPagesListener: on the
 * pool it copies the selected pages into a new PDF (falling back to rendering them), then on the
 * UI thread hands the file back to the caller with result 1002, or shows a toast.
 */
public final class ExtractPagesRunnable implements Runnable {
    public final PDFDetailActivity activity;
    public final PdfLoadTask task;

    public ExtractPagesRunnable(int kind, PDFDetailActivity activity, PdfLoadTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void run() {
        PDFBoxResourceLoader.init(activity.getApplicationContext());
        HashSet<Integer> pages = new HashSet<>((ArrayList<Integer>) task.payload);
        File file = PDFDetailActivity.extractSelectedPages(activity, pages);
        if (file == null && !task.cancelled) {
            Log.w("PDFDetailActivity", "页面复制失败，改用渲染方式提取");
            file = task.renderPagesToFile(pages);
        }
        final File result = file;
        activity.runOnUiThread(() -> {
            activity.progressBar.setVisibility(View.GONE);
            if (result != null) {
                activity.setResult(1002, new Intent().putExtra("pdf_path", result.getAbsolutePath()));
                activity.finish();
            } else {
                Toast.makeText(activity, "提取页面失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
