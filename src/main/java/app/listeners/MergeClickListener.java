package app.listeners;

import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.example.magictools.MergePdfActivity;

import java.util.ArrayList;
import java.util.List;

import config.AppConfig;

/**
 * 提交PDF合并监听器
 */
public final class MergeClickListener implements View.OnClickListener {
    private final MergePdfActivity activity;
    private final int requestCode;

    public MergeClickListener(MergePdfActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(View v) {
        AppConfig.progress = 0;
        AppConfig.isUploading = false;
        AppConfig.isCancelled = false;
        String filePath;
        try {
            ArrayList<String> paths = new ArrayList<>();
            ArrayList<Integer> choose = activity.fileAdapter.selectedPositions;

            //选择的文件数量
            int chooseSize = choose.size();
            Log.d("choose_file_size", Integer.toString(chooseSize));
            // maxMergeFiles is the upper limit on the selection: with maxMergeFiles 2, three selected
            // files show the toast and nothing is submitted. An empty selection passes and submits
            // an empty list.
            if (activity.maxMergeFiles < chooseSize) {
                Toast.makeText(activity.getApplicationContext(), "合并文件不能超过两个", Toast.LENGTH_LONG).show();
                return;
            }
            // Paths are added in the order of selectedPositions. Each index must be valid in fileList,
            // or the exception is logged, a toast shown and nothing is uploaded.
            for (Integer index : choose) {
                filePath = (String) activity.fileList.getJSONObject(index).get("file_path");
                paths.add(filePath);
                Log.d("index", Integer.toString(index));
                Log.d("file_path", filePath);
            }

            //提交多少个文件需要合并
            Log.d("提交pdf合并", Integer.toString(paths.size()));
            // This compares references, so it matches only when inputPath holds the constant
            // object itself, as SourceCheckedListener assigns it; an equal but distinct string
            // takes the path upload.
            if (MergePdfActivity.inputPath == AppConfig.SOURCE_WX || MergePdfActivity.inputPath == AppConfig.SOURCE_QQ) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    MergePdfActivity.uploadFileByUri(activity, activity.getApplicationContext(), paths, requestCode);
                } else {
                    MergePdfActivity.uploadFileByPath(activity, activity.getApplicationContext(), paths, requestCode);
                }
            } else {
                MergePdfActivity.uploadFileByPath(activity, activity.getApplicationContext(), paths, requestCode);
            }


            AppConfig.showProgress(activity.resultCallback, activity.progressDialog);
        } catch (Exception e) {
            // Failures are logged and the user is told to pick again.
            Log.i("err", e.toString());
            Toast.makeText(activity.getApplicationContext(), "请选择正确的文件！", Toast.LENGTH_LONG).show();
        }
    }
}
