/*
 * Click handler that opens OldPhotoFixActivity's media picker with AppConfig.photoFixRequestCode,
 * so the returned selection is matched to this flow by that code.
 */
package app.listeners;

import android.view.View;

import config.AppConfig;

import com.example.magictools.OldPhotoFixActivity;

public final class PhotoFixClickListener implements View.OnClickListener {
    public final OldPhotoFixActivity activity;

    public PhotoFixClickListener(OldPhotoFixActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.launchMediaPicker(AppConfig.photoFixRequestCode);
    }
}
