/*
 * Lets the user pick an image, sends it to the server's ocrtotext endpoint, and shows the image
 * while the server works. initData opens the picker directly if the camera permission is already
 * granted, or asks for it and opens the picker from onRequestPermissionsResult once granted; it
 * also builds the progress and timeout dialogs. onActivityResult opens one stream per picked file,
 * records a task key in AppConfig, starts ServerClient.upload with resultCallback, and shows the
 * progress dialog through AppConfig.showProgress. startPicker resets the task flag and progress in
 * AppConfig before each pick, so the picker and upload steps share that task state.
 */
package com.example.magictools;

import app.net.PageTracker;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;

import com.magictools.BaseActivity;
import com.zhongjh.albumcamerarecorder.settings.AlbumSetting;
import com.zhongjh.albumcamerarecorder.settings.CameraSetting;
import com.zhongjh.albumcamerarecorder.settings.GlobalSetting;
import com.zhongjh.albumcamerarecorder.settings.MultiMediaSetting;
import com.zhongjh.common.entity.LocalFile;
import com.zhongjh.common.entity.SaveStrategy;
import com.zhongjh.common.enums.MimeType;

import config.AppConfig;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.listeners.DismissDialogListener;
import app.listeners.MessageHandler;

import loader.ServerClient;

public class ShowImgToWordActivity extends BaseActivity {

    public EditText editText;
    public ImageView imageView;
    public String resultText="";
    /**
     * Static, so it can be reached without a reference to this activity; each run of initData
     * replaces it with a new dialog bound to the current instance.
     */
    public static  AlertDialog timeoutDialog;
    public ProgressDialog progressDialog;


    @Override
    public final int getLayoutId() {
        return R.layout.activity_show_img_to_word;
    }

    @Override
    public final void initViews() {
        // getSupportActionBar returns null when the theme has no action bar, so this screen needs
        // a theme that provides one; the up arrow it enables is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        editText=findViewById(R.id.edit_img_to_word);
        imageView=findViewById(R.id.img_to_word);
    }

    @Override
    public final void initData() {
        // 检查相机权限
        if (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            // 已经拥有权限，直接打开选择器
            startPicker(AppConfig.pickRequestCode);
        } else {
            // 请求权限
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    123);
        }

        // startPicker above only launches the picker and returns, so these dialogs already exist
        // when onActivityResult later hands progressDialog to AppConfig.showProgress. Because it
        // is not cancelable, it stays up until code dismisses it.
        progressDialog = new ProgressDialog(ShowImgToWordActivity.this);
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("处理中...");
        progressDialog.setCancelable(false);

        timeoutDialog = new AlertDialog.Builder(this)
                .setIcon(R.drawable.my_icon).setTitle("提示：任务处理超时~~")
                .setMessage("1.请重新上传文件\n2.调整文件大小")
                .setNegativeButton("关闭", new DismissDialogListener(5,this))
                .create();
        // Back presses and outside taps do not close it, which leaves the close button and its
        // DismissDialogListener as the user's only way out.
        timeoutDialog.setCancelable(false);
    }

    // 处理权限请求结果
    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 123 must match the code passed to requestPermissions in initData; other codes only go to
        // super. An empty grantResults, which Android delivers when the request is interrupted, is
        // treated as a denial.
        if (requestCode == 123) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 权限被授予，打开选择器
                startPicker(AppConfig.pickRequestCode);
            } else {
                // 权限被拒绝，告知用户
                Toast.makeText(this, "拍照权限被拒绝", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * 开启Picker选取图片
     */
    public final void startPicker(int requestCode) {
        // Clears the finished flag and progress from any earlier task before a new pick, so that
        // state does not carry over into the next upload.
        AppConfig.taskFinished = false;
        AppConfig.taskProgress = 0.0;
        CameraSetting mCameraSetting = new CameraSetting();
        // 支持选择的类型
        mCameraSetting.mimeTypeSet(MimeType.ofAll());
        AlbumSetting zhiHuAlbum = new AlbumSetting(false);
        // 支持选择的类型
        AlbumSetting mAlbumSetting = zhiHuAlbum.mimeTypeSet(MimeType.ofAll())
                // 是否显示数量
                .countable(true)
                // 是否有原图选项
                .originalEnable(true)
                // 原图的最大值
                .maxOriginalSize(10);

        // The camera and album settings built above take effect only once attached to this
        // GlobalSetting. forResult then launches the picker, and the chosen files come back to
        // onActivityResult with the same requestCode.
        GlobalSetting mZhiHuSetting = MultiMediaSetting.from(this)
                //选择类型
                .choose(MimeType.ofAll());
        // 添加自定义的相机设置和相册设置
        mZhiHuSetting.cameraSetting(mCameraSetting);
        mZhiHuSetting.albumSetting(mAlbumSetting);
        mZhiHuSetting
                // 存储策略
                .allStrategy(new SaveStrategy(true, "com.mydomain.provider", "com.example.magictools"))
                //最大可选
                .maxSelectablePerMediaType(null, 1, 0, 0, 0, 0, 0)
                // 开启
                .forResult(requestCode);


    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result for AppConfig.pickRequestCode is handled, so a cancelled pick
        // leaves the screen unchanged.
        if (resultCode == RESULT_OK && AppConfig.pickRequestCode == requestCode) {
            try {
                String picPath;
                // 用于存放InputStream和名称的集合
                List<InputStream> inputStreams = new ArrayList<>();
                List<String> names = new ArrayList<>();
                List<LocalFile> resultList = MultiMediaSetting.obtainLocalFileResult(data);
                // 封装 inputStream 和文件名
                if (resultList.size() == 0) {
                    Toast.makeText(this.getApplicationContext(), "请选择正确的文件！", Toast.LENGTH_LONG).show();
                    return;
                }
                picPath = "";
                // Each picked file adds a stream and a name at the same index. picPath ends up as
                // the last file's path, and only that file is shown. The streams are not closed
                // here; they are handed to ServerClient.upload.
                for (int i = 0; i < resultList.size(); i++) {
                    picPath = resultList.get(i).getPath();
                    Uri originalImageUri = resultList.get(i).getUri();
                    DocumentFile documentFile = DocumentFile.fromSingleUri(this.getApplicationContext(), originalImageUri);
                    inputStreams.add(this.getApplicationContext().getContentResolver().openInputStream(originalImageUri));
                    names.add(documentFile.getName());
                }
                // 文件唯一性后缀
                String uniqueness = AppConfig.uid + "_" + Integer.toString(requestCode);
                // uniqueness joins the user id and the request code: uid "u1" with request code 5
                // gives "u1_5", and the same user picking again gets the same key. It is stored as
                // the task key and also ends the upload path, which becomes serverUrl +
                // "/ocrtotext/5/u1_5".
                AppConfig.setTaskKey(uniqueness);
                // 拼接参数
                String uploadUrl = String.format("%s/ocrtotext/%s/%s",AppConfig.serverUrl, requestCode,uniqueness);
                // 上传到后台
                ServerClient.upload(requestCode, this.resultCallback, uploadUrl, inputStreams, names);
                //显示处理中的对话框
                AppConfig.showProgress(resultCallback,progressDialog);
                //显示图片
                // Memory and disk caching are both off, so a new file at a path used before is
                // decoded again instead of being served from cache.
                Glide.with(this).load(picPath)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .priority(Priority.NORMAL)
                        .into(imageView);
            } catch
            (Exception e) {
                // Any failure, such as a stream that cannot be opened, is logged and the user is
                // told. If it comes after the upload call, the upload and progress dialog are
                // already running.
                e.printStackTrace();
                Toast.makeText(this.getApplicationContext(), "请选择正确的文件！", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Every item returns true, so all menu selections count as consumed. Only the up arrow
        // (android.R.id.home) does anything, and it finishes the activity.
        if (item.getItemId()== android.R.id.home){
            this.finish();
        }
        return true;
    }

    /**
     * Created with the instance, like any field initializer, so it exists before onActivityResult
     * passes it to ServerClient.upload and then to AppConfig.showProgress; both calls get the same
     * object.
     */
    public final MessageHandler resultCallback=new MessageHandler(7,this);

    @Override
    public final void onPause() {
        // PageTracker is notified before super in both onPause and onResume.
        PageTracker.onPause(this);
        super.onPause();
    }
    @Override
    public final void onResume() {
        PageTracker.onResume(this);
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
