/*
 * Moves PDFDetailActivity back one page group, never below index 0. It then refreshes the
 * navigation buttons, the page info and the page list, in the same order as the next-page handler.
 */
package app.listeners;

import android.view.View;

import com.example.magictools.PDFDetailActivity;

public final class PrevPageListener implements View.OnClickListener {
    public final PDFDetailActivity activity;

    public PrevPageListener(PDFDetailActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        int pageIndex = activity.pageIndex;
        if (pageIndex > 0) {
            activity.pageIndex = pageIndex - 1;
            PDFDetailActivity.updateNavButtons(activity);
            PDFDetailActivity.updatePageInfo(this.activity);
            PDFDetailActivity.reloadPages(this.activity);
        }
    }
}
