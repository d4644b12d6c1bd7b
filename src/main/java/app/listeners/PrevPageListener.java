package app.listeners;

import android.view.View;

import com.example.magictools.PDFDetailActivity;

public final class PrevPageListener implements View.OnClickListener {
    public final PDFDetailActivity activity;

    public PrevPageListener(PDFDetailActivity pDFDetailActivity) {
        this.activity = pDFDetailActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        PDFDetailActivity pDFDetailActivity = this.activity;
        int i = pDFDetailActivity.pageIndex;
        // Stops at index 0. When the page moves, the buttons, page info and pages are updated in
        // that order.
        if (i > 0) {
            pDFDetailActivity.pageIndex = i - 1;
            PDFDetailActivity.updateNavButtons(pDFDetailActivity);
            PDFDetailActivity.updatePageInfo(this.activity);
            PDFDetailActivity.reloadPages(this.activity);
        }
    }
}
