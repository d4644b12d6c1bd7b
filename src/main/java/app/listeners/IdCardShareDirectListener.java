/*
 * Shares the activity's result file through FileShareHelper on every click, passing the
 * application context rather than the activity.
 */
package app.listeners;

import android.view.View;

import com.example.magictools.IdCardActivity;

import app.net.FileShareHelper;

public final class IdCardShareDirectListener implements View.OnClickListener {
    public final IdCardActivity activity;

    public IdCardShareDirectListener(IdCardActivity activity) {
        this.activity = activity;
    }

    /**
     * resultPath is read at click time, so the path shared is whatever the activity holds at that
     * moment.
     */
    @Override
    public void onClick(View v) {
        // Shares resultPath without the empty check that IdCardShareClickListener applies.
        FileShareHelper.share(activity.getApplicationContext(), activity.resultPath);
    }
}
