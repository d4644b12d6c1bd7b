/*
 * Click handler that dismisses WelcomeActivity's shared static privacy dialog and then finishes
 * the activity; privacyDialog must already be set or the click throws.
 */
package app.listeners;

import android.view.View;

import com.example.magictools.WelcomeActivity;

public final class DismissAndFinishListener implements View.OnClickListener {
    public final WelcomeActivity activity;

    public DismissAndFinishListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        WelcomeActivity.privacyDialog.dismiss();
        this.activity.finish();
    }
}
