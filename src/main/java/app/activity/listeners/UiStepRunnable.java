package app.activity.listeners;

import android.content.Intent;

import com.example.magictools.MainActivity;
import com.example.magictools.PDFDetailActivity;
import com.example.magictools.WelcomeActivity;

import app.listeners.IdCardStatusTimerTask;
import app.pdf.detail.PdfLoadTask;

/**
 * Runs on the UI thread; kind tells the job: 2 reopens the PDF pages screen's document picker after
 * a failed load, 3 leaves the welcome screen for the main shell unless it is closing, 4 is
 * one tick of the welcome countdown.
 */
public final class UiStepRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public UiStepRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2: {
                PDFDetailActivity activity = (PDFDetailActivity) ((PdfLoadTask) target).payload;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.openDocumentPicker();
                }
                break;
            }
            case 3: {
                WelcomeActivity activity = (WelcomeActivity) target;
                activity.timer.cancel();
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                activity.startActivity(new Intent(activity, MainActivity.class));
                activity.finish();
                break;
            }
            case 4: {
                WelcomeActivity activity = (WelcomeActivity) ((IdCardStatusTimerTask) target).activity;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    activity.timer.cancel();
                    return;
                }
                activity.countdown--;
                activity.skipButton.setText(String.format("跳过 %d", Math.max(activity.countdown, 0)));
                if (activity.countdown <= 0) {
                    activity.timer.cancel();
                }
                break;
            }
            default:
                break;
        }
    }
}
