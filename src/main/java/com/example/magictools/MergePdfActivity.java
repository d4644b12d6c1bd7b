/*
 * Lets the user pick PDFs from the input folder and merge them on the server. onCreate scans for
 * pdf files, shows them through FileListAdapter, and wires the merge button to MergeClickListener
 * with REQ_MERGE_PDF. The static upload methods open every chosen file, set a task key built from
 * uid and function, and send the batch through ServerClient.upload with resultCallback. On failure
 * they close the streams opened so far and post MSG_TIMEOUT.
 */
package com.example.magictools;

import config.AppConfig;

import loader.ServerClient;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import app.net.PageTracker;

import app.listeners.DismissDialogListener;
import app.listeners.FileListAdapter;
import app.listeners.MergeClickListener;
import app.listeners.MessageHandler;
import app.listeners.SourceCheckedListener;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;

import files.FileUtils;

public class MergePdfActivity extends AppCompatActivity {

    /**
     * Null until onCreate looks it up.
     */
    public ListView fileListView = null;
    public FileListAdapter fileAdapter;

    /**
     * Raw scan results; fileItems is built from them and is what FileListAdapter shows. Both are
     * reset in onCreate.
     */
    public JSONArray fileList = new JSONArray();
    public final ArrayList<Map<String, Object>> fileItems = new ArrayList<>();
    // 处理提示框的消息，显示超时
    public ProgressDialog progressDialog;
    /**
     * Static, so each onCreate replaces it with a dialog tied to the newest instance.
     */
    public static AlertDialog timeoutDialog;
    // 从哪个目录取文件
    public static String inputPath = AppConfig.inputPath;

    public final int maxMergeFiles = 2;
    // 回掉之后的显示处理
    public final MessageHandler resultCallback = new MessageHandler(4, this);

    /**
     * All files are opened before the single upload. One file that fails to resolve stops the
     * whole batch: the streams opened so far are closed and the screen gets MSG_TIMEOUT, which
     * closes the progress and shows the notice.
     */
    public static void uploadFileByPath(MergePdfActivity ctx, Context context, ArrayList<String> filePathList, int function) {
        // Declared outside the try block so the catch can close the streams that were opened
        // before the failure.
        ArrayList<InputStream> fileStream = new ArrayList<>();
        try{
            ArrayList<String> fileName = new ArrayList<>();
            // Stream and name order follows filePathList. An empty list reaches upload with two
            // empty lists.
            for(String fileItem : filePathList) {
                Uri fileUri = FileProvider.getUriForFile(context,
                        "com.mydomain.provider",
                        new File(fileItem));

                DocumentFile documentFile = DocumentFile.fromSingleUri(context, fileUri);
                fileStream.add(context.getContentResolver().openInputStream(fileUri));
                fileName.add(documentFile.getName());
            }

            // The key is uid plus function, not a file hash. Uid "c1" with function 5
            // gives "c1_5", so every merge by that client with that function shares one key.
            String taskKey = AppConfig.uid + "_" + Integer.toString(function);
            AppConfig.setTaskKey(taskKey);

            // With the key "c1_5" and function 5, the path ends in "/pdf2doc/5/c1_5".
            String apiPath = String.format("%s/pdf2doc/%s/%s", AppConfig.serverUrl, function, taskKey);
            ServerClient.upload(function, ctx.resultCallback, apiPath, fileStream, fileName);

        }catch (Exception e){
            e.printStackTrace();
            IdCardActivity.closeStreams(null, fileStream);
            ctx.resultCallback.sendEmptyMessage(AppConfig.MSG_TIMEOUT);
        }
    }
    /**
     * Same batch flow as uploadFileByPath, but each entry is a URI string rewritten by
     * FileUtils.toContentUri instead of a file path.
     */
    public static void uploadFileByUri(MergePdfActivity ctx, Context context, ArrayList<String> fileUriList, int function) {
        ArrayList<InputStream> fileStream = new ArrayList<>();
        try{
            ArrayList<String> fileName = new ArrayList<>();
            for(String fileUri : fileUriList) {
                Uri contentUri = Uri.parse(FileUtils.toContentUri(fileUri));
                DocumentFile documentFile = DocumentFile.fromSingleUri(context, contentUri);
                fileStream.add(context.getContentResolver().openInputStream(contentUri));

                fileName.add(documentFile.getName());
            }
            String taskKey = AppConfig.uid + "_" + Integer.toString(function);
            AppConfig.setTaskKey(taskKey);

            String apiPath = String.format("%s/pdf2doc/%s/%s", AppConfig.serverUrl, function, taskKey);
            ServerClient.upload(function, ctx.resultCallback, apiPath, fileStream, fileName);

        }catch (Exception e){
            // Every exception in this method shows this notice, whatever its cause, before the
            // cleanup.
            Toast.makeText(context, "检查文件名，不能带有#号！！", Toast.LENGTH_LONG).show();
            IdCardActivity.closeStreams(null, fileStream);
            ctx.resultCallback.sendEmptyMessage(AppConfig.MSG_TIMEOUT);
        }
    }

    @Override
    public final void onResume() {
        PageTracker.onResume(this);
        super.onResume();
    }
    @Override
    public final void onPause() {
        PageTracker.onPause(this);
        super.onPause();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merge_pdf);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Fixed to REQ_MERGE_PDF here and handed to MergeClickListener below.
        int function = AppConfig.REQ_MERGE_PDF;
        // Resets the static path on each creation, so an earlier instance's value is not reused.
        inputPath = AppConfig.inputPath;
        Log.d("list_view_input_path", inputPath);

        fileItems.clear();
        fileList = new JSONArray();
        // On Android 11 (API 30) and later, the two scoped folders are read with DocumentFile;
        // anything else uses plain file scanning. Only pdf files are collected.
        if((inputPath.equals(AppConfig.scopedPath) || inputPath.equals(AppConfig.scopedRootPath))
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            // 安卓11权限处理扫描还是要使用DocumentFile类
            FileUtils.scanDocumentFiles(getApplicationContext(),
                    inputPath, fileList, "pdf");
        }else{
            FileUtils.scanFiles( fileList, inputPath, "pdf");
        }
        FileUtils.buildFileItems(fileItems, fileList, R.drawable.file_icon);

        fileListView = findViewById(R.id.lv_home_file_path);
        fileAdapter = new FileListAdapter(MergePdfActivity.this, fileItems);
        fileListView.setAdapter(fileAdapter);


        // 设置单单选框的监听
        final RadioGroup rgFileSource = findViewById(R.id.rg_file_source);
        // Same source listener as ListViewActivity, but with 1 in place of 0.
        rgFileSource.setOnCheckedChangeListener(new SourceCheckedListener(this, "pdf", 1));
        Button makeConvert = findViewById(R.id.bt_merge_pdf);
        makeConvert.setOnClickListener(new MergeClickListener(this, function));

        // 处理超时显示
        this.progressDialog = new ProgressDialog(this);
        // A non-cancelable spinner, so only code closes it.
        this.progressDialog.setIndeterminate(false);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setMessage("处理中...");
        this.progressDialog.setCancelable(false);

        // Not cancelable; only the close button, given DismissDialogListener with this activity,
        // dismisses it.
        timeoutDialog = new AlertDialog.Builder(this)
                .setIcon(R.drawable.my_icon)//设置标题的图片
                .setTitle("提示：任务处理超时~~")//设置对话框的标题
                .setMessage("1.请重新上传文件\n2.检查文件大小")//设置对话框的内容
                .setNegativeButton("关闭", new DismissDialogListener(2, this))
                .create();
        timeoutDialog.setCancelable(false);

        Log.d("file_cnt", Integer.toString(fileList.length()));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // 功能：在导航栏处返回 我们设置的导航按钮和对应的点击事件
        int id = item.getItemId();

        // Every item returns true; only Home does anything, which is to finish the screen.
        if (id == android.R.id.home) {
            this.finish();
        }

        return true;
    }
}
