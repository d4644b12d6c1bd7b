/*
 * Runnable that asks the activity's pdfSource to show its progress indicator; mode 0 and every
 * other mode make the same call.
 */
package app.listeners;

import com.example.magictools.PDFDetailActivity;

public final class PdfRefreshRunnable implements Runnable {
    public final PDFDetailActivity activity;
    public final int mode;

    public PdfRefreshRunnable(PDFDetailActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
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
