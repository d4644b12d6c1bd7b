package app.listeners;

import com.example.magictools.ContentActivity;

import config.AppConfig;
import http.FetchTask;

/**
 * Posted to ContentActivity's handler when the last page is reached. Kind 5: loads the next page
 * of content from the current offset into the activity's loadCallback.
 */
public final class LoadMoreContentRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public LoadMoreContentRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 5) {
            ContentActivity activity = (ContentActivity) target;
            String url = String.format("%s/contents3/%s", AppConfig.serverUrl, AppConfig.historyViewOffset);
            new Thread(new FetchTask(1, activity.loadCallback, url)).start();
        }
    }
}
