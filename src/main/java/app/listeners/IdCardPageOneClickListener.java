/*
 * On click, asks the activity to start the camera for page 1. The listener keeps only the activity
 * it was built with.
 */
package app.listeners;

import android.view.View;

import com.example.magictools.IdCardActivity;

public final class IdCardPageOneClickListener implements View.OnClickListener {
    public final IdCardActivity activity;

    public IdCardPageOneClickListener(IdCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startCamera(1);
    }
}
