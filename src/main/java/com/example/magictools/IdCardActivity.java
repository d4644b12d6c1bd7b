/*
 * Captures the front and back of an ID card with the system camera, shows each shot in its own
 * image view and keeps a filesystem path to each in frontPath and endPath.
 * startCaptureWithPermission checks camera and storage permissions, then startCamera creates an
 * empty cache file, puts its FileProvider URI in photoUri and launches the camera with request
 * code 101 (front) or 102 (back). onActivityResult decodes photoUri through decodeBitmap and its
 * fallbacks, applies the EXIF rotation and records the side's path. Paths and photoUri survive
 * recreation through the saved state and restoreImages, while a fresh start empties both cache
 * folders in initData.
 */
package com.example.magictools;

import config.AppConfig;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import com.magictools.BaseActivity;

import app.net.PageTracker;
import app.net.PermissionManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import presenter.PermissionPresenter;

import app.listeners.IdCardShareClickListener;
import app.listeners.IdCardShareDirectListener;
import app.listeners.IdCardMergeAndUploadClickListener;
import app.listeners.IdCardMergeClickListener;
import app.listeners.IdCardMode2ClickListener;
import app.listeners.IdCardModeOneAltClickListener;
import app.listeners.IdCardModeOneClickListener;
import app.listeners.IdCardModeTwoAltClickListener;
import app.listeners.IdCardPageOneClickListener;
import app.listeners.IdCardPageTwoClickListener;
import app.listeners.IdCardStatusTimerTask;
import app.listeners.MessageHandler;
import listeners.OpenSettingsListener;
import app.listeners.RetryLoadListener;

public class IdCardActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;

    public ImageView frontImage; // 正面图片显示

    public ImageView endImage; // 反面图片显示

    public Button frontButton; // 正面拍照按钮

    public Button endButton; // 反面拍照按钮

    public Button mergeButton; // 合并按钮

    public Button shareButton; // 分享按钮

    /**
     * An empty string means that side has no capture yet; restoreImages skips empty paths, and
     * onActivityResult fills them with either a resolved path or a cache copy of the content.
     */
    public String frontPath = "";
    public String endPath = "";
    public ProgressDialog progressDialog;
    /**
     * Shared by several methods: startCamera sets it before launching the camera, onActivityResult
     * may replace it with the Intent's URI or a repaired one, decodeBitmap uses it as its fallback
     * source and may swap in a rebuilt URI, and restoreImages leaves it on the last side it
     * redrew, which is the back when both paths exist.
     */
    public Uri photoUri; // 用于保存拍照结果的URI
    public boolean processing = false;
    public String resultPath = "";
    /** Set when the screen is recreated from saved state: the captures in the cache are kept. */
    public boolean recreated = false;
    /**
     * Built with this activity at construction and cancelled in onDestroy before the superclass
     * teardown runs.
     */
    public final IdCardStatusTimerTask backgroundTask = new IdCardStatusTimerTask(this, 0);

    public final MessageHandler messageHandler = new MessageHandler(2, this);

    // 当前正在处理的拍照类型 (1=正面照, 2=反面照)
    public int pendingSide = -1;

    /**
     * 关闭列表中的所有输入流
     */
    public static void closeStreams(IdCardActivity activity, ArrayList<InputStream> streams) {
        // Null entries are skipped and a failed close is only printed, so one bad stream does not
        // stop the remaining ones from being closed.
        for (InputStream stream : streams) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void initData() {

        // 初始化权限管理器
        boolean permissionInitialized = AppConfig.permissionManager != null;
        // The manager sits in a static field shared across screens, so one is created here only
        // when none exists yet; an instance created elsewhere is reused as it is.
        if (!permissionInitialized) {
            AppConfig.permissionManager = new PermissionManager(this, new PermissionPresenter(15, this));
        }

        // Shows the up arrow; its click reaches onOptionsItemSelected as android.R.id.home and
        // finishes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // 启动时清除缓存
        Context appContext = getApplicationContext(); // 使用全局上下文
        // Any failure while deleting is only printed, so the views, listeners and progress dialog
        // below are still set up.
        try {
            // 优先删除内部缓存
            File cacheDir = appContext.getCacheDir();
            // Cache clearing runs only on a fresh start. On recreation the saved front and back
            // paths name captures in these folders.
            if (!recreated && cacheDir != null && cacheDir.isDirectory()) {
                // deleteRecursive removes the cache folder itself as well as its contents, which
                // is why createImageFile and createFallbackImageFile call mkdirs before creating
                // files there.
                deleteRecursive(cacheDir);
            }

            // 尝试删除外部缓存
            File externalCacheDir = appContext.getExternalCacheDir();
            // Same rule for the external cache; getExternalCacheDir returns null when shared
            // storage is unavailable, and that case is skipped.
            if (!recreated && externalCacheDir != null && externalCacheDir.isDirectory()) {
                deleteRecursive(externalCacheDir);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        frontImage = findViewById(R.id.img_front);
        // 设置点击事件监听器
        frontImage.setOnClickListener(new IdCardModeOneClickListener(this));

        endImage = findViewById(R.id.img_end);
        // 设置点击事件监听器
        endImage.setOnClickListener(new IdCardModeTwoAltClickListener(this));

        frontButton = findViewById(R.id.btn_front);

        // 设置点击事件监听器
        frontButton.setOnClickListener(new IdCardModeOneAltClickListener(this));

        endButton = findViewById(R.id.btn_end);
        // 设置点击事件监听器
        endButton.setOnClickListener(new IdCardMode2ClickListener(this));

        mergeButton = findViewById(R.id.btn_merge);
        // 设置点击事件监听器
        mergeButton.setOnClickListener(new IdCardMergeClickListener(this));

        shareButton = findViewById(R.id.btn_share);
        shareButton.setOnClickListener(new IdCardShareClickListener(this));

        // Indeterminate spinner that is not cancellable, so the back key does not dismiss it;
        // whatever shows it also has to dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("处理中...");
        progressDialog.setCancelable(false);

    }


    /**
     * 备用方法：在缓存目录的 camera 子目录中创建临时图片文件
     */
    public final File createFallbackImageFile() throws IOException {
        Log.d("IdCardActivity", "使用备用方法创建图片文件");
        // The seconds-resolution timestamp alone can repeat; createTempFile appends unique digits
        // between the prefix and ".jpg", giving names like
        // JPEG_IDCARD_<yyyyMMdd_HHmmss>_<digits>.jpg.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "JPEG_IDCARD_" + timeStamp + "_";

        // 使用缓存下的 camera 目录
        File imagesDir = new File(getCacheDir(), "camera");
        // The camera subfolder is gone after initData empties the cache, so it is created on
        // demand; if mkdirs fails, createTempFile throws IOException. The file itself is created
        // empty on disk, and something else must fill it.
        if (!imagesDir.exists()) {
            imagesDir.mkdirs();
        }

        // 使用系统API创建文件
        File image = File.createTempFile(imageFileName, ".jpg", imagesDir);
        Log.d("IdCardActivity", "备用方法 - 创建图片文件: " + image.getAbsolutePath() +
                ", 目录是否存在: " + imagesDir.exists());
        return image;
    }

    /* ------------------------------------------------------------------ */
    /* 工具函数：创建、解码、保存、旋转                                    */
    /* ------------------------------------------------------------------ */
    public final File createImageFile() throws IOException {
        // Same naming scheme as createFallbackImageFile, but files go in the root of the external
        // cache, or of the internal cache when external storage is unavailable.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_IDCARD_" + timeStamp + "_";

        File storageDir = getExternalCacheDir();
        if (storageDir == null) {
            storageDir = getCacheDir();
        }

        // Needed because initData's deleteRecursive removes the cache folders themselves on a
        // fresh start.
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }

        // Leaves an empty file; startCamera hands its URI to the camera, while copyToCache and the
        // decode fallbacks fill it by copying.
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        Log.d("IdCardActivity", "创建图片文件: " + image.getAbsolutePath() + ", 目录是否存在: " + storageDir.exists());
        return image;
    }

    /**
     * Returns a downsampled RGB_565 bitmap of the image, or null when every route fails; a null
     * uri falls back to photoUri. URIs that point into the external cache of this app's provider
     * are decoded straight from the resolved file, or from a cache copy of photoUri when that file
     * is missing. Other URIs are read twice through the content resolver, once for bounds and once
     * for pixels, and failures try photoUri, then decodeFallback with the same options. An
     * exception outside those steps restarts the method with photoUri.
     */
    public final Bitmap decodeBitmap(Uri uri) {
        // 如果URI为空，使用更早捕获的全局photoUri备选
        if (uri == null) {
            Log.e("IdCardActivity", "URI为空");
            if (photoUri != null) {
                Log.d("IdCardActivity", "传入URI为空，使用photoURI作为备选: " + photoUri.toString());
                uri = photoUri;
            } else {
                return null;
            }
        }

        Log.d("IdCardActivity", "开始解码图片: " + uri.toString());
        InputStream inputStream = null;

        try {
            // Target box for the downsampling below; the sample size is always a power of two.
            final int MAX_WIDTH = 1024;
            final int MAX_HEIGHT = 768;

            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only mode fills outWidth and outHeight without allocating pixels; it stays on
            // until the sample size is known.
            options.inJustDecodeBounds = true;

            // FileProvider外部缓存URI，尝试直接通过文件路径解码
            if (uri.toString().startsWith("content://com.mydomain.provider/external_cache")) {
                // Only URIs of this app's own provider under the external-cache root reach here;
                // all others, and this one when the file route does not return, continue with the
                // content resolver further down.
                String filePath = getRealPathFromUri(uri);
                if (filePath != null) {
                    File file = new File(filePath);
                    if (file.exists()) {
                        Log.d("IdCardActivity", "文件存在，直接通过文件路径解码: " + filePath);
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(filePath, options);

                        // 计算缩放比例
                        int scale = 1;
                        int height = options.outHeight;
                        int width = options.outWidth;
                        // scale doubles while both half-dimensions divided by it stay at or above
                        // the limits. Example: a 4000x3000 photo gives widthRatio 2000 and
                        // heightRatio 1500; scale 1 passes both, scale 2 gives 1000 and 750, which
                        // fail, so scale is 2 and the decode is 2000x1500. A 1200x900 image gives
                        // 600 and 450, so scale stays 1. A failed bounds decode leaves sizes of -1
                        // and also scale 1.
                        if (height > MAX_HEIGHT || width > MAX_WIDTH) {
                            final int heightRatio = height / 2;
                            final int widthRatio = width / 2;
                            while ((heightRatio / scale) >= MAX_HEIGHT
                                    && (widthRatio / scale) >= MAX_WIDTH) {
                                scale *= 2;
                            }
                        }

                        // The second pass decodes real pixels at 1/scale per side; RGB_565 stores
                        // 2 bytes per pixel instead of the 4 of ARGB_8888.
                        options.inJustDecodeBounds = false;
                        options.inSampleSize = scale;
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        options.inPurgeable = true;
                        options.inInputShareable = true;

                        // A null from decodeFile, as for an empty or non-image file, is returned
                        // as is; the resolver routes below are not tried on this path.
                        return BitmapFactory.decodeFile(filePath, options);
                    } else {
                        Log.w("IdCardActivity", "文件不存在: " + filePath);

                        // 文件不存在时，尝试创建临时文件
                        if (photoUri != null) {
                            try {
                                // The copy reads photoUri rather than uri, so when the two differ
                                // the decoded picture comes from photoUri.
                                File tempFile = createImageFile();
                                copyUriToFile(photoUri, tempFile);

                                // createImageFile leaves an empty file, so length 0 means the copy
                                // wrote nothing; that case, like a caught exception, falls through
                                // to the resolver route below.
                                if (tempFile.exists() && tempFile.length() > 0) {
                                    Log.d("IdCardActivity", "成功创建临时文件: " + tempFile.getAbsolutePath());
                                    // 使用临时文件解码
                                    options.inJustDecodeBounds = true;
                                    BitmapFactory.decodeFile(tempFile.getAbsolutePath(), options);

                                    // 计算缩放比例
                                    int scale = 1;
                                    // Same halving rule as above, applied to the copied file's
                                    // bounds.
                                    int height = options.outHeight;
                                    int width = options.outWidth;
                                    if (height > MAX_HEIGHT || width > MAX_WIDTH) {
                                        final int heightRatio = height / 2;
                                        final int widthRatio = width / 2;
                                        while ((heightRatio / scale) >= MAX_HEIGHT
                                                && (widthRatio / scale) >= MAX_WIDTH) {
                                            scale *= 2;
                                        }
                                    }

                                    options.inJustDecodeBounds = false;
                                    options.inSampleSize = scale;
                                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                                    options.inPurgeable = true;
                                    options.inInputShareable = true;

                                    return BitmapFactory.decodeFile(tempFile.getAbsolutePath(), options);
                                }
                            } catch (Exception e) {
                                Log.e("IdCardActivity", "创建临时文件失败", e);
                            }
                        }
                    }
                }
            }

            // 如果通过文件路径访问失败，再尝试内容解析器
            try {
                // Bounds pass. Decoding consumes the stream, so it is closed right after and a
                // fresh stream is opened for the pixel pass.
                inputStream = getContentResolver().openInputStream(uri);

                if (inputStream == null) {
                    Log.e("IdCardActivity", "无法打开输入流");

                    // 尝试使用photoURI作为备选
                    if (photoUri != null && !photoUri.equals(uri)) {
                        // Retrying makes no sense when photoUri is the URI that just failed, so it
                        // is tried only when it differs.
                        Log.d("IdCardActivity", "尝试使用photoURI作为备选: " + photoUri.toString());
                        inputStream = getContentResolver().openInputStream(photoUri);
                        if (inputStream != null) {
                            // Later passes read from uri, so it is switched to the URI whose
                            // stream opened.
                            uri = photoUri; // 替换为可用的URI
                        } else {
                            Log.e("IdCardActivity", "photoURI也无法打开输入流");
                            return null;
                        }
                    } else {
                        return null;
                    }
                }

                // 首次解码以获取图片尺寸
                BitmapFactory.decodeStream(inputStream, null, options);

                // options still asks for bounds only, so the decode above only filled outWidth and
                // outHeight.
                if (inputStream != null) {
                    inputStream.close();
                    inputStream = null;
                }

            } catch (FileNotFoundException e) {
                // openInputStream throws FileNotFoundException when the provider has no content
                // for the URI; the branch below reads bounds from photoUri instead, or rebuilds a
                // file when photoUri cannot help.
                Log.e("IdCardActivity", "文件未找到异常: " + uri.toString(), e);

                // 文件未找到时再次尝试，使用photoURI或重新创建临时文件
                if (photoUri != null && !photoUri.equals(uri)) {
                    Log.d("IdCardActivity", "文件未找到，尝试使用photoURI作为备选: " + photoUri.toString());
                    try {
                        inputStream = getContentResolver().openInputStream(photoUri);
                        if (inputStream != null) {
                            // 重新解码获取尺寸
                            BitmapFactory.decodeStream(inputStream, null, options);
                            if (inputStream != null) {
                                inputStream.close();
                                inputStream = null;
                            }
                            uri = photoUri; // 使用可用的URI
                        } else {
                            Log.e("IdCardActivity", "photoURI也无法打开输入流");
                            return null;
                        }
                    } catch (Exception ex) {
                        Log.e("IdCardActivity", "photoURI访问失败", ex);
                        return null;
                    }
                } else {
                    // 尝试重新创建临时文件
                    try {
                        // Creates a new empty cache file and registers it with MediaStore, then
                        // goes on only if the file has content; on success photoUri and uri both
                        // move to the new file's provider URI.
                        File tempFile = createImageFile();
                        Log.d("IdCardActivity", "尝试重新创建临时文件: " + tempFile.getAbsolutePath());

                        // 重新保存到图库
                        saveToGallery(tempFile);

                        // 检查文件是否存在且非空
                        if (tempFile.exists() && tempFile.length() > 0) {
                            Log.d("IdCardActivity", "重新创建的文件存在");
                            // 使用新创建的文件URI重新解码
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(tempFile.getAbsolutePath(), options);
                            Uri newUri = FileProvider.getUriForFile(this, "com.mydomain.provider", tempFile);
                            photoUri = newUri; // 更新photoUri
                            uri = newUri; // 使用新的URI
                        } else {
                            Log.e("IdCardActivity", "重新创建的文件不存在或为空");
                            return null;
                        }
                    } catch (Exception ex) {
                        Log.e("IdCardActivity", "重新创建文件失败", ex);
                        return null;
                    }
                }
            } catch (Exception e) {
                // Any other failure of the bounds pass, such as a SecurityException from the
                // resolver, ends the decode with null.
                Log.e("IdCardActivity", "获取图片尺寸失败", e);
                return null;
            }

            // Sample size from whichever bounds pass succeeded, using the same rule as the file
            // route.
            int scale = 1;
            int height = options.outHeight;
            int width = options.outWidth;
            if (height > MAX_HEIGHT || width > MAX_WIDTH) {
                final int heightRatio = height / 2;
                final int widthRatio = width / 2;
                while ((heightRatio / scale) >= MAX_HEIGHT
                        && (widthRatio / scale) >= MAX_WIDTH) {
                    scale *= 2;
                }
            }

            options.inJustDecodeBounds = false;
            options.inSampleSize = scale;
            options.inPreferredConfig = Bitmap.Config.RGB_565;  // 使用RGB_565减少内存占用
            options.inPurgeable = true;
            options.inInputShareable = true;

            try {
                // Pixel pass on a fresh stream; uri may by now be photoUri or the rebuilt file
                // URI.
                inputStream = getContentResolver().openInputStream(uri);

                // 再次检查输入流
                if (inputStream == null) {
                    // A null stream hands over to decodeFallback with the prepared options, so its
                    // decodes use the same sample size and RGB_565.
                    Log.e("IdCardActivity", "再次尝试打开输入流失败");

                    // 尝试使用备用方法
                    return decodeFallback(uri, options);
                }

                Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                inputStream.close();
                inputStream = null;

                Log.d("IdCardActivity", "解码图片完成，bitmap: " + (bitmap != null ? "成功" : "失败"));
                // A null bitmap here, meaning the stream opened but held no decodable image, is
                // returned without trying the fallbacks.
                return bitmap;
            } catch (FileNotFoundException e) {
                Log.e("IdCardActivity", "再次尝试时文件未找到: " + uri.toString(), e);

                // 使用photoURI作为最后的备选
                if (photoUri != null && !photoUri.equals(uri)) {
                    // Last try against photoUri with the same options; if it throws or opens
                    // nothing, decodeFallback runs on the current uri.
                    Log.d("IdCardActivity", "尝试使用photoURI进行最终解码: " + photoUri.toString());
                    try {
                        inputStream = getContentResolver().openInputStream(photoUri);
                        if (inputStream != null) {
                            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                            inputStream.close();
                            inputStream = null;
                            return bitmap;
                        }
                    } catch (Exception ex) {
                        Log.e("IdCardActivity", "photoURI最终解码失败", ex);
                    }
                }

                // 如果所有方法都失败，使用备用方法
                return decodeFallback(uri, options);
            } catch (Exception e) {
                Log.e("IdCardActivity", "解码图片流失败", e);

                // 使用备用方法
                return decodeFallback(uri, options);
            }
        } catch (Exception e) {
            // Restarts the whole method with photoUri. In that call uri starts equal to photoUri
            // and every later reassignment keeps them equal, so its own catch block does not
            // restart it again.
            Log.e("IdCardActivity", "解码图片失败", e);

            // 最后的努力：尝试使用photoURI作为备选
            if (photoUri != null && !photoUri.equals(uri)) {
                Log.d("IdCardActivity", "发生异常，尝试使用photoURI作为最后的备选: " + photoUri.toString());
                try {
                    return decodeBitmap(photoUri);
                } catch (Exception ex) {
                    Log.e("IdCardActivity", "photoURI作为备选也失败", ex);
                }
            }

            return null;
        }
    }

    /**
     * Applies the EXIF orientation of the image behind uri to bitmap and returns the result. The
     * tag is read from a content stream first, then from the resolved file path; a null uri, no
     * tag source, an orientation other than 90, 180 or 270 degrees, or any exception returns the
     * input unchanged. When a rotated copy is made, the input bitmap is recycled, so callers must
     * use only the returned bitmap.
     */
    public final Bitmap rotateBitmap(Bitmap bitmap, Uri uri) {
        if (uri == null) {
            return bitmap;
        }

        try {
            ExifInterface exif = null;

            // 尝试从 URI 获取 ExifInterface
            if ("content".equals(uri.getScheme())) {
                // try-with-resources closes the stream even if ExifInterface throws; that
                // IOException goes to the outer catch, so the file-path route is then skipped.
                try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
                    if (inputStream != null) {
                        exif = new ExifInterface(inputStream);
                    } else {
                        // 输入流为空，稍后尝试使用文件路径
                        exif = null;
                    }
                }
            }

            // 如果 URI 方式获取不到，尝试从文件路径获取
            if (exif == null) {
                File file = null;
                String path = getRealPathFromUri(uri);
                // Covers file URIs and content URIs that getRealPathFromUri can map to an existing
                // file.
                if (path != null && (file = new File(path)).exists()) {
                    exif = new ExifInterface(file.getAbsolutePath());
                } else {
                    // 文件路径无效，直接使用原图
                    exif = null;
                }
            }

            // 如果还是获取不到，直接使用原图
            if (exif == null) {
                return bitmap;
            }

            // A missing tag reads as ORIENTATION_UNDEFINED and lands in the default branch, as do
            // mirrored orientations.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            Matrix matrix = new Matrix();

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.postRotate(270);
                    break;
                default:
                    return bitmap;
            }

            // 创建旋转后的 Bitmap
            Bitmap rotatedBitmap = Bitmap.createBitmap(
                    bitmap,
                    0,
                    0,
                    bitmap.getWidth(),
                    bitmap.getHeight(),
                    matrix,
                    true
            );

            // 回收原始 Bitmap
            if (rotatedBitmap != bitmap) {
                // Recycled only when createBitmap returned a new object, since recycling the
                // returned instance would leave nothing to draw.
                bitmap.recycle();
            }

            return rotatedBitmap;

        } catch (Exception e) {
            Log.e("IdCardActivity", "旋转图片失败", e);
            return bitmap; // 安全降级：返回原始Bitmap
        }
    }

    /**
     * Handles the camera result for request 101 (front) and 102 (back) with the same steps. The
     * image is read from photoUri, which startCamera set before launch and the saved state
     * restores after recreation; only when it is null is the Intent's data URI used. The URI is
     * checked, repaired if needed, decoded, rotated and shown, and the side's path is stored.
     * Other request codes change nothing, and non-OK results are only logged.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("IdCardActivity", "onActivityResult - requestCode: " + requestCode + ", resultCode: " + resultCode);

        if (resultCode == RESULT_OK) {
            Log.d("IdCardActivity", "拍照成功，photoURI: " + photoUri);

            if (requestCode == 101) {
                try {
                    // 优先使用photoURI，为空时从Intent中获取
                    if (photoUri == null) {
                        Log.e("IdCardActivity", "photoURI为空，尝试从Intent中获取");
                        if (data != null && data.getData() != null) {
                            photoUri = data.getData();
                            Log.d("IdCardActivity", "从Intent获取URI: " + photoUri);
                        } else {
                            Log.e("IdCardActivity", "无法获取图片URI");
                            Toast.makeText(this, "无法获取图片URI", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    // 验证URI的可访问性
                    if (isUriAccessible(photoUri)) {
                        Log.d("IdCardActivity", "URI可访问: " + photoUri);
                    } else {
                        Log.w("IdCardActivity", "URI可能无法访问: " + photoUri);
                        // 尝试修复或创建替代方案
                        photoUri = repairOrCreateUri(photoUri);
                        // repairOrCreateUri may hand back the URI of a new empty file, which has
                        // already replaced photoUri; only a null result stops here.
                        if (photoUri == null) {
                            Log.e("IdCardActivity", "无法修复或创建替代URI");
                            Toast.makeText(this, "无法访问拍摄的照片", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    if (photoUri != null) {
                        Log.d("IdCardActivity", "加载正面图片: " + photoUri.toString());

                        if (frontImage == null) {
                            Log.e("IdCardActivity", "ivBtnFront未初始化");
                            return;
                        }

                        // decodeBitmap may itself replace photoUri, so the rotate and path steps
                        // below read the possibly updated URI.
                        Bitmap bitmap = decodeBitmap(photoUri);
                        if (bitmap != null) {
                            bitmap = rotateBitmap(bitmap, photoUri);
                            frontImage.setImageBitmap(bitmap);
                            // 记录文件路径，无法获取时使用URI字符串
                            String realPath = getRealPathFromUri(photoUri);
                            // frontPath holds a filesystem path: the resolved one, otherwise a copy
                            // of the content in the cache. Merge and restoreImages need a path.
                            frontPath = realPath == null ? copyToCache(photoUri) : realPath;
                            Log.d("IdCardActivity", "正面图片已显示，路径: " + frontPath);
                        } else {
                            Log.e("IdCardActivity", "无法解码bitmap，尝试备选加载方案");

                            // 尝试备选加载方案
                            Bitmap backupBitmap = loadBitmapFallback(photoUri);
                            // The fallback loader decodes at full resolution without sampling,
                            // then gets the same EXIF rotation.
                            if (backupBitmap != null) {
                                backupBitmap = rotateBitmap(backupBitmap, photoUri);
                                frontImage.setImageBitmap(backupBitmap);
                                // After the fallback loader succeeds a cache copy of the content
                                // is stored as the path.
                                frontPath = copyToCache(photoUri);
                                Log.d("IdCardActivity", "备选方案加载正面图片成功");
                            } else {
                                Toast.makeText(this, "无法解码图片", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Log.e("IdCardActivity", "photoURI为空");
                        Toast.makeText(this, "图片URI为空", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("IdCardActivity", "加载正面图片出错", e);
                    // Covers decode errors and a failed cache copy, whose IOException from
                    // copyToCache lands here; the dialog offers a retry for side 1.
                    showErrorDialog(e, 1);
                }
            } else if (requestCode == 102) {
                // 类似的处理逻辑应用于反面照片
                try {
                    if (photoUri == null) {
                        Log.e("IdCardActivity", "photoURI为空，尝试从Intent中获取");
                        if (data != null && data.getData() != null) {
                            photoUri = data.getData();
                            Log.d("IdCardActivity", "从Intent获取URI: " + photoUri);
                        } else {
                            Log.e("IdCardActivity", "无法获取图片URI");
                            Toast.makeText(this, "无法获取图片URI", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    // 验证URI的可访问性
                    if (isUriAccessible(photoUri)) {
                        Log.d("IdCardActivity", "URI可访问: " + photoUri);
                    } else {
                        Log.w("IdCardActivity", "URI可能无法访问: " + photoUri);
                        // 尝试修复或创建替代方案
                        photoUri = repairOrCreateUri(photoUri);
                        if (photoUri == null) {
                            Log.e("IdCardActivity", "无法修复或创建替代URI");
                            Toast.makeText(this, "无法访问拍摄的照片", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    if (photoUri != null) {
                        Log.d("IdCardActivity", "加载反面图片: " + photoUri.toString());

                        if (endImage == null) {
                            Log.e("IdCardActivity", "ivBtnEnd未初始化");
                            return;
                        }

                        Bitmap bitmap = decodeBitmap(photoUri);
                        if (bitmap != null) {
                            bitmap = rotateBitmap(bitmap, photoUri);
                            endImage.setImageBitmap(bitmap);
                            // 记录文件路径，无法获取时使用URI字符串
                            String realPath = getRealPathFromUri(photoUri);
                            // Same rule as frontPath: a resolved path, otherwise a cache copy of
                            // the content.
                            endPath = realPath == null ? copyToCache(photoUri) : realPath;
                            Log.d("IdCardActivity", "反面图片已显示，路径: " + endPath);
                        } else {
                            Log.e("IdCardActivity", "无法解码bitmap，尝试备选加载方案");

                            // 尝试备选加载方案
                            Bitmap backupBitmap = loadBitmapFallback(photoUri);
                            if (backupBitmap != null) {
                                backupBitmap = rotateBitmap(backupBitmap, photoUri);
                                endImage.setImageBitmap(backupBitmap);
                                endPath = copyToCache(photoUri);
                                Log.d("IdCardActivity", "备选方案加载反面图片成功");
                            } else {
                                Toast.makeText(this, "无法解码图片", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Log.e("IdCardActivity", "photoURI为空");
                        Toast.makeText(this, "图片URI为空", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Same error dialog as the front, here for side 2.
                    showErrorDialog(e, 2);
                }
            }
        } else {
            // The image view, the path and photoUri keep their current values; photoUri still
            // names the file created for this shot.
            Log.d("IdCardActivity", resultCode == RESULT_CANCELED ? "拍照被取消" : "拍照失败，resultCode: " + resultCode);
        }
    }

    /**
     * True when the resolver can open a stream on the URI, which is closed at once, or when a file
     * URI names an existing readable file. An empty file counts as accessible, and null gives
     * false.
     */
    public final boolean isUriAccessible(Uri uri) {
        if (uri == null) return false;

        ContentResolver resolver = getContentResolver();
        try {
            // 尝试打开输入流来验证可访问性
            InputStream stream = resolver.openInputStream(uri);
            if (stream != null) {
                stream.close();
                return true;
            }
        } catch (Exception e) {
            Log.w("IdCardActivity", "检查URI可访问性时出错: " + uri, e);
        }

        // 检查文件是否存在
        if ("file".equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            return file.exists() && file.canRead();
        }

        return false;
    }

    /**
     * Turns an unreadable URI into one served by this app's FileProvider. A content URI that
     * resolves to an existing file is re-wrapped with getUriForFile, which throws for files
     * outside the provider's configured paths; that error is logged and the second route runs. The
     * second route creates an empty file in the cache's camera folder and returns its URI, so the
     * original picture is not carried over. Null comes back only when both routes fail.
     */
    public final Uri repairOrCreateUri(Uri originalUri) {
        Log.d("IdCardActivity", "尝试修复或创建替代URI");

        // 尝试从原始URI提取路径信息
        if (originalUri != null && "content".equals(originalUri.getScheme())) {
            String path = getRealPathFromUri(originalUri);
            if (path != null) {
                File file = new File(path);
                if (file.exists()) {
                    try {
                        Uri fileUri = FileProvider.getUriForFile(this, "com.mydomain.provider", file);
                        Log.d("IdCardActivity", "已修复URI: " + fileUri);
                        return fileUri;
                    } catch (Exception e) {
                        Log.w("IdCardActivity", "修复URI失败", e);
                    }
                }
            }
        }

        // 尝试创建新的临时文件
        try {
            File newFile = createFallbackImageFile();
            Uri newUri = FileProvider.getUriForFile(this, "com.mydomain.provider", newFile);
            Log.d("IdCardActivity", "已创建替代URI: " + newUri);
            return newUri;
        } catch (Exception e) {
            Log.w("IdCardActivity", "创建替代URI失败", e);
        }

        return null;
    }

    /**
     * Tries three full-size decodes in order: MediaStore.Images.Media.getBitmap, a plain stream
     * decode, and, for content URIs, a copy into a temp file in the cache root that is then
     * decoded from disk. The first route that does not throw wins, even if its bitmap is null; a
     * null uri or three failures give null. No sampling is applied, so large photos decode at full
     * resolution.
     */
    public final Bitmap loadBitmapFallback(Uri uri) {
        if (uri == null) return null;

        Log.d("IdCardActivity", "使用备选方法加载位图: " + uri);

        // 方法1: 直接通过ContentResolver获取
        try {
            ContentResolver resolver = getContentResolver();
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(resolver, uri);
            Log.d("IdCardActivity", "备选方法1加载成功");
            return bitmap;
        } catch (Exception e) {
            Log.w("IdCardActivity", "备选方法1失败", e);
        }

        // 方法2: 使用BitmapFactory直接解码
        try {
            InputStream input = getContentResolver().openInputStream(uri);
            if (input != null) {
                Bitmap bitmap = BitmapFactory.decodeStream(input);
                input.close();
                Log.d("IdCardActivity", "备选方法2加载成功");
                return bitmap;
            }
        } catch (Exception e) {
            Log.w("IdCardActivity", "备选方法2失败", e);
        }

        // 方法3: 如果是内容URI，尝试创建临时文件
        if ("content".equals(uri.getScheme())) {
            try {
                File tempFile = File.createTempFile("temp_image", ".jpg", getCacheDir());
                copyUriToFile(uri, tempFile);
                Bitmap bitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
                Log.d("IdCardActivity", "备选方法3加载成功");
                return bitmap;
            } catch (Exception e) {
                Log.w("IdCardActivity", "备选方法3失败", e);
            }
        }

        return null;
    }

    /**
     * Copies the content behind the URI into a new capture file in the cache and returns its path.
     */
    public final String copyToCache(Uri uri) throws IOException {
        // Each call creates a new file, so repeated captures and retries leave copies in the cache
        // until the next fresh start empties it.
        File file = createImageFile();
        copyUriToFile(uri, file);
        return file.getAbsolutePath();
    }

    /**
     * Streams the URI's content into outputFile in 4 KB chunks, replacing any previous content of
     * the file. A URI the resolver cannot open throws IOException; a failure mid-copy leaves the
     * bytes written so far in the file. Both streams are closed in finally and close errors are
     * ignored.
     */
    public final void copyUriToFile(Uri uri, File outputFile) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            inputStream = getContentResolver().openInputStream(uri);
            if (inputStream == null) {
                throw new IOException("无法打开URI输入流: " + uri.toString());
            }

            outputStream = new FileOutputStream(outputFile);
            byte[] buffer = new byte[4096];
            int bytesRead;
            // read returns -1 at end of stream; only bytesRead bytes of each chunk are written, so
            // a short final chunk adds no stale bytes from the buffer.
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }

            Log.d("IdCardActivity", "成功将URI内容复制到文件: " +
                    outputFile.getAbsolutePath());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // 忽略关闭异常
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    // 忽略关闭异常
                }
            }
        }
    }

    /**
     * Maps a URI to a filesystem path, or null. file URIs return their path. For this app's own
     * provider authority it takes the file name from DocumentFile or the last path segment and
     * looks for it directly in the external cache root, then the internal cache root, so files in
     * subfolders such as cache/camera are not found that way. Content URIs still unresolved then
     * query the MediaStore DATA column. Every failure is logged and gives null.
     */
    public final String getRealPathFromUri(Uri uri) {
        if (uri == null) return null;

        try {
            // file URI 直接返回路径
            if ("file".equals(uri.getScheme())) {
                return uri.getPath();
            }

            if ("content".equals(uri.getScheme())) {
                // 检查是否是我们自己的FileProvider URI
                if (uri.getAuthority() != null && uri.getAuthority().equals("com.mydomain.provider")) {
                    // 这是我们自己的FileProvider URI，直接尝试获取文件名
                    String fileName = null;

                    // 尝试获取文件名
                    try {
                        DocumentFile docFile = DocumentFile.fromSingleUri(this, uri);
                        if (docFile != null && docFile.exists()) {
                            fileName = docFile.getName();
                        } else {
                            // 如果DocumentFile不能工作，尝试从路径获取
                            String path = uri.getPath();
                            if (path != null) {
                                int lastSlash = path.lastIndexOf('/');
                                // A path ending in "/" yields no name, leaving fileName null and
                                // skipping the cache lookup; a path ending in "/pics/a.jpg" yields
                                // "a.jpg".
                                if (lastSlash != -1 && lastSlash < path.length() - 1) {
                                    fileName = path.substring(lastSlash + 1);
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e("IdCardActivity", "获取文件名失败", e);
                        fileName = null;
                    }

                    if (fileName != null) {
                        // 尝试在外部缓存目录中查找
                        File externalCacheDir = getExternalCacheDir();
                        if (externalCacheDir != null) {
                            File file = new File(externalCacheDir, fileName);
                            if (file.exists()) {
                                return file.getAbsolutePath();
                            }
                        }

                        File cacheDir = getCacheDir();
                        File file = new File(cacheDir, fileName);
                        if (file.exists()) {
                            return file.getAbsolutePath();
                        }
                    }
                }

                // 通过_data列获取
                try {
                    String[] projection = {MediaStore.Images.Media.DATA};
                    try (Cursor cursor = this.getContentResolver().query(uri, projection, null, null, null)) {
                        if (cursor != null && cursor.moveToFirst()) {
                            // Only the first row is read; a missing DATA column gives index -1 and
                            // falls through to null.
                            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                            if (columnIndex != -1) {
                                return cursor.getString(columnIndex);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.d("IdCardActivity", "MediaStore查询失败，尝试其他方法", e);
                }
            }
        } catch (Exception e) {
            Log.e("IdCardActivity", "获取真实路径失败", e);
        }

        return null;
    }

    /**
     * 递归删除目录及其内容
     */
    public static boolean deleteRecursive(File file) {
        // Deletes a file or a folder tree depth first and reports success. A folder's children go
        // first, then the folder itself; the first child that fails stops the walk and returns
        // false, leaving that child, its later siblings and the folder behind. A path that is
        // neither file nor folder, such as one that does not exist, returns false.
        if (file.isDirectory()) {
            String[] children = file.list();
            // list returns null on an I/O error; the children are then skipped, and deleting the
            // folder fails if it still has entries.
            if (children != null) {
                for (String child : children) {
                    boolean success = deleteRecursive(new File(file, child));
                    if (!success) {
                        return false;
                    }
                }
            }
            return file.delete();
        } else if (file.isFile()) {
            return file.delete();
        }
        return false;
    }


    @Override
    public final int getLayoutId() {
        return R.layout.activity_id_card;

    }

    /**
     * Finds the two image views and four buttons by ID; the image views get no listener here.
     */
    @Override
    public final void initViews() {
        // 初始化视图
        frontImage = findViewById(R.id.img_front);
        endImage = findViewById(R.id.img_end);
        frontButton = findViewById(R.id.btn_front);
        endButton = findViewById(R.id.btn_end);
        mergeButton = findViewById(R.id.btn_merge);
        shareButton = findViewById(R.id.btn_share);

        // 设置点击事件监听器
        frontButton.setOnClickListener(new IdCardPageOneClickListener(this));
        endButton.setOnClickListener(new IdCardPageTwoClickListener(this));
        mergeButton.setOnClickListener(new IdCardMergeAndUploadClickListener(this));
        shareButton.setOnClickListener(new IdCardShareDirectListener(this));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // BaseActivity runs initViews, then initData, which sets new listeners on the same views.
        // The listeners from initData are the ones that stay in effect.
        recreated = savedInstanceState != null;
        // recreated is assigned before this call because the base onCreate runs initData, which
        // reads it to decide whether to empty the cache folders holding the restored files.
        super.onCreate(savedInstanceState);

        // onRestoreInstanceState later repeats this same restore, so on recreation each saved
        // image is decoded and drawn twice.
        if (savedInstanceState != null) {
            frontPath = savedInstanceState.getString("front_path", "");
            endPath = savedInstanceState.getString("end_path", "");

            String photoUriString = savedInstanceState.getString("photo_uri");
            if (photoUriString != null) {
                photoUri = Uri.parse(photoUriString);
            }

            // 恢复图片显示
            restoreImages();
        }
    }

    @Override
    public final void onDestroy() {
        // Cancelled before the superclass teardown so the task stops while the activity is still
        // intact.
        backgroundTask.cancel();
        super.onDestroy();
    }

    /**
     * Returns true for every item, so all menu selections count as handled; only home has an
     * effect.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish(); // 点击返回按钮时关闭页面
        }
        return true;
    }

    @Override
    public final void onPause() {
        // Pairs with the onPageStart call in onResume under the same "IdCard" name.
        PageTracker.onPageEnd(getApplicationContext(), "IdCard");

        super.onPause();
    }

    /**
     * Called after onStart only when there is saved state, so the bundle is not null here; the
     * keys match those written in onSaveInstanceState.
     */
    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        frontPath = savedInstanceState.getString("front_path", "");
        endPath = savedInstanceState.getString("end_path", "");

        String photoUriString = savedInstanceState.getString("photo_uri");
        if (photoUriString != null) {
            photoUri = Uri.parse(photoUriString);
        }

        restoreImages();
    }

    @Override
    public final void onResume() {
        // Pairs with the onPageEnd call in onPause under the same "IdCard" name.
        PageTracker.onPageStart(getApplicationContext(), "IdCard");

        super.onResume();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Paths are saved even when empty; photoUri is left out when null, so a restore then
        // leaves it null.
        outState.putString("front_path", frontPath);
        outState.putString("end_path", endPath);

        if (photoUri != null) {
            outState.putString("photo_uri", photoUri.toString());
        }
    }

    // 启动相机拍照，side: 1=正面照, 2=反面照
    public final void startCamera(int side) {
        // Launches the camera for one side, writing into a fresh cache file. The file comes from
        // createImageFile, or createFallbackImageFile when that throws; its FileProvider URI is
        // stored in photoUri, granted read and write access and passed as EXTRA_OUTPUT, then the
        // camera starts with request 101 for side 1 or 102 for side 2. Without a camera app or on
        // any error a toast is shown and nothing is launched.
        Log.d("IdCardActivity", "准备启动相机，类型: " + side);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // 确保有相机应用可以处理该Intent
        if (intent.resolveActivity(getPackageManager()) != null) {
            // 创建图片文件
            File photoFile;
            try {
                photoFile = createImageFile();

                // 验证文件是否存在
                if (photoFile.exists() && photoFile.length() > 0) {
                    Log.d("IdCardActivity", "创建图片文件成功: " + photoFile.getAbsolutePath());
                    Log.d("IdCardActivity", "文件大小: " + photoFile.length() + " bytes");
                } else {
                    // createTempFile leaves a zero-length file, so before the camera writes to it
                    // this branch runs; it only affects logging.
                    Log.w("IdCardActivity", "创建的文件不存在或为空: " + photoFile.getAbsolutePath());
                }

            } catch (IOException ex) {
                Log.e("IdCardActivity", "无法创建图片文件", ex);
                // The toast is shown even when the fallback file below succeeds.
                Toast.makeText(this, "无法创建图片文件: " + ex.getMessage(), Toast.LENGTH_SHORT).show();

                // 尝试创建备用文件
                try {
                    photoFile = createFallbackImageFile();
                    Log.d("IdCardActivity", "备用方案 - 创建图片文件成功: " + photoFile.getAbsolutePath());
                } catch (Exception e) {
                    Log.e("IdCardActivity", "备用方案也失败", e);
                    return;
                }
            }

            // 确保文件的父目录存在
            try {
                // The parent folder normally exists after createTempFile; photoUri is set before
                // launch because onActivityResult reads it, not the returned Intent, to find the
                // picture.
                File parentDir = photoFile.getParentFile();
                if (parentDir != null && !parentDir.exists()) {
                    parentDir.mkdirs();
                    Log.d("IdCardActivity", "已创建父目录: " + parentDir.getAbsolutePath());
                }

                // 使用FileProvider获取URI
                photoUri = FileProvider.getUriForFile(
                        this,
                        "com.mydomain.provider",
                        photoFile
                );

                Log.d("IdCardActivity", "创建URI成功: " + photoUri.toString());

                // 授予临时权限
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                // 授予URI权限给所有可能接收Intent的应用
                List<ResolveInfo> resInfoList =
                        getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                // Beyond the Intent flags, each package that can handle the capture Intent gets an
                // explicit grant on the URI, so whichever camera app runs can write to it.
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    grantUriPermission(packageName, photoUri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }

                // 将URI附加到Intent中
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

                // 启动相机
                switch (side) {
                    // Any other side value launches nothing, though photoUri has already moved to
                    // the new file.
                    case 1:
                        startActivityForResult(intent, 101);
                        Log.d("IdCardActivity", "启动相机拍摄正面照");
                        break;

                    case 2:
                        startActivityForResult(intent, 102);
                        Log.d("IdCardActivity", "启动相机拍摄反面照");
                        break;
                }

            } catch (Exception ex) {
                Log.e("IdCardActivity", "启动相机出错", ex);
                Toast.makeText(this, "启动相机失败: " + ex.getMessage(), Toast.LENGTH_SHORT).show();
            }

        } else {
            Log.e("IdCardActivity", "没有找到相机应用");
            Toast.makeText(this, "没有找到相机应用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 带权限检查的拍照方法
     */
    public final void startCaptureWithPermission(int side) {
        // 保存当前拍摄的一面，供权限回调使用
        pendingSide = side;

        // 首先检查相机权限
        boolean hasCameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        // Checks the camera permission first, then storage: through the shared PermissionManager
        // when one exists, otherwise READ_MEDIA_IMAGES on Android 13 and later or
        // READ_EXTERNAL_STORAGE below. Each missing permission is requested and the method returns
        // with pendingSide still holding the side; onRequestPermissionsResult resumes from there.
        // Only when all checks pass does startCamera run and pendingSide go back to -1.
        if (!hasCameraPermission) {
            // Uses PermissionManager.REQUEST_CODE, the same code onRequestPermissionsResult
            // filters on, so the answer comes back to this screen.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PermissionManager.REQUEST_CODE);
            return;
        }

        if (AppConfig.permissionManager != null) {
            boolean shouldInitPermissionManager = !AppConfig.permissionManager.isPermissionGranted();

            if (shouldInitPermissionManager) {
                // Asked on behalf of this screen (the shared manager may hold MainActivity), so the
                // result comes back to onRequestPermissionsResult here and resumes the capture.
                new PermissionManager(this, new PermissionPresenter(15, this)).requestPermission();
                // pendingSide stays set on every early return here, so a later permission
                // result can resume the capture.
                return;
            }
        } else {
            // 权限管理器未初始化，直接检查存储权限
            boolean hasStoragePermission;
            // TIRAMISU is API 33, where READ_MEDIA_IMAGES takes over image reads from
            // READ_EXTERNAL_STORAGE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Android 13+
                hasStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
                if (!hasStoragePermission) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, PermissionManager.REQUEST_CODE);
                    return;
                }
            } else {
                // Android 12及以下
                hasStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                if (!hasStoragePermission) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PermissionManager.REQUEST_CODE);
                    return;
                }
            }
        }

        // 权限检查通过，开始拍照
        startCamera(side);
        // 重置待处理请求
        pendingSide = -1;
    }

    /**
     * 处理权限请求结果
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only results with PermissionManager.REQUEST_CODE are handled. When CAMERA is among them,
        // a grant launches the camera for pendingSide and a denial shows a dialog leading to
        // settings; either way pendingSide is cleared. Otherwise, when every result is granted and
        // a side is pending, the checks rerun through startCaptureWithPermission to ask for what
        // is still missing.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionManager.REQUEST_CODE) {
            boolean cameraRequested = false;
            boolean hasCameraPermission = false;

            // 找到相机权限并检查结果
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(Manifest.permission.CAMERA)) {
                    hasCameraPermission = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                    cameraRequested = true;
                    break;
                }
            }

            if (cameraRequested) {
                // A grant calls startCamera directly for the pending side, without running the
                // storage checks of startCaptureWithPermission again.
                if (hasCameraPermission) {
                    // 权限已授予，开始拍照
                    if (pendingSide != -1) {
                        startCamera(pendingSide);
                    }
                } else {
                    // 用户拒绝了权限，显示友好的提示
                    // 显示权限说明对话框
                    new AlertDialog.Builder(this)
                            .setTitle("权限需要")
                            .setMessage("请在设置中手动开启相机权限，以使用身份证扫描功能。\n\n点击\"去设置\"按钮前往应用权限设置页面。")
                            .setPositiveButton("去设置", new OpenSettingsListener(0, this))
                            .setNegativeButton("取消", null)
                            .show();
                }
                // 重置待处理请求
                pendingSide = -1;
            } else {
                // 处理其他权限（如存储权限）的请求结果
                boolean allGranted = true;
                // An empty result array, as when a request is interrupted, leaves allGranted true,
                // so a pending capture reruns the checks.
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        break;
                    }
                }

                // A storage denial shows nothing and leaves pendingSide set.
                if (allGranted && pendingSide != -1) {
                    startCaptureWithPermission(pendingSide);
                }
            }
        }
    }

    /**
     * 显示错误信息对话框，并提供重试选项
     */
    public final void showErrorDialog(Exception ex, int side) {
        // Shows the exception message as a toast, then a dialog whose confirm button gets a
        // RetryLoadListener for the same side. ex.getMessage may be null, which simply appears as
        // "null" in the text.
        Log.d("IdCardActivity", "尝试备选异常处理方法");
        String errorMessage = "处理照片失败: " + ex.getMessage();
        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();

        // Missing-file errors, a FileNotFoundException or a message containing ENOENT, get the
        // retake dialog with mode 0; all others get the retry dialog with mode 1.
        if (ex instanceof FileNotFoundException || errorMessage.contains("ENOENT")) {
            // 特殊处理文件不存在的错误
            new AlertDialog.Builder(this)
                    .setTitle("照片访问失败")
                    .setMessage("无法访问拍摄的照片，请检查存储权限后重新拍摄。")
                    .setPositiveButton("重新拍摄", new RetryLoadListener(this, side, 0))
                    .setNegativeButton("取消", null)
                    .show();
        } else {
            // 一般性错误处理
            new AlertDialog.Builder(this)
                    .setTitle("处理失败")
                    .setMessage("处理照片时出错，是否重试？")
                    .setPositiveButton("重试", new RetryLoadListener(this, side, 1))
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    /**
     * Redraws each side whose path is non-empty, whose file exists and whose view is bound, using
     * the same decode and rotate steps as a new capture. One try block covers both sides, so an
     * error on the front also skips the back.
     */
    public final void restoreImages() {
        try {
            if (!TextUtils.isEmpty(frontPath) && frontImage != null) {
                File frontFile = new File(frontPath);

                if (frontFile.exists()) {
                    Log.d("IdCardActivity", "恢复正面图片: " + frontPath);

                    // getUriForFile throws for files outside the provider's configured paths; that
                    // error lands in the catch at the end.
                    Uri frontUri = FileProvider.getUriForFile(
                            this,
                            "com.mydomain.provider",
                            frontFile
                    );

                    // photoUri is set before decoding so decodeBitmap's fallbacks read this side;
                    // after both sides it is left on the back.
                    photoUri = frontUri;
                    Bitmap bitmap = decodeBitmap(photoUri);
                    if (bitmap != null) {
                        bitmap = rotateBitmap(bitmap, photoUri);
                        frontImage.setImageBitmap(bitmap);
                    }
                }
            }

            if (!TextUtils.isEmpty(endPath) && endImage != null) {
                File endFile = new File(endPath);

                if (endFile.exists()) {
                    Log.d("IdCardActivity", "恢复反面图片: " + endPath);

                    Uri endUri = FileProvider.getUriForFile(
                            this,
                            "com.mydomain.provider",
                            endFile
                    );

                    photoUri = endUri;
                    Bitmap bitmap = decodeBitmap(photoUri);
                    if (bitmap != null) {
                        bitmap = rotateBitmap(bitmap, photoUri);
                        endImage.setImageBitmap(bitmap);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("IdCardActivity", "恢复图片失败", e);
        }
    }



    /**
     * Registers an existing file with MediaStore by name, JPEG type and DATA path, then asks the
     * media scanner to index it; the file's bytes are not copied. Any failure is logged and
     * ignored.
     */
    public final void saveToGallery(File imageFile) {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, imageFile.getName());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.DATA, imageFile.getAbsolutePath());

            ContentResolver resolver = getContentResolver();
            // The returned row URI is not used; a failed insert surfaces only as an exception
            // caught below.
            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            // 通知系统更新图库
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile)));

            Log.d("IdCardActivity", "图片已保存到图库并通知更新");
        } catch (Exception e) {
            Log.e("IdCardActivity", "保存图片到图库失败", e);
        }
    }

    /**
     * 备用解码方法，在标准方法失败时使用
     */
    public final Bitmap decodeFallback(Uri uri, BitmapFactory.Options options) {
        // Tries three decodes with the caller's options, so the sample size and RGB_565 setting
        // carry over: the path from getRealPathFromUri, then the MediaStore DATA column, then a
        // fresh cache copy of the URI's content. The first existing source is decoded and its
        // result returned even if null; otherwise null.
        try {
            // 尝试获取真实路径，进行直接的文件解码
            String filePath = getRealPathFromUri(uri);
            if (filePath != null && new File(filePath).exists()) {
                Log.d("IdCardActivity", "使用备用方法 - 直接从文件路径解码: " + filePath);
                return BitmapFactory.decodeFile(filePath, options);
            }

            // 文件路径无效时，尝试使用MediaStore获取文件路径
            Log.d("IdCardActivity", "尝试使用MediaStore获取图片");
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(uri, projection, null, null, null);

            // The cursor is closed on both branches; a missing column or a null path goes on to
            // the temp-file copy below.
            if (cursor != null && cursor.moveToFirst()) {
                // A missing column or a null path goes on to the temp-file copy below.
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                String imagePath = columnIndex == -1 ? null : cursor.getString(columnIndex);
                cursor.close();

                if (imagePath != null && new File(imagePath).exists()) {
                    Log.d("IdCardActivity", "通过MediaStore获取到文件路径: " + imagePath);
                    return BitmapFactory.decodeFile(imagePath, options);
                }
            } else if (cursor != null) {
                cursor.close();
            }

            // 最后尝试将URI内容复制到临时文件并解码
            try {
                // Each call creates a new cache file; an empty copy is skipped, and a failed copy
                // is logged before giving null.
                File file = createImageFile();
                copyUriToFile(uri, file);

                if (file.exists() && file.length() > 0) {
                    Log.d("IdCardActivity", "使用备用方法 - 创建临时文件并解码: " + file.getAbsolutePath());
                    return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                }
            } catch (Exception e) {
                Log.e("IdCardActivity", "创建临时文件并解码失败", e);
            }

            Log.e("IdCardActivity", "所有备用解码方法都失败");
            return null;
        } catch (Exception e) {
            Log.e("IdCardActivity", "备用解码方法发生异常", e);
            return null;
        }
    }

}
