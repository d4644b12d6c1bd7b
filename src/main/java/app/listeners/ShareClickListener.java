package app.listeners;

import android.view.View;

import com.example.magictools.ChangeBackground;

import app.net.FileShareHelper;

public final class ShareClickListener implements View.OnClickListener {
    public final ChangeBackground activity;

    public ShareClickListener(ChangeBackground changeBackground) {
        this.activity = changeBackground;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Sharing is skipped until an upload path exists.
        if (this.activity.uploadPath.isEmpty()) {
            return;
        }
        ChangeBackground changeBackground = this.activity;
        FileShareHelper.share(changeBackground.getApplicationContext(), changeBackground.uploadPath);
    }
}
