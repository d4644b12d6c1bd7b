package app.listeners;

import android.view.View;

import com.example.magictools.OldPhotoFixActivity;

import app.net.FileShareHelper;

public final class OpenFileListener implements View.OnClickListener {
    public final OldPhotoFixActivity activity;

    public OpenFileListener(OldPhotoFixActivity oldPhotoFixActivity) {
        this.activity = oldPhotoFixActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        OldPhotoFixActivity oldPhotoFixActivity = this.activity;
        // Nothing is shared while resultText is empty.
        if (oldPhotoFixActivity.resultText.length() == 0) {
            return;
        }
        OldPhotoFixActivity oldPhotoFixActivity2 = this.activity;
        // Shares through the application context rather than the activity.
        FileShareHelper.share(oldPhotoFixActivity2.getApplicationContext(), oldPhotoFixActivity2.resultText);
    }
}
