/*
 * UI-thread step that does one of two things. In modes 0 and 1 it delivers a boolean result to a
 * PDFDetailActivity's pdfSource.onPostExecute; in any other mode it focuses a view and shows the
 * keyboard.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.example.magictools.PDFDetailActivity;
import com.google.android.material.internal.ViewUtils;

public final class UiUpdateRunnable implements Runnable {
    public final KeyEvent.Callback target;

    public final int mode;

    public final boolean flag;

    public UiUpdateRunnable(KeyEvent.Callback target, boolean flag, int mode) {
        this.mode = mode;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        // target must match the mode: an activity for 0 and 1, a View otherwise, or the cast
        // throws.
        switch (this.mode) {
            case 0:
                ((PDFDetailActivity) this.target).pdfSource.onPostExecute(this.flag);
                return;
            case 1:
                ((PDFDetailActivity) this.target).pdfSource.onPostExecute(this.flag);
                return;
            default:
                ViewUtils.requestFocusAndShowKeyboard((View) this.target);
                return;
        }
    }
}
