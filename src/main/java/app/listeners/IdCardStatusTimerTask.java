/*
 * A timer task used by two screens, with type fixing which activity it casts to. Type 0 must be
 * given an IdCardActivity and other types a WelcomeActivity, or the cast in run fails.
 */
package app.listeners;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import config.AppConfig;
import loader.ServerClient;
import app.activity.listeners.UiStepRunnable;
import com.example.magictools.IdCardActivity;
import com.example.magictools.WelcomeActivity;

import java.util.TimerTask;

/**
 * Behaviour depends on type: 0 polls ID card status, any other value runs one tick of the welcome
 * countdown on the UI thread.
 */
public final class IdCardStatusTimerTask extends TimerTask {
    public final int type;
    public final AppCompatActivity activity;

    public IdCardStatusTimerTask(AppCompatActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                // With no pending ids it only logs a zero count and sends no request that tick.
                if (AppConfig.pendingIds.isEmpty()) {
                    Log.d("@@@Timer idcard cnt", "0");
                } else {
                    // The string from buildStatus becomes the last path segment after
                    // /finishstatus/. The reply is delivered to the ID card activity's message
                    // handler.
                    String ids = AppConfig.buildStatus();
                    String statusUrl = String.format("%s/finishstatus/%s",
                            AppConfig.serverUrl, ids);
                    Log.d("@@@Timer idcard status", ids);
                    ServerClient.fetch(((IdCardActivity) activity).messageHandler, statusUrl);
                }
                break;

            default:
                ((WelcomeActivity) activity).runOnUiThread(new UiStepRunnable(4, this));
        }
    }
}
