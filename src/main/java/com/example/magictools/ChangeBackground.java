/*
 * Lets the user pick an image and uploads it to the server together with the chosen background
 * colour, showing a spinner while the upload is handled. initData asks for the camera permission
 * and builds the progress and timeout dialogs. initView wires the colour radio group and the pick
 * and share buttons. onActivityResult turns the picked file into the upload request, with the
 * colour carried in backgroundColor and the upload's callbacks going to uploadCallback. Page time
 * is reported to PageTracker on every pause and resume.
 */
package com.example.magictools;

import config.AppConfig;

import loader.ServerClient;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;

import app.listeners.BackgroundColorListener;
import app.listeners.DismissDialogListener;
import app.listeners.MessageHandler;
import app.listeners.PickMediaListener;
import app.listeners.ShareClickListener;
import app.net.PageTracker;

import com.magictools.BaseActivity;
import com.zhongjh.albumcamerarecorder.settings.MultiMediaSetting;
import com.zhongjh.common.entity.LocalFile;

import files.FileUtils;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ChangeBackground extends BaseActivity {

    public String uploadPath = "";
    // 更换背景请求码
    public int requestCode = AppConfig.changeBackgroundRequestCode;
    // 背景默认颜色
    public int backgroundColor = Color.WHITE;
    public ImageView backgroundView;
    // 进度条
    public ProgressDialog progressDialog;
    /**
     * Static, so it holds the dialog built by the most recent initData of any instance.
     */
    public static AlertDialog timeoutDialog;
    // 拍照权限
    private static final int CAMERA_PERMISSION_CODE = 123;

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);}
    // 异步回调父类
    public final MessageHandler uploadCallback =
            new  MessageHandler(0, this);
    @Override public final void initData() {
        // The permission is requested only when it is not yet granted. The answer arrives in
        // onRequestPermissionsResult under CAMERA_PERMISSION_CODE.
        if(ContextCompat.checkSelfPermission(this.getApplication(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_CODE);
        }
        // 处理进度条
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("处理中...");
        // Not cancelable, so the back key cannot dismiss the spinner while the upload is handled.
        progressDialog.setCancelable(false);
        // 超时提示框
        timeoutDialog = new AlertDialog.Builder(this).setIcon(R.drawable.my_icon)
                .setTitle("提示：任务处理超时~~")
                .setMessage("1.请重新上传文件\n2.调整文件大小")
                .setNegativeButton("关闭", new DismissDialogListener(0, this)).create();
        timeoutDialog.setCancelable(false);
    }

    @Override public final int getLayoutId() {
        return R.layout.activity_change_background;
    }

    @Override public final void initView() {
        // 返回箭头
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // 设置颜色监听器
        RadioGroup buttonGroup = findViewById(R.id.rg_choose_background_color);
        buttonGroup.setOnCheckedChangeListener(new BackgroundColorListener(this));
        backgroundView = findViewById(R.id.iv_change_background);

        // 启动拍照界面
        Button pickButton = findViewById(R.id.btn_change_background);
        pickButton.setOnClickListener(new PickMediaListener(this));

        // 分享功能
        Button shareButton = findViewById(R.id.btn_share_background);
        shareButton.setOnClickListener(new ShareClickListener(this));
    }

    // 获取图片URI
    @Override public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the result code and the request code must match. A cancelled pick or another
        // request returns without starting an upload.
        if( resultCode != RESULT_OK || this.requestCode != requestCode) return;
        try {
            // Color.WHITE is 0xFFFFFFFF, so the default colour gives "255_255_255".
            String backgroundColorFile = Color.red(backgroundColor) + "_" + Color.green(backgroundColor) + "_" + (Color.blue(backgroundColor));
            ArrayList<InputStream> picStreamList = new ArrayList<>();
            ArrayList<String> picNameList = new ArrayList<>();
            // An empty result list makes get(0) throw. The outer catch only prints the stack
            // trace, so nothing is uploaded.
            List<LocalFile> localFiles = MultiMediaSetting.obtainLocalFileResult(data);
            Uri pickedUri = localFiles.get(0).getUri();
            if (pickedUri == null) { // 出现异常，但是不应该出现终端用户
                Toast.makeText(getApplicationContext(), "请选择正确的文件！", Toast.LENGTH_LONG).show();
                return;
            }
            try {
                String finalPicName;
                String fileName;
                // Uri --> 流
                DocumentFile dFile = DocumentFile.fromSingleUri(getApplicationContext(), pickedUri);
                // 上传给服务器
                InputStream is = getApplicationContext().getContentResolver().openInputStream(pickedUri);
                // Both names go into URL paths, so they are encoded as path segments.
                String pickedName = FileUtils.getFileName(getApplicationContext(), pickedUri);
                // Example: picking cat.jpg with request code 7 and a white background gives
                // cat.jpg_7@255_255_255. '@' is listed as allowed, so it survives encoding; spaces
                // or slashes in the name are percent-encoded.
                finalPicName = Uri.encode(pickedName + "_" + requestCode +
                        "@" + backgroundColorFile, "@");
                fileName = Uri.encode(pickedName + "_" + requestCode);
                picStreamList.add(is);
                // The upload's name list uses the DocumentFile name, while the URL and task key
                // use the name from FileUtils.
                picNameList.add(dFile.getName());
                // The task key is the name without the colour part, e.g. cat.jpg_7.
                AppConfig.setTaskKey(fileName);
                // With the names above, the URL becomes
                // serverUrl/multifile/7/cat.jpg_7@255_255_255.
                String uploadUrl = String.format("%s/multifile/%s/%s",
                        AppConfig.serverUrl, requestCode, finalPicName);
                ServerClient.upload(requestCode, this.uploadCallback,
                        uploadUrl,  picStreamList, picNameList);
                // 继续执行发送请求
                AppConfig.showProgress(this.uploadCallback, this.progressDialog);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public final void onDestroy() {
        super.onDestroy();
    }

    // 处理窗口点击事件
    @Override public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns true for every item, so no selection reaches the superclass handler.
        return true;
    }

    // 统计页面使用时间
    @Override public final void onPause() {
        PageTracker.onPause(this);
        super.onPause();
    }
    // 统计页面使用时间
    @Override public final void onResume() {

        PageTracker.onResume(this);
        super.onResume();
    }

    @Override public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_PERMISSION_CODE) {
            // 请求码对应
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
                Toast.makeText(this,
                        "拍照权限被拒绝", Toast.LENGTH_LONG).show();
            }
        }
    }
}
