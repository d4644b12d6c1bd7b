/*
 * When a row in the file list is tapped, reads that row's path from the activity's JSON list and
 * uploads it, then shows the progress dialog and starts a background poller on the shared
 * AppConfig state. The upload goes by content URI only for the WX or QQ source on Android 11 and
 * later; every other case uploads by path. The progress, uploading and cancelled flags are reset
 * both before and after the upload call.
 */
package app.listeners;

import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.example.magictools.ListViewActivity;

import org.json.JSONObject;

import config.AppConfig;

/**
 * 点击文件条目后上传该文件
 */
public final class FileItemClickListener implements AdapterView.OnItemClickListener {
    private final ListViewActivity activity;
    private final int requestCode;

    public FileItemClickListener(ListViewActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        try {

            AppConfig.progress = 0;
            AppConfig.isUploading = false;
            AppConfig.isCancelled = false;
            // position indexes fileList directly, so the list must still match the rows shown; a
            // bad index, a missing key or a non-string value lands in the catch and nothing is
            // uploaded or shown.
            JSONObject jsonObject = activity.fileList.getJSONObject(position);
            String fileOldsize = (String) jsonObject.get("file_old_size");
            String fileName = (String) jsonObject.get("file_name");
            String filePath = (String) jsonObject.get("file_path");
            Log.d("pos_file_old_size", fileOldsize);
            Log.d("pos_file_name", fileName);
            Log.d("pos_file_path", filePath);

            if (ListViewActivity.currentPath.equals(AppConfig.SOURCE_WX) || ListViewActivity.currentPath.equals(AppConfig.SOURCE_QQ)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    ListViewActivity.uploadFileByUri(activity, activity.getApplicationContext(), filePath, requestCode);
                } else {
                    ListViewActivity.uploadFileByPath(activity, activity.getApplicationContext(), filePath, requestCode);
                }
            } else {
                ListViewActivity.uploadFileByPath(activity, activity.getApplicationContext(), filePath, requestCode);
            }
            // 初始化状态
            AppConfig.progress = 0;
            AppConfig.isUploading = false;
            AppConfig.isCancelled = false;
            activity.progressDialog.show();
            //开启后台线程
            AppConfig.startPoller(2, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
