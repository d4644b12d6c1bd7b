/*
 * Shares the activity's resultText through FileShareHelper using the application context. An empty
 * resultText makes the click do nothing, and resultText must not be null.
 */
package app.listeners;

import android.view.View;

import com.example.magictools.OldPhotoFixActivity;

import app.net.FileShareHelper;

public final class PhotoFixShareClickListener implements View.OnClickListener {
    public final OldPhotoFixActivity activity;

    public PhotoFixShareClickListener(OldPhotoFixActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (activity.resultText.length() == 0) {
            return;
        }
        FileShareHelper.share(activity.getApplicationContext(), activity.resultText);
    }
}
