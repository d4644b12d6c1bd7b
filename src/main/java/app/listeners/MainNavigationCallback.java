/*
 * Callback that, when a result arrives, opens MainActivity from the held activity and finishes
 * that activity; show and dismiss events do nothing.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;

import app.callback.ResultCallback;
import app.callback.ShowCallback;
import app.state.AppState;

import com.example.magictools.MainActivity;

import java.lang.ref.WeakReference;

public final class MainNavigationCallback implements ResultCallback, ShowCallback {
    /**
     * A weak reference, so this callback does not keep the activity alive; onResult returns early
     * once the activity has been collected.
     */
    public final WeakReference<Activity> activityRef;

    public MainNavigationCallback(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public MainNavigationCallback(Activity activity, int i) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onResult(int closeType) {
        // Navigation is also skipped while the shared AppState flag navigationSuppressed is set;
        // closeType does not affect the outcome.
        if (this.activityRef.get() == null || AppState.getInstance().navigationSuppressed) {
            return;
        }
        Intent intent = new Intent(this.activityRef.get(), MainActivity.class);
        this.activityRef.get().startActivity(intent);
        this.activityRef.get().finish();
    }

    @Override
    public final void onDismiss() {
    }
}
