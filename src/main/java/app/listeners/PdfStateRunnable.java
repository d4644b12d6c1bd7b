/*
 * Runs pdfSource.doInBackground on whatever thread executes this runnable, then hands the boolean
 * result to the UI thread in a UiUpdateRunnable, which passes it to onPostExecute. Type 0 forwards
 * mode 0, and every other type forwards mode 1.
 */
package app.listeners;

import com.example.magictools.PDFDetailActivity;

public final class PdfStateRunnable implements Runnable {
    public final PDFDetailActivity activity;
    public final int type;

    public PdfStateRunnable(PDFDetailActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                this.activity.runOnUiThread(new UiUpdateRunnable(this.activity, this.activity.pdfSource.doInBackground(), 0));
                return;
            default:
                this.activity.runOnUiThread(new UiUpdateRunnable(this.activity, this.activity.pdfSource.doInBackground(), 1));
                return;
        }
    }
}
