/*
 * Screen offering seven photo styles, each with a left view for the picked photo and a right view
 * for the processed result. openPicker checks permissions and opens an album/camera picker whose
 * result comes back under the style's request code. onActivityResult then takes the single chosen
 * file, builds a key from its MD5 and the request code, uploads it with ServerClient to a path
 * built from both, resets the shared AppConfig task flags, shows the progress dialog and starts
 * the poller. setLeftResultImage and setRightResultImage map a request code to its view and decode
 * selectedImagePath or croppedImagePath into it, and the right-hand one also records the result
 * path in the static imagePaths map.
 */
package com.example.magictools.ui.picture;

import config.AppConfig;

import loader.ServerClient;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;

import com.example.magictools.IdCardActivity;
import com.example.magictools.R;
import com.zhongjh.albumcamerarecorder.settings.AlbumSetting;
import com.zhongjh.albumcamerarecorder.settings.CameraSetting;
import com.zhongjh.albumcamerarecorder.settings.GlobalSetting;
import com.zhongjh.albumcamerarecorder.settings.MultiMediaSetting;
import com.zhongjh.common.entity.LocalFile;
import com.zhongjh.common.entity.SaveStrategy;
import com.zhongjh.common.enums.MimeType;

import app.net.PageTracker;

import app.listeners.DialogButtonListener;
import listeners.ShareButtonClickListener;
import listeners.StyleButtonClickListener;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.listeners.MessageHandler;

import files.FileUtils;

public class PictureFragment extends Fragment {
    /**
     * Static, so all instances share it for the life of the process; it is keyed by request code,
     * so each style keeps only its latest result path.
     */
    public static final HashMap<Integer, String> imagePaths = new HashMap<>();
    public View rootView;
    public ImageView rightCartoonImage; //漫画
    public ImageView rightCartoon3dImage; //3D漫画
    public ImageView rightCartoonHandImage; //手绘漫画
    public ImageView rightCartoonArtImage; //艺术漫画
    public ImageView rightCartoonSketchImage; //素描漫画
    public ImageView rightCartoonDesignImage; //设计风格
    public ImageView rightColorPhotoImage; //黑白照片上色

    public ImageView leftCartoonImage; //漫画
    public ImageView leftCartoon3dImage; //3D漫画
    public ImageView leftCartoonHandImage; //手绘漫画
    public ImageView leftCartoonArtImage; //艺术漫画
    public ImageView leftCartoonSketchImage; //素描漫画
    public ImageView leftCartoonDesignImage; //设计风格
    public ImageView leftColorPhotoImage; //黑白照片上色

    public boolean isProcessing = false;
    /**
     * setRightResultImage decodes this path into the right-hand view and stores it in imagePaths.
     */
    public String croppedImagePath = "";
    /**
     * Set from the picked LocalFile in onActivityResult, then decoded by setLeftResultImage.
     */
    public String selectedImagePath = "";
    public ProgressDialog progressDialog;

    public static AlertDialog warningDialog;
    /**
     * Static, and rebuilt on each onCreateView, so it is tied to the context of the most recently
     * created view.
     */
    public static AlertDialog timeoutDialog;

    public static int selectedMode;


    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.picture_fragment, container, false);
        //初始化右图视图
        rightCartoonImage = rootView.findViewById(R.id.iv_right_cartoon_compound);
        rightCartoon3dImage = rootView.findViewById(R.id.iv_right_3d_cartoon_compound);
        rightCartoonHandImage = rootView.findViewById(R.id.iv_right_cartoon_hand_compound);
        rightCartoonArtImage = rootView.findViewById(R.id.iv_right_cartoon_art_compound);
        rightCartoonSketchImage = rootView.findViewById(R.id.iv_right_cartoon_sketch_compound);
        rightCartoonDesignImage = rootView.findViewById(R.id.iv_right_cartoon_design_compound);
        rightColorPhotoImage = rootView.findViewById(R.id.iv_right_color_photo);
        //初始化左图视图
        leftCartoonImage = rootView.findViewById(R.id.iv_left_cartoon_compound);
        leftCartoon3dImage = rootView.findViewById(R.id.iv_left_3d_cartoon_compound);
        leftCartoonHandImage = rootView.findViewById(R.id.iv_left_cartoon_hand_compound);
        leftCartoonArtImage = rootView.findViewById(R.id.iv_left_cartoon_art_compound);
        leftCartoonSketchImage = rootView.findViewById(R.id.iv_left_cartoon_sketch_compound);
        leftCartoonDesignImage = rootView.findViewById(R.id.iv_left_cartoon_design_compound);
        leftColorPhotoImage = rootView.findViewById(R.id.iv_left_color_photo);

        //绑定点击监听
        bindStyleButton(R.id.btn_cartoon_compound);
        // Each style button gets its own StyleButtonClickListener holding this fragment, and each
        // share button below gets a ShareButtonClickListener in the same way.
        bindStyleButton(R.id.btn_3d_cartoon_compound);
        bindStyleButton(R.id.btn_cartoon_art_compound);
        bindStyleButton(R.id.btn_cartoon_hand_compound);
        bindStyleButton(R.id.btn_cartoon_sketch_compound);
        bindStyleButton(R.id.btn_cartoon_design_compound);
        bindStyleButton(R.id.btn_old_photo);
        bindShareButton(R.id.btn_share_cartoon_compound);
        bindShareButton(R.id.btn_share_3d_cartoon_compound);
        bindShareButton(R.id.btn_share_cartoon_hand_compound);
        bindShareButton(R.id.btn_share_cartoon_art_compound);
        bindShareButton(R.id.btn_share_cartoon_design_compound);
        bindShareButton(R.id.btn_share_cartoon_sketch_compound);
        bindShareButton(R.id.btn_share_color_photo);

        // It is not cancelable, so the back key cannot dismiss it; onActivityResult shows it when
        // an upload starts.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("处理中...");
        progressDialog.setCancelable(false);

        timeoutDialog = new AlertDialog.Builder(getContext())
                .setIcon(R.drawable.my_icon)
                .setTitle("提示：任务处理超时~~")
                .setMessage("1.请重新上传文件\n2.调整文件大小")
                .setNegativeButton("关闭", new DialogButtonListener(2))
                .create();
        // With cancel disabled, the negative button built above is the way this dialog closes.
        timeoutDialog.setCancelable(false);
        return rootView;
    }

    /**
     * 结果回调
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the seven style request codes reach the upload path; request code 500 only logs.
        if (resultCode == Activity.RESULT_OK && PictureFragment.isPictureRequest(requestCode)) {
            ArrayList<InputStream> streams = new ArrayList<>();
            ArrayList<String> fileNames = new ArrayList<>();

            // 判断处理结果
            List<LocalFile> result = MultiMediaSetting.obtainLocalFileResult(data);
            String fileKey = "";
            try {
                // Exactly one file is accepted; zero or several show a toast and nothing is
                // uploaded.
                if (1 == result.size()) { //图片
                    selectedImagePath = result.get(0).getPath();
                    Uri uri = result.get(0).getUri();

                    DocumentFile documentFile = DocumentFile.fromSingleUri(this.getContext(), uri);
                    // If anything after this throws, such as the name or hash lookup, the catch
                    // block closes the streams collected so far and abandons the upload.
                    streams.add(this.getContext().getContentResolver().openInputStream(uri));
                    fileNames.add(documentFile.getName());
                    fileKey = FileUtils.getFileMd5(this.getContext(), uri);
                    // For example, hash "ab12" with request code 3 gives "ab12_3", so the same
                    // photo sent to two styles gets two distinct keys.
                    fileKey = fileKey + "_" + requestCode;
                    Log.e("md5", fileKey);
                } else {
                    Toast.makeText(getContext(), "请选择文件！", Toast.LENGTH_LONG).show();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                IdCardActivity.closeStreams(null, streams);
                return;
            }
            // The format mixes concatenation with %s placeholders and yields
            // serverUrl/phototocartoon/<requestCode>/<fileKey>, for example
            // .../phototocartoon/3/ab12_3.
            String target = String.format("%s/" + "phototocartoon/" + "%s/%s", AppConfig.serverUrl, requestCode, fileKey);
            // Registered before the upload, whose answer marks the task as ready to be polled.
            AppConfig.setTaskKey(fileKey);
            ServerClient.upload(requestCode, this.uploadCallback, target, streams, fileNames);
            // Clears the progress and result flags left by any earlier task before the dialog is
            // shown and the poller starts.
            AppConfig.progress = 0;
            AppConfig.taskFinished = false;
            AppConfig.taskSucceeded = false;
            progressDialog.show();
            // Started last, once the task key, the reset flags and the visible dialog are all in
            // place.
            AppConfig.startPoller(5, this);
        } else if (resultCode == Activity.RESULT_OK && 500 == requestCode) {
            Log.d("@@@授权完成", "授权");
        }
    }

    /**
     * 绑定样式按钮
     *
     * @param id 按钮 id
     */
    public final void bindStyleButton(int id) {
        rootView.findViewById(id).setOnClickListener(new StyleButtonClickListener(this));
    }

    /**
     * 绑定分享按钮
     *
     * @param id 按钮 id
     */
    public final void bindShareButton(int id) {
        rootView.findViewById(id).setOnClickListener(new ShareButtonClickListener(this));
    }

    /**
     * True for each of the seven style codes; any other code, including 500, gives false.
     */
    public static boolean isPictureRequest(int requestCode) {
        return AppConfig.REQUEST_CARTOON == requestCode
                || AppConfig.REQUEST_CARTOON_3D == requestCode
                || AppConfig.REQUEST_CARTOON_ART == requestCode
                || AppConfig.REQUEST_CARTOON_DESIGN == requestCode
                || AppConfig.REQUEST_CARTOON_SKETCH == requestCode
                || AppConfig.REQUEST_CARTOON_HAND == requestCode
                || AppConfig.REQUEST_COLOR_PHOTO == requestCode;
    }

    /**
     * A field initializer, so the handler exists from construction onward, before onCreateView or
     * any upload uses it.
     */
    public final MessageHandler uploadCallback = new MessageHandler(12, this);

    /**
     * 把所选原图显示到对应风格的左侧视图
     */
    public static void setLeftResultImage(PictureFragment pictureFragment, int requestCode) {
        // BitmapFactory.decodeFile returns null when the path cannot be decoded, for example when
        // selectedImagePath is still empty.
        Bitmap pickedImage = BitmapFactory.decodeFile(pictureFragment.selectedImagePath);

        ImageView leftImage = null;
        // Maps each style code to its left view; an unknown code returns before any view is
        // touched.
        if (requestCode == AppConfig.REQUEST_CARTOON) {
            leftImage = pictureFragment.leftCartoonImage;
        } else if (requestCode == AppConfig.REQUEST_CARTOON_3D) {
            leftImage = pictureFragment.leftCartoon3dImage;

        } else if (requestCode == AppConfig.REQUEST_CARTOON_HAND) {
            leftImage = pictureFragment.leftCartoonHandImage;
        } else if (requestCode == AppConfig.REQUEST_CARTOON_ART) {
            leftImage = pictureFragment.leftCartoonArtImage;
        } else if (requestCode == AppConfig.REQUEST_CARTOON_SKETCH) {
            leftImage = pictureFragment.leftCartoonSketchImage;
        } else if (requestCode == AppConfig.REQUEST_CARTOON_DESIGN) {
            leftImage = pictureFragment.leftCartoonDesignImage;
        } else if (requestCode == AppConfig.REQUEST_COLOR_PHOTO) {
            leftImage = pictureFragment.leftColorPhotoImage;
        } else {
            return;
        }
        leftImage.setImageBitmap(pickedImage);
    }

    /**
     * 把处理结果图显示到对应风格的右侧视图，并记录其路径
     */
    public static void setRightResultImage(PictureFragment pictureFragment, int requestCode) {
        Bitmap cropImage = BitmapFactory.decodeFile(pictureFragment.croppedImagePath);

        ImageView rightImage = null;
        if (requestCode == AppConfig.REQUEST_CARTOON) {
            rightImage = pictureFragment.rightCartoonImage;
        } else if (requestCode == AppConfig.REQUEST_CARTOON_3D) {
            rightImage = pictureFragment.rightCartoon3dImage;

        } else if (requestCode == AppConfig.REQUEST_CARTOON_HAND) {
            rightImage = pictureFragment.rightCartoonHandImage;
        } else if (requestCode == AppConfig.REQUEST_CARTOON_ART) {
            rightImage = pictureFragment.rightCartoonArtImage;
        } else if (requestCode == AppConfig.REQUEST_CARTOON_SKETCH) {
            rightImage = pictureFragment.rightCartoonSketchImage;
        } else if (requestCode == AppConfig.REQUEST_CARTOON_DESIGN) {
            rightImage = pictureFragment.rightCartoonDesignImage;
        } else if (requestCode == AppConfig.REQUEST_COLOR_PHOTO) {
            rightImage = pictureFragment.rightColorPhotoImage;
        } else {
            // Unlike the left-hand method, an unknown code still records the path in imagePaths
            // before returning.
            imagePaths.put(requestCode, pictureFragment.croppedImagePath);
            return;
        }
        rightImage.setImageBitmap(cropImage);
        // Each new result for a style replaces that style's earlier entry in the map.
        imagePaths.put(requestCode, pictureFragment.croppedImagePath);
    }


    /**
     * 检查权限后打开相册/相机选择器
     */
    public static void openPicker(PictureFragment pictureFragment, int requestCode) {
        // The flags are cleared before the permission check, so even an attempt that ends in a
        // permission request resets them.
        AppConfig.taskFinished = false;
        AppConfig.taskSucceeded = false;
        if (AppConfig.permissionManager.isPermissionGranted()) {
            try {
                // 通过反射检查相机权限，未授权时先申请
                Class clazz = AppConfig.permissionManager.getClass();
                // getDeclaredMethod finds only methods declared on the manager's runtime class,
                // not inherited ones, and setAccessible lets private ones be invoked.
                Method hasCameraPermissionMethod = clazz.getDeclaredMethod("hasCameraPermission");
                Method requestCameraPermissionMethod = clazz.getDeclaredMethod("requestCameraPermission");
                hasCameraPermissionMethod.setAccessible(true);
                requestCameraPermissionMethod.setAccessible(true);
                Boolean hasCameraPermission = (Boolean) hasCameraPermissionMethod.invoke(AppConfig.permissionManager);
                // When the camera permission is missing, it is requested and the picker stays
                // closed, so the user has to tap again.
                if (!hasCameraPermission.booleanValue()) {
                    requestCameraPermissionMethod.invoke(AppConfig.permissionManager);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            CameraSetting customCameraSetting = new CameraSetting();
            customCameraSetting.mimeTypeSet(MimeType.ofAll());

            // Album picks are countable and allow originals, with maxOriginalSize set to 10.
            AlbumSetting cumstomAlbumSetting = new AlbumSetting(false);
            cumstomAlbumSetting.mimeTypeSet(MimeType.ofAll())
                    .countable(true)
                    .originalEnable(true)
                    .maxOriginalSize(10);


            GlobalSetting globalSetting = MultiMediaSetting.from(pictureFragment).choose(MimeType.ofAll());
            globalSetting.cameraSetting(customCameraSetting);
            globalSetting.albumSetting(cumstomAlbumSetting);
            // The chosen file comes back to onActivityResult under requestCode, where exactly one
            // file is required.
            globalSetting.allStrategy(new SaveStrategy(true, "com.mydomain.provider", "com.example.magictools"))
                    .maxSelectablePerMediaType(null, 1, 0, 0, 0, 0, 0)
                    .forResult(requestCode);
        } else {
            // Without the base permission, only the request is made and no picker opens.
            AppConfig.permissionManager.requestPermission();
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 界面恢复时通知页面统计
     */
    @Override
    public final void onResume() {
        // Reports the page start before the superclass resume, under the same name that onPause
        // reports as the end.
        PageTracker.onPageStart(this.getActivity(), "PictureFragment");
        super.onResume();
    }

    /**
     * 界面暂停时通知页面统计
     */
    @Override
    public final void onPause() {
        PageTracker.onPageEnd(this.getActivity(), "PictureFragment");
        super.onPause();
    }
}
