/*
 * Uploads the activity's front and back ID card images together as one multi-file request. It
 * needs both paths to be non-empty. Each path is turned into a URI, an open stream and a name. The
 * status task is scheduled once and the task key is stored before the upload is sent through the
 * activity's message handler. The shared progress flags are then reset, and the progress dialog
 * and poller are started.
 */
package app.listeners;

import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import config.AppConfig;
import loader.ServerClient;
import com.example.magictools.IdCardActivity;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

public final class IdCardMergeClickListener implements View.OnClickListener {

    public final IdCardActivity activity;

    public IdCardMergeClickListener(IdCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 验证文件路径
        if (activity.frontPath.isEmpty()) {
            Toast.makeText(activity, "身份证正面未上传", Toast.LENGTH_LONG).show();
            return;
        }
        if (activity.endPath.isEmpty()) {
            Toast.makeText(activity, "身份证反面未上传", Toast.LENGTH_LONG).show();
            return;
        }

        Log.d("IdCardActivity", "合并正面: " + activity.frontPath);
        Log.d("IdCardActivity", "合并反面: " + activity.endPath);

        ArrayList<InputStream> imageStreams = new ArrayList<>();
        ArrayList<String> fileNames = new ArrayList<>();

        try {
            // Above API level N the URIs come from FileProvider. If a path lies outside the
            // directories the provider exposes, getUriForFile throws and the catch shows the
            // failure toast.
            Uri frontUri, backUri;

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                // Android 7.0 以上使用 FileProvider 获取可访问的 URI
                frontUri = FileProvider.getUriForFile(
                        activity.getApplicationContext(),
                        "com.mydomain.provider",
                        new File(activity.frontPath)
                );

                backUri = FileProvider.getUriForFile(
                        activity.getApplicationContext(),
                        "com.mydomain.provider",
                        new File(activity.endPath)
                );
            } else {
                // Android 7.0 及以下使用传统方式
                frontUri = Uri.fromFile(new File(activity.frontPath));
                backUri = Uri.fromFile(new File(activity.endPath));
            }

            // 处理正面图片 - 所有操作包裹在try-catch中
            DocumentFile documentFileFront = DocumentFile.fromSingleUri(activity, frontUri);
            // Front is added before back in both lists, so the stream and name at the same index
            // belong to the same image.
            InputStream frontStream = activity.getContentResolver().openInputStream(frontUri);
            imageStreams.add(frontStream);
            fileNames.add(documentFileFront.getName());

            // 处理反面图片
            DocumentFile documentFileBack = DocumentFile.fromSingleUri(activity, backUri);
            InputStream backStream = activity.getContentResolver().openInputStream(backUri);
            imageStreams.add(backStream);
            fileNames.add(documentFileBack.getName());

            // 5秒后，每35秒发起一次请求，请求上传状态
            if (!activity.processing) {
                // The flag is set before scheduling, so a second click does not schedule the
                // status task again; it is never cleared here.
                activity.processing = true;
                AppConfig.scheduler.schedule(activity.backgroundTask, 5000L, 35000L);
            }
        } catch (Exception e) {
            // 捕获所有可能的异常
            e.printStackTrace();
            Toast.makeText(activity, "文件处理失败，请检查图片文件是否损坏", Toast.LENGTH_LONG).show();

            // 尝试关闭已打开的流
            IdCardActivity.closeStreams(activity, imageStreams);

            // No upload happens after a failure. Only streams already added were closed, such as
            // the front stream alone when opening the back fails.
            return;
        }

        int taskId = AppConfig.REQ_ID_CARD;
        // uid and task id are joined with an underscore. For example, uid u7 and id 3 give u7_3
        // and a URL ending in /multifile/3/u7_3.
        String tid = AppConfig.uid + "_" + taskId;

        AppConfig.setTaskKey(tid);

        String uploadUrl = String.format("%s/multifile/%s/%s", AppConfig.serverUrl, taskId, tid);
        // The streams are passed on to ServerClient.upload here and are not closed by this method.
        ServerClient.upload(taskId, activity.messageHandler, uploadUrl, imageStreams, fileNames);

        // Resetting these shared values before showing the dialog and starting the poller makes
        // polling start from zero, unfinished and unpaused.
        AppConfig.progress = 0.0;
        AppConfig.finished = false;
        AppConfig.paused = false;
        activity.progressDialog.show();
        AppConfig.startPoller(1, activity);
    }
}
