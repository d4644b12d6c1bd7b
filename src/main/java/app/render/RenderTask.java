/*
 * A Runnable whose kind selects its job. Kind 3 renders each page of a RenderState under the
 * activity's render lock. It stops and recycles on interruption or a missing renderer, and
 * otherwise replaces the adapter's bitmaps on the UI thread. Kind 4 calls showProgress on a
 * PdfLoadTask, and other kinds do nothing.
 */
package app.render;

import android.graphics.Bitmap;

import com.example.magictools.PDFDetailActivity;
import com.example.magictools.PDFPageAdapter;

import app.pdf.detail.PdfLoadTask;

import java.util.List;

/**
 * Runnable of the pages screen chosen by kind: 3 renders the current page group off the UI thread
 * and hands the thumbnails to the adapter on the UI thread; 4 shows the progress of an extraction
 * (payload is its PdfLoadTask).
 */
public final class RenderTask implements Runnable {
    public final int kind;
    public final PDFDetailActivity activity;
    public final Object payload;

    public RenderTask(int kind, PDFDetailActivity activity, RenderState state) {
        this.kind = kind;
        this.activity = activity;
        this.payload = state;
    }

    public RenderTask(int kind, PDFDetailActivity activity, PdfLoadTask task) {
        this.kind = kind;
        this.activity = activity;
        this.payload = task;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3:
                renderGroup((RenderState) payload);
                break;
            case 4:
                ((PdfLoadTask) payload).showProgress();
                break;
            default:
                break;
        }
    }

    // Renders pages firstPage..lastPage-1; a reload cancels the future, which interrupts this loop.
    private void renderGroup(RenderState state) {
        for (int i = state.firstPage; i < state.lastPage; i++) {
            // This is checked before each page, so a cancel stops between pages and recycles what
            // was drawn. A page already inside renderPage finishes first.
            if (Thread.currentThread().isInterrupted() || activity.renderer == null) {
                recycle(state.bitmaps);
                return;
            }
            Bitmap bitmap;
            // renderPage is called only while holding renderLock, so renders that take the same
            // lock run one at a time.
            synchronized (activity.renderLock) {
                bitmap = activity.renderer.renderPage(i);
            }
            // A null bitmap is still added, which keeps bitmaps and pageNumbers index-aligned;
            // recycle skips nulls.
            state.bitmaps.add(bitmap);
            state.pageNumbers.add(i);
        }
        // A second check after the loop means a cancel after the last page still discards the
        // group instead of showing it.
        if (Thread.currentThread().isInterrupted()) {
            recycle(state.bitmaps);
            return;
        }
        activity.runOnUiThread(() -> {
            PDFPageAdapter adapter = activity.adapter;
            // The old bitmaps are recycled and cleared before the new ones go in, so the adapter
            // never lists a recycled bitmap.
            recycle(adapter.bitmaps);
            adapter.bitmaps.clear();
            adapter.pageNumbers.clear();
            adapter.bitmaps.addAll(state.bitmaps);
            adapter.pageNumbers.addAll(state.pageNumbers);
            // Runs on the UI thread after the swap, so the list redraws with the new group.
            adapter.notifyDataSetChanged();
        });
    }

    // Recycles every bitmap in the list that is not null and not recycled yet.
    private static void recycle(List<Bitmap> bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            // Null and already recycled bitmaps are skipped, so a list can be passed in more than
            // once.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
