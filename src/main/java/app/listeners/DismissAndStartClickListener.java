/*
 * Closes the static privacy dialog, stores "isfer" as false, then opens the main screen and
 * finishes the welcome activity.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.example.magictools.MainActivity;
import com.example.magictools.WelcomeActivity;

/**
 * 点击,关闭对话框并打开主界面
 */
public final class DismissAndStartClickListener implements View.OnClickListener {
    private final WelcomeActivity activity;

    public DismissAndStartClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WelcomeActivity.privacyDialog.dismiss();
        activity.prefsEditor.putBoolean("isfer", false);
        // apply saves without blocking, so the write does not hold up the screen change.
        activity.prefsEditor.apply();
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
