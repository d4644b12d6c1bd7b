package app.listeners;

import com.example.magictools.PDFDetailActivity;

public final class PdfStateRunnable implements Runnable {
    public final PDFDetailActivity activity;
    public final int type;

    public PdfStateRunnable(PDFDetailActivity pDFDetailActivity, int i) {
        this.type = i;
        this.activity = pDFDetailActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Reads isLoading on the calling thread and applies it on the UI thread. The two branches
        // differ only in the mode passed.
        switch (this.type) {
            case 0:
                boolean z = this.activity.pdfSource.doInBackground();
                this.activity.runOnUiThread(new UiUpdateRunnable(this.activity, z, 0));
                return;
            default:
                boolean z2 = this.activity.pdfSource.doInBackground();
                this.activity.runOnUiThread(new UiUpdateRunnable(this.activity, z2, 1));
                return;
        }
    }
}
