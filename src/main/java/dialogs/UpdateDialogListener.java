/*
 * Handles the dialog's update button. It opens a non-cancelable progress dialog, picks the file
 * for the APK, and then downloads it on a new thread. AppConfig.done links that thread to a
 * FifoPoolThread started just before it. The outcome reaches the fragment's handler as messages.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.example.magictools.R;
import com.example.magictools.ui.home.HomeFragment;

import config.AppConfig;
import executor.FifoPoolThread;
import loader.ServerClient;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * "Update" of the update dialog (kind 2): downloads the APK at url into HomeFragment.pendingFile,
 * showing the progress in HomeFragment.statusView, then has the handler open the installer
 * (MSG_UPDATE_PROGRESS while it comes, MSG_UPDATE_READY at the end).
 */
public final class UpdateDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final HomeFragment fragment;
    public final String url;

    public UpdateDialogListener(int kind, HomeFragment fragment, String url) {
        this.kind = kind;
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Inflated with a null parent, so the root's XML layout parameters are not applied; the
        // dialog sizes the view itself.
        View view = fragment.layoutInflater.inflate(R.layout.update_app_view, null);
        // Assigned on the fragment before the download thread starts, so it is in place when the
        // first progress message arrives.
        fragment.statusView = view.findViewById(R.id.tv_update_status);
        HomeFragment.updateDialog = new AlertDialog.Builder(fragment.getContext())
                .setIcon(R.drawable.my_icon)
                .setTitle("更新版本")
                .setView(view)
                .create();
        // Not cancelable: neither back nor an outside tap closes it while the download runs.
        HomeFragment.updateDialog.setCancelable(false);
        HomeFragment.updateDialog.show();

        // getExternalFilesDir returns null when external storage is unavailable, so the app's
        // cache directory is used instead.
        File dir = fragment.requireContext().getExternalFilesDir("apk");
        if (dir == null) {
            dir = new File(fragment.requireContext().getCacheDir(), "apk");
        }
        // The result is not checked; mkdirs also returns false when the folder already exists.
        dir.mkdirs();
        // The fixed name means each update download overwrites the last one.
        fragment.pendingFile = new File(dir, "update.apk");
        // Copied into final locals for the lambda, so the thread keeps this file and handler even
        // if the fragment's fields change later.
        final File target = fragment.pendingFile;
        final Handler handler = fragment.handler;
        // FifoPoolThread kind 4 keeps the progress dialog until done is set, then dismisses it.
        AppConfig.done = false;
        new FifoPoolThread(4, fragment).start();
        new Thread(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                ServerClient.save(conn, target, handler, AppConfig.MSG_UPDATE_PROGRESS);
                // READY is sent only if save returns without throwing.
                handler.sendEmptyMessage(AppConfig.MSG_UPDATE_READY);
            } catch (Exception e) {
                Log.e("UpdateDialogListener", url, e);
                // Any failure, from a bad address to a network error, sends the failure text on
                // the progress code instead, and READY is not sent.
                handler.obtainMessage(AppConfig.MSG_UPDATE_PROGRESS, "下载失败").sendToTarget();
            } finally {
                // finally sets done after both success and failure, so the watcher always ends.
                AppConfig.done = true;
            }
        }).start();
    }
}
