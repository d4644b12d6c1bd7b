package app.listeners;

import android.view.View;

import com.example.magictools.PDFDetailActivity;

public final class NextPageListener implements View.OnClickListener {
    public final PDFDetailActivity activity;

    public NextPageListener(PDFDetailActivity pDFDetailActivity) {
        this.activity = pDFDetailActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        PDFDetailActivity pDFDetailActivity = this.activity;
        int i2 = pDFDetailActivity.pageIndex;
        // Example: pageCount 45 gives (65 - 1) / 20 - 1 = 2, so the index can reach 2 (three
        // groups). pageCount 0 gives -1, so the page never moves.
        int i3 = pDFDetailActivity.pageCount + 20;
        PDFDetailActivity pDFDetailActivity2 = this.activity;
        // Pages are shown 20 at a time; stop at the last page group.
        if (i2 < ((i3 - 1) / 20) - 1) {
            int i4 = pDFDetailActivity2.pageIndex + 1;
            pDFDetailActivity2.pageIndex = i4;
            PDFDetailActivity.updateNavButtons(pDFDetailActivity2);
            PDFDetailActivity.updatePageInfo(this.activity);
            PDFDetailActivity.reloadPages(this.activity);
        }
    }
}
