package app.listeners;

import android.view.View;

import com.example.magictools.IdCardActivity;

import app.net.FileShareHelper;

public final class IdCardFileOpenDirectListener implements View.OnClickListener {
    public final IdCardActivity activity;

    public IdCardFileOpenDirectListener(IdCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Shares resultPath without the empty check that IdCardFileOpenClickListener applies.
        FileShareHelper.share(activity.getApplicationContext(), activity.resultPath);
    }
}
