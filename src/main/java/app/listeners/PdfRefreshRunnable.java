package app.listeners;

import com.example.magictools.PDFDetailActivity;

public final class PdfRefreshRunnable implements Runnable {
    public final PDFDetailActivity activity;
    public final int mode;

    public PdfRefreshRunnable(PDFDetailActivity pDFDetailActivity, int i) {
        mode = i;
        this.activity = pDFDetailActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Both modes perform the same refresh.
        switch (mode) {
            case 0:
                this.activity.pdfSource.showProgress();
                return;
            default:
                this.activity.pdfSource.showProgress();
                return;
        }
    }
}
