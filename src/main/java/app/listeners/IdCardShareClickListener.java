package app.listeners;

import android.view.View;

import com.example.magictools.IdCardActivity;

import app.net.FileShareHelper;

public final class IdCardShareClickListener implements View.OnClickListener {
    public final IdCardActivity activity;

    public IdCardShareClickListener(IdCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Shares resultPath only when it is non-empty; otherwise the click does nothing.
        if (activity.resultPath.isEmpty()) return;
        FileShareHelper.share(activity.getApplicationContext(), activity.resultPath);
    }
}
