/*
 * Lets the user pick several images and sends them all to the server as one multi-file task, with
 * a progress spinner shown while it runs. initData wires the scan and share buttons, asks for the
 * camera permission and builds the progress and timeout dialogs. onActivityResult opens one stream
 * per picked file into two index-aligned lists. It then stores a task key built from AppConfig.uid
 * and the request code, and passes the lists, resultCallback and the target path to
 * ServerClient.upload. If any step throws, the streams opened so far are closed and a toast is
 * shown.
 */
package com.example.magictools;

import config.AppConfig;

import loader.ServerClient;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;

import com.magictools.BaseActivity;
import com.zhongjh.albumcamerarecorder.settings.MultiMediaSetting;
import com.zhongjh.common.entity.LocalFile;

import app.net.PageTracker;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.listeners.DismissDialogListener;
import app.listeners.MessageHandler;
import app.listeners.ScanFrontClickListener;
import app.listeners.ExportClickListener;

/**
 * Screen that scans several picked images in one task, passing one stream and one name per file to
 * ServerClient.
 */
public class ScanFilePage extends BaseActivity {

    public ImageView frontImageView;
    /**
     * Static and reassigned whenever initData runs, so it refers to the most recently built
     * dialog.
     */
    public static AlertDialog timeoutDialog;
    // 进度对话框
    public  ProgressDialog progressDialog;
    public String resultText = "";


    /**
     * The same handler is passed to ServerClient.upload and AppConfig.showProgress.
     */
    public final MessageHandler resultCallback = new MessageHandler(6, this);

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_file_page;
    }

    @SuppressLint("CutPasteId")
    @Override
    public void initViews() {
        ImageView imageView = findViewById(R.id.imageView);
    }

    @SuppressLint({"SourceLockedOrientationActivity", "LogUtilNotUsage"})
    @Override
    public void initData() {
        // Throws if the theme provides no action bar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true); // 显示返回按钮
        frontImageView = findViewById(R.id.scan_img_front);

        Button scanButton = this.findViewById(R.id.btn_scan_front);
        scanButton.setOnClickListener(new ScanFrontClickListener(this));

        Button shareButton = this.findViewById(R.id.btn_share_scan);
        shareButton.setOnClickListener(new ExportClickListener(this));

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
                .setNegativeButton("关闭", new DismissDialogListener(4,this))
                .create();
        // The back key and outside taps do not close it; only its close button's listener can.
        timeoutDialog.setCancelable(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns without an upload or a message.
        if (resultCode != RESULT_OK) {
            return;
        }
        // 扫描多张照片
        if (AppConfig.SCAN_REQUEST_CODE == requestCode) {
                // Declared outside the try so the catch block can close the streams already
                // opened.
                ArrayList<InputStream> inputStreams = new ArrayList<>();
                try {
                    ArrayList<String> displayNames = new ArrayList<>();
                    List<LocalFile> paths = MultiMediaSetting.obtainLocalFileResult(data);
                    // An empty result shows a toast and starts no task. A null list makes size()
                    // throw, and the catch below handles that.
                    if (paths.size() == 0) {
                        Toast.makeText(getApplicationContext(),"请选择正确的文件！", Toast.LENGTH_LONG).show();
                        return;
                    }

                    Uri fileUri;
                    // Every stream is opened up front and stays open while being handed to
                    // ServerClient. inputStreams and displayNames keep the same index order.
                    for (int i = 0; i < paths.size(); i++) {
                        fileUri = paths.get(i).getUri();

                        DocumentFile file = DocumentFile.fromSingleUri(getApplicationContext(), fileUri);
                        // openInputStream can throw. The catch then closes the streams opened in
                        // earlier iterations.
                        InputStream input = getApplicationContext().getContentResolver().openInputStream(fileUri);

                        inputStreams.add(input);
                        displayNames.add(file.getName());
                    }

                    // If the uid were "scan" and requestCode 9, the path would be
                    // <serverUrl>/multifile/9/scan_9.
                    String taskKey = AppConfig.uid + "_" + Integer.toString(requestCode);
                    // The task key is stored before the upload starts.
                    AppConfig.setTaskKey(taskKey);
                    String outputPath = String.format("%s/multifile/%s/%s", AppConfig.serverUrl, requestCode, taskKey);
                    ServerClient.upload(requestCode, resultCallback, outputPath, inputStreams, displayNames);
                    // The progress spinner is shown only after upload is called without throwing.
                    AppConfig.showProgress(resultCallback, progressDialog);
                } catch (Exception e) {
                    // No task starts: the streams opened so far are closed and the user is told.
                    e.printStackTrace();
                    IdCardActivity.closeStreams(null, inputStreams);
                    Toast.makeText(getApplicationContext(),"请选择正确的文件！", Toast.LENGTH_LONG).show();
                }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish(); // 关闭当前 Activity，返回上一页面
        }
        // Returns true for every item, not only home.
        return true;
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
            // A missing or non-granted first result counts as a denial.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // 权限被拒绝
                Toast.makeText(this, "拍照权限被拒绝", Toast.LENGTH_LONG).show();
            }
        }
    }
}
