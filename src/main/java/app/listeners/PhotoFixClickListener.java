package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import config.AppConfig;

import com.example.magictools.OldPhotoFixActivity;

public final class PhotoFixClickListener implements View.OnClickListener {
    public final OldPhotoFixActivity activity;

    public PhotoFixClickListener(OldPhotoFixActivity oldPhotoFixActivity) {
        this.activity = oldPhotoFixActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        int i = AppConfig.photoFixRequestCode;
        AlertDialog alertDialog = OldPhotoFixActivity.timeoutDialog;
        // Opens the media picker with photoFixRequestCode so the result can be matched to this
        // request.
        this.activity.launchMediaPicker(i);
    }
}
