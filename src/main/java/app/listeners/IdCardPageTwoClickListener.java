/*
 * On click, asks the activity to start the camera for page 2. The listener keeps only the activity
 * it was built with.
 */
package app.listeners;

import android.view.View;

import com.example.magictools.IdCardActivity;

public final class IdCardPageTwoClickListener implements View.OnClickListener {
    public final IdCardActivity activity;

    public IdCardPageTwoClickListener(IdCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startCamera(2);
    }
}
