/*
 * On each click, calls the activity's startCaptureWithPermission with mode 1. No other state is
 * held besides the activity.
 */
package app.listeners;

import android.view.View;

import com.example.magictools.IdCardActivity;

public final class IdCardModeOneClickListener implements View.OnClickListener {
    public final IdCardActivity activity;

    public IdCardModeOneClickListener(IdCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startCaptureWithPermission(1);
    }
}
