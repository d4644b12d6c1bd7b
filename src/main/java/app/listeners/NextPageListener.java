/*
 * Moves PDFDetailActivity to the next group of pages, then refreshes the buttons, the page info
 * and the page list, in that order.
 */
package app.listeners;

import android.view.View;

import com.example.magictools.PDFDetailActivity;

public final class NextPageListener implements View.OnClickListener {
    public final PDFDetailActivity activity;

    public NextPageListener(PDFDetailActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        int pageIndex = activity.pageIndex;
        // For example, with PAGE_SIZE 20 and 45 pages, (45+20-1)/20 gives 3 groups, so the index
        // can rise only to 2.
        int paddedCount = activity.pageCount + PDFDetailActivity.PAGE_SIZE;
        // Pages are shown 20 at a time; stop at the last page group.
        if (pageIndex < ((paddedCount - 1) / PDFDetailActivity.PAGE_SIZE) - 1) {
            activity.pageIndex = pageIndex + 1;
            PDFDetailActivity.updateNavButtons(activity);
            PDFDetailActivity.updatePageInfo(this.activity);
            PDFDetailActivity.reloadPages(this.activity);
        }
    }
}
