/*
 * Lets the user pick one photo, uploads it in the background and shows a progress spinner until
 * the task reports back. onCreate wires the two buttons, asks for the camera permission and builds
 * the progress and timeout dialogs. Once the permission is granted, launchMediaPicker opens the
 * picker with PHOTO_REQUEST_CODE. onActivityResult takes the first picked file, derives a task key
 * from its name and starts a ProcessTask thread. The thread shares resultCallback and
 * progressDialog with AppConfig.showProgress, and the task key is stored in AppConfig.
 */
package com.example.magictools;

import config.AppConfig;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import com.zhongjh.albumcamerarecorder.settings.AlbumSetting;
import com.zhongjh.albumcamerarecorder.settings.CameraSetting;
import com.zhongjh.albumcamerarecorder.settings.GlobalSetting;
import com.zhongjh.albumcamerarecorder.settings.MultiMediaSetting;
import com.zhongjh.common.entity.LocalFile;
import com.zhongjh.common.entity.SaveStrategy;
import com.zhongjh.common.enums.MimeType;

import app.net.PageTracker;

import app.listeners.DismissDialogListener;
import app.listeners.MessageHandler;
import app.listeners.PhotoFixShareClickListener;
import app.listeners.PhotoFixClickListener;

import files.FileUtils;

import app.task.ProcessTask;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Objects;

public class OldPhotoFixActivity extends AppCompatActivity {

    public ImageView imageView;
    public String resultText = "";
    
    /**
     * Static, and reassigned in every onCreate, so it holds the dialog of the most recently
     * created instance and can be reached without an activity reference.
     */
    public static AlertDialog timeoutDialog;
    // 进度对话框
    public ProgressDialog progressDialog;

    /**
     * The one handler instance is given both to each ProcessTask and to AppConfig.showProgress, so
     * the worker thread and the progress display use the same object.
     */
    public final MessageHandler resultCallback = new MessageHandler(5, this);

    /**
     * Clears the two AppConfig flags before opening the picker. requestCode comes back in
     * onActivityResult, which acts only on PHOTO_REQUEST_CODE.
     */
    public void launchMediaPicker(int requestCode) {
        AppConfig.isCaptureOnly = false;
        AppConfig.isEditEnabled = false;
        // 配置相机设置
        CameraSetting cameraSetting = new CameraSetting();
        cameraSetting.mimeTypeSet(MimeType.ofAll());
        AlbumSetting albumSetting = new AlbumSetting(false)
                .mimeTypeSet(MimeType.ofAll())
                .countable(true)
                .originalEnable(true)
                .maxOriginalSize(10);
        GlobalSetting globalSetting = MultiMediaSetting.from(OldPhotoFixActivity.this)
                .choose(MimeType.ofAll());
        globalSetting.cameraSetting(cameraSetting);
        globalSetting.albumSetting(albumSetting);

        // The provider authority here must be the same one FileProvider.getUriForFile uses in
        // onActivityResult. Whatever count is allowed, only the first returned file is uploaded.
        globalSetting.allStrategy(new SaveStrategy(true, "com.mydomain.provider", "com.example.magictools"))
                .maxSelectablePerMediaType(null, 1, 0, 0, 0, 0, 0)
                .forResult(requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick returns without an upload or a message.
        if (resultCode != RESULT_OK) {
            return;
        }

        // 选择照片文件
        if (AppConfig.PHOTO_REQUEST_CODE == requestCode) {
            List<LocalFile> paths = MultiMediaSetting.obtainLocalFileResult(data);
            // Precondition: the picker returned at least one file. This read is outside the try
            // block below.
            String filePath = paths.get(0).getPath();
            // 上传图片检测
            String fileSize = FileUtils.formatFileSize(FileUtils.getFileSize(new File(filePath)));
            // A zero-byte file means the captured photo was not saved. It is logged and dropped
            // without telling the user.
            if (0 == FileUtils.getFileSize(new File(filePath))) {
                Log.d("@@@上传拍照文件保存失败", fileSize);
                return;
            }
            // The byte count is passed to ProcessTask as a decimal string, for example "20480".
            String fileLength = Long.toString(FileUtils.getFileSize(new File(filePath)));

            try {
                Context context = getApplicationContext();
                Uri fileUri;
                // Above API 24 a content Uri comes from FileProvider, whose authority must match a
                // provider declared in the manifest. Older releases use a plain file Uri.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                    fileUri = FileProvider.getUriForFile(context, "com.mydomain.provider", new File(filePath));
                } else {
                    fileUri = Uri.fromFile(new File(filePath));
                }

                // If getFileName returns "cat.jpg" and requestCode is 7, the name is "cat.jpg_7".
                // The same name, encoded as a URL path segment, is the task key and ends the path.
                String displayName = Uri.encode(FileUtils.getFileName(context, fileUri) + "_" + Integer.toString(requestCode));
                // The key is stored before the thread starts, so it is already set when the task
                // runs.
                AppConfig.setTaskKey(displayName);

                DocumentFile file = DocumentFile.fromSingleUri(context, fileUri);
                // The stream is not closed in this method; it is handed to ProcessTask still open.
                InputStream input = context.getContentResolver().openInputStream(fileUri);

                Log.d("@@@上传文件名", file.getName());

                // Example: <serverUrl>/phototocartoon/7/cat.jpg_7.
                String outputPath = String.format("%s/phototocartoon/%s/%s", AppConfig.serverUrl, requestCode, displayName);
                // The upload runs on its own thread so the UI thread is not blocked. The thread is
                // given resultCallback for its results.
                new Thread(new ProcessTask(requestCode, resultCallback, input, outputPath, file.getName(), fileLength)).start();
                AppConfig.showProgress(resultCallback, progressDialog);

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "请选择正确的文件！", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_photo_fix);

        // Throws if the theme provides no action bar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true); // 显示返回按钮
        imageView = findViewById(R.id.img_real);

        Button btn_trans_img = this.findViewById(R.id.btn_trans_img);
        btn_trans_img.setOnClickListener(new PhotoFixClickListener(this));

        Button btn_download = this.findViewById(R.id.btn_download);
        btn_download.setOnClickListener(new PhotoFixShareClickListener(this));

        // 拍照动态权限获取
        if (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 123);

        // 初始化进度对话框
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);  // 使用旋转样式
        progressDialog.setMessage("处理中...");  // 可自定义
        progressDialog.setCancelable(false);  // 不可取消

        // 构建Dialog对象
        timeoutDialog = new AlertDialog.Builder(this)
                .setIcon(R.drawable.my_icon)
                .setTitle("提示：任务处理超时~~")//标题
                .setMessage("1.请重新上传文件\n2.调整文件大小")
                .setNegativeButton("关闭", new DismissDialogListener(3,this))
                .create();
        // The back key and outside taps do not close it; only its close button's listener can.
        timeoutDialog.setCancelable(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish(); // 关闭当前 Activity，返回上一页面
        }
        // Returns true for every item, so every menu selection counts as handled, not only home.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // 开始页面统计
        PageTracker.onResume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        // 结束页面统计
        PageTracker.onPause(this);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 123) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // On a grant the picker opens at once. A denial only shows a toast.
                launchMediaPicker(AppConfig.PHOTO_REQUEST_CODE);
            } else {
                Toast.makeText(this, "拍照权限被拒绝", Toast.LENGTH_LONG).show();
            }
        }
    }
}
