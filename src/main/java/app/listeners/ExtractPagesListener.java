package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.example.magictools.PDFDetailActivity;
import com.example.magictools.PDFPageAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import app.pdf.detail.PdfLoadTask;
import app.render.RenderTask;

public final class ExtractPagesListener implements View.OnClickListener {
    public final PDFDetailActivity activity;

    public ExtractPagesListener(PDFDetailActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (activity.adapter != null) {
            // An empty selection shows a toast and stops before any task is built.
            if (activity.adapter.getSelectedPages().isEmpty()) {
                Toast.makeText(this.activity, "请选择要处理的页面", Toast.LENGTH_SHORT).show();
                return;
            }
            HashSet<Integer> selectedPages = activity.adapter.getSelectedPages();
            if (selectedPages.isEmpty()) {
                Toast.makeText(this.activity, "请选择要提取的页面", Toast.LENGTH_SHORT).show();
                return;
            }
            // Copied into a list and sorted, so pages are processed in ascending order whatever
            // the set order.
            ArrayList pages = new ArrayList(selectedPages);
            Collections.sort(pages);
            PdfLoadTask task = new PdfLoadTask(this.activity, pages);
            // The UI step is posted before the background task is submitted. The returned Future
            // is not kept in loadTask, so Prev/Next (which cancel loadTask) leave the extraction running.
            activity.runOnUiThread(new RenderTask(4, activity, task));
            activity.executor.submit(new ExtractPagesRunnable(8, activity, task));
            PDFPageAdapter adapter = this.activity.adapter;
            // Selection mode ends and the toolbar hides once the task is queued, not when it
            // finishes.
            if (adapter != null) {
                adapter.setSelectionMode(false);
            }
            this.activity.selectionToolbar.setVisibility(View.GONE);
        }
    }
}
