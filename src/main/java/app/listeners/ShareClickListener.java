/*
 * Shares ChangeBackground's uploadPath through FileShareHelper using the application context. An
 * empty path makes the click do nothing, and a null path would throw.
 */
package app.listeners;

import android.view.View;

import com.example.magictools.ChangeBackground;

import app.net.FileShareHelper;

public final class ShareClickListener implements View.OnClickListener {
    public final ChangeBackground activity;

    public ShareClickListener(ChangeBackground activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (this.activity.uploadPath.isEmpty()) {
            return;
        }
        FileShareHelper.share(this.activity.getApplicationContext(), this.activity.uploadPath);
    }
}
