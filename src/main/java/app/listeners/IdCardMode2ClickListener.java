/*
 * Passes mode 2 to the activity's startCaptureWithPermission on each click. The listener holds
 * nothing besides the activity reference.
 */
package app.listeners;

import android.view.View;

import com.example.magictools.IdCardActivity;

public final class IdCardMode2ClickListener implements View.OnClickListener {
    public final IdCardActivity activity;

    public IdCardMode2ClickListener(IdCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startCaptureWithPermission(2);
    }

}
