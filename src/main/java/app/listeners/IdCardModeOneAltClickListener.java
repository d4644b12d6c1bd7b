/*
 * Passes mode 1 to the activity's startCaptureWithPermission on each click. The listener keeps
 * only the activity it was built with.
 */
package app.listeners;

import android.view.View;

import com.example.magictools.IdCardActivity;

public final class IdCardModeOneAltClickListener implements View.OnClickListener {
    public final IdCardActivity activity;

    public IdCardModeOneAltClickListener(IdCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startCaptureWithPermission(1);
    }
}
