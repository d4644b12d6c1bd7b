/*
 * Passes mode 2 to the activity's startCaptureWithPermission on each click. The listener keeps
 * only the activity it was built with.
 */
package app.listeners;

import android.view.View;

import com.example.magictools.IdCardActivity;

public final class IdCardModeTwoAltClickListener implements View.OnClickListener {
    public final IdCardActivity activity;

    public IdCardModeTwoAltClickListener(IdCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startCaptureWithPermission(2);
    }
}
