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

    public ExtractPagesListener(PDFDetailActivity pDFDetailActivity) {
        this.activity = pDFDetailActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        PDFDetailActivity pDFDetailActivity = this.activity;
        if (pDFDetailActivity.adapter != null) {
            // An empty selection shows a toast and stops before any task is built.
            if (pDFDetailActivity.adapter.getSelectedPositions().isEmpty()) {
                Toast.makeText(this.activity, "请选择要处理的页面", 0).show();
                return;
            }
            PDFDetailActivity pDFDetailActivity2 = this.activity;
            HashSet<Integer> selectedPositions = pDFDetailActivity2.adapter.getSelectedPositions();
            if (selectedPositions.isEmpty()) {
                Toast.makeText(this.activity, "请选择要提取的页面", 0).show();
                return;
            }
            // Copied into a list and sorted, so pages are processed in ascending order whatever
            // the set order.
            ArrayList arrayList = new ArrayList(selectedPositions);
            Collections.sort(arrayList);
            PdfLoadTask task = new PdfLoadTask(this.activity, arrayList);
            // The UI step is posted before the background task is submitted. The returned Future
            // is not kept in loadTask, so Prev/Next (which cancel loadTask) leave the extraction running.
            pDFDetailActivity2.runOnUiThread(new RenderTask(4, pDFDetailActivity2, task));
            pDFDetailActivity2.executor.submit(new ExtractPagesRunnable(8, pDFDetailActivity2, task));
            PDFPageAdapter pDFPageAdapter = this.activity.adapter;
            // Selection mode ends and the toolbar hides (8 is View.GONE) once the task is queued,
            // not when it finishes.
            if (pDFPageAdapter != null) {
                pDFPageAdapter.setSelectionMode(false);
            }
            this.activity.selectionToolbar.setVisibility(8);
        }
    }
}
