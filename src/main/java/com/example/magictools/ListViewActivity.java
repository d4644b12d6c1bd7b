/*
 * Lists files of one type from the configured input folder so the user can pick one and upload it
 * to the server for conversion. onCreate builds the progress spinner and the timeout notice, then
 * scans the folder into fileList. It converts fileList into fileItems for a SimpleAdapter and
 * hands item clicks and source switches to listeners that get this activity. The two static upload
 * methods open the chosen file as a stream, derive a task key from its MD5 and the request code,
 * and pass it all to ServerClient.upload with resultCallback. On any exception they post
 * MSG_TIMEOUT to that same handler instead.
 */
package com.example.magictools;

import config.AppConfig;

import loader.ServerClient;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import app.net.PageTracker;

import app.listeners.DismissDialogListener;
import app.listeners.FileItemClickListener;
import app.listeners.MessageHandler;
import app.listeners.SourceCheckedListener;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;

import files.FileUtils;

/**
 * 显示可用文件列表
 * */
public class ListViewActivity extends AppCompatActivity {
    /**
     * Null until onCreate looks it up; the adapter is also created there.
     */
    public ListView fileListView = null;
    public SimpleAdapter fileAdapter;

    /**
     * Raw scan results. fileItems is built from them and is the list the adapter actually shows,
     * so onCreate resets both before each scan.
     */
    public JSONArray fileList = new JSONArray();
    public final ArrayList<Map<String, Object>>  fileItems = new ArrayList<>();
    // 处理提示框的消息，显示超时
    public ProgressDialog progressDialog;
    /**
     * Static, so every onCreate replaces it, and it belongs to the most recently created instance.
     */
    public static AlertDialog timeoutDialog;

    // 标记当前文件列表的路径
    public static String currentPath = AppConfig.inputPath;

    // 处理上传结果的回调
    public final MessageHandler resultCallback = new MessageHandler(3, this);

    /**
     * Uploads one local file. The authority must match this app's declared FileProvider, or
     * getUriForFile throws. A failure here starts no upload; the screen gets MSG_TIMEOUT, which
     * closes the progress and shows the notice.
     */
    public static void uploadFileByPath(ListViewActivity ctx, Context context, String filePath, int requestCode) {
        try{
            Uri fileUri = FileProvider.getUriForFile(context,
                    "com.mydomain.provider",
                    new File(filePath));

            // Streams and names are parallel lists, matched index by index, which is the shape
            // ServerClient.upload takes even for a single file.
            ArrayList<InputStream> fileStream = new ArrayList<>();
            ArrayList<String> fileName = new ArrayList<>();
            DocumentFile documentFile = DocumentFile.fromSingleUri(context, fileUri);
            // The opened stream goes to ServerClient.upload inside the list; this method keeps no
            // other reference to it.
            fileStream.add(context.getContentResolver().openInputStream(fileUri));
            fileName.add(documentFile.getName());

            // The task key is the file's MD5 joined to the request code, so the same file sent
            // under two codes gets two keys; hash "ab12" with code 3 gives "ab12_3".
            String md5String = FileUtils.getFileMd5(context, fileUri) + "_" + Integer.toString(requestCode);
            AppConfig.setTaskKey(md5String);
            // The request path is serverUrl, then "/pdf2doc/", the code and the key; with code 3
            // and key "ab12_3" it ends in "/pdf2doc/3/ab12_3".
            String apiPath = String.format("%s/pdf2doc/%s/%s", AppConfig.serverUrl, requestCode, md5String);
            ServerClient.upload(requestCode, ctx.resultCallback, apiPath, fileStream, fileName);
        }catch (Exception e){
            e.printStackTrace();
            // Failures in resolving, opening or hashing all land here, so the screen reacts the
            // same way it does to a server timeout.
            ctx.resultCallback.sendEmptyMessage(AppConfig.MSG_TIMEOUT);
        }
    }
    /**
     * Same flow as uploadFileByPath, but it starts from a URI string that FileUtils.toContentUri
     * rewrites before parsing, so no FileProvider lookup happens. Failures also post MSG_TIMEOUT.
     */
    public static void uploadFileByUri(ListViewActivity ctx, Context context, String fileUri, int requestCode) {
        try{
            Log.d("@@@上传文件路径_V2", fileUri);
            Uri contentUri = Uri.parse(FileUtils.toContentUri(fileUri));
            ArrayList<InputStream> fileStream = new ArrayList<>();
            ArrayList<String> fileName = new ArrayList<>();
            DocumentFile documentFile = DocumentFile.fromSingleUri(context, contentUri);
            fileStream.add(context.getContentResolver().openInputStream(contentUri));
            fileName.add(documentFile.getName());

            String md5String = FileUtils.getFileMd5(context, contentUri) + "_" + Integer.toString(requestCode);
            AppConfig.setTaskKey(md5String);
            String apiPath = String.format("%s/pdf2doc/%s/%s", AppConfig.serverUrl, requestCode, md5String);
            ServerClient.upload(requestCode, ctx.resultCallback, apiPath, fileStream, fileName);

        }catch (Exception e){
            e.printStackTrace();
            ctx.resultCallback.sendEmptyMessage(AppConfig.MSG_TIMEOUT);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_view);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // 处理超时显示
        this.progressDialog = new ProgressDialog(this);
        // The spinner cannot be cancelled by the user, so only code can close it.
        this.progressDialog.setIndeterminate(false);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setMessage("处理中...");
        this.progressDialog.setCancelable(false);

        // Not cancelable either, so the close button, handled by DismissDialogListener with this
        // activity, is the only way out for the user.
        timeoutDialog = new AlertDialog.Builder(this)
                .setIcon(R.drawable.my_icon)//设置标题的图片
                .setTitle("提示：任务处理超时~~")//设置对话框的标题
                .setMessage("1.请重新上传文件\n2.调整文件大小")//设置对话框的内容
                .setNegativeButton("关闭", new DismissDialogListener(1, this))
                .create();
        timeoutDialog.setCancelable(false);

        Intent intent = getIntent();
        // req_code arrives as a string extra and is parsed here; if it is missing or not numeric,
        // parseInt throws and onCreate fails.
        int reqCode = Integer.parseInt(intent.getStringExtra("req_code"));
        String fileType = intent.getStringExtra("file_type");
        Log.d("list_view_req_code", Integer.toString(reqCode));
        // Resets the static path on every creation, so a new screen starts from
        // AppConfig.inputPath whatever an earlier instance left behind.
        currentPath = AppConfig.inputPath;
        Log.d("list_view_input_path", currentPath);

        fileItems.clear();
        fileList = new JSONArray();
        // On Android 11 (API 30) and later, the two scoped folders are read through DocumentFile;
        // any other path, or an older device, uses plain file scanning. Both fill fileList.
        if((currentPath.equals(AppConfig.scopedPath) || currentPath.equals(AppConfig.scopedRootPath))
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            // 安卓11权限处理扫描还是要使用DocumentFile类
            FileUtils.scanDocumentFiles(getApplicationContext(),
                    currentPath, fileList, fileType);
        }else{
            FileUtils.scanFiles(fileList, currentPath, fileType);
        }
        // Every row gets the same file_icon drawable.
        FileUtils.buildFileItems(fileItems, fileList, R.drawable.file_icon);

        // Keys and view IDs pair up by position: file_pic to iv_file_pic, file_name to
        // tv_file_name, file_time to tv_file_time and file_size to tv_file_size.
        fileAdapter = new SimpleAdapter(getApplicationContext(),
                fileItems,//数据源
                R.layout.fragment_one_item,//ListItem的XML布局实现
                new String[]{"file_pic", "file_name", "file_time","file_size"},//动态数组与ListItem对应的子项
                new int[]{R.id.iv_file_pic, R.id.tv_file_name, R.id.tv_file_time, R.id.tv_file_size}//ListItem的XML文件里面的控件ID
        );
        //3.为ListView绑定适配器
        fileListView = findViewById(R.id.lv_home_file_path);
        fileListView.setAdapter(fileAdapter);
        // The click listener receives this activity and the parsed reqCode.
        fileListView.setOnItemClickListener(new FileItemClickListener(this, reqCode));

        // 切换文件来源
        final RadioGroup rgFileSource = findViewById(R.id.rg_file_source);
        // The source listener gets the file type and 0; MergePdfActivity passes 1 to the same
        // listener class.
        rgFileSource.setOnCheckedChangeListener(new SourceCheckedListener(this, fileType, 0));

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

        // Returns true for every item, so Home finishes the screen and any other item is consumed
        // without action.
        if (id == android.R.id.home) {
            this.finish();
        }

        return true;
    }

    @Override
    public final void onResume() {
        // PageTracker is notified before the super call here, and also before it in onPause.
        PageTracker.onResume(this);
        super.onResume();
    }
    @Override
    public final void onPause() {
        PageTracker.onPause(this);
        super.onPause();
    }
}
