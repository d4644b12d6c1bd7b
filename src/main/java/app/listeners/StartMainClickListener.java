/*
 * Skips the welcome screen on click: opens the main screen, finishes the welcome activity and
 * removes its pending skipRunnable from the handler.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.example.magictools.MainActivity;
import com.example.magictools.WelcomeActivity;

import app.activity.listeners.UiStepRunnable;

/**
 * 跳过欢迎页,直接进入主界面
 */
public final class StartMainClickListener implements View.OnClickListener {
    private final WelcomeActivity activity;

    public StartMainClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
        // 移除延时任务
        UiStepRunnable skipRunnable = activity.skipRunnable;
        // Without this removal, the posted runnable would still run after the activity has
        // finished.
        if (skipRunnable != null) {
            activity.handler.removeCallbacks(skipRunnable);
        }
    }
}
