/*
 * One click handler for three buttons on the watermark screen, chosen by type. Each path first
 * needs the shared permission manager's permission. Type 0 opens the system document picker for a
 * PDF with request code 1. Type 1 opens the album and camera picker with request code 2 after a
 * camera permission check. Any other type reads the form into WatermarkSettings and runs
 * WatermarkTask, or shows a short toast explaining why it could not.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import config.AppConfig;
import app.net.OptionsProvider;
import com.example.magictools.PdfAddSignActivity;
import com.zhongjh.albumcamerarecorder.settings.AlbumSetting;
import com.zhongjh.albumcamerarecorder.settings.CameraSetting;
import com.zhongjh.albumcamerarecorder.settings.GlobalSetting;
import com.zhongjh.albumcamerarecorder.settings.MultiMediaSetting;
import com.zhongjh.common.entity.SaveStrategy;
import com.zhongjh.common.enums.MimeType;

import java.lang.reflect.Method;

public final class PdfAddSignClickListener implements View.OnClickListener {
    public final int type;
    public final PdfAddSignActivity activity;

    public PdfAddSignClickListener(PdfAddSignActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String msg;
        switch (type) {
            case 0:
                // Without permission the click only triggers a request; the user has to click
                // again once it is granted.
                if (!AppConfig.permissionManager.isPermissionGranted()) {
                    AppConfig.permissionManager.requestPermission();
                } else {
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("application/pdf");
                    // This pick returns with request code 1; the album and camera picker below
                    // uses 2.
                    activity.startActivityForResult(intent, 1);
                }
                break;

            case 1:
                if (!AppConfig.permissionManager.isPermissionGranted()) {
                    AppConfig.permissionManager.requestPermission();
                } else {
                    // 通过反射检查并申请相机权限
                    try {
                        // The camera permission methods are looked up by name on the manager's
                        // runtime class and invoked reflectively. If lookup or invocation throws,
                        // the error is printed and the picker still opens.
                        Class<?> helperClass = AppConfig.permissionManager.getClass();
                        Method hasCameraPermission = helperClass.getDeclaredMethod("hasCameraPermission");
                        Method requestCameraPermission = helperClass.getDeclaredMethod("requestCameraPermission");
                        hasCameraPermission.setAccessible(true);
                        requestCameraPermission.setAccessible(true);
                        // When camera permission is missing, it is requested and the click ends
                        // without opening the picker.
                        if (!(Boolean) hasCameraPermission.invoke(AppConfig.permissionManager)) {
                            requestCameraPermission.invoke(AppConfig.permissionManager);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    CameraSetting cameraSetting = new CameraSetting();
                    cameraSetting.mimeTypeSet(MimeType.ofAll());
                    // The album is built with false in its constructor, counts selections and
                    // allows originals, with maxOriginalSize set to 10.
                    AlbumSetting albumSetting = new AlbumSetting(false).mimeTypeSet(MimeType.ofAll()).countable(true)
                            .originalEnable(true).maxOriginalSize(10);
                    GlobalSetting globalSetting = MultiMediaSetting.from(activity).choose(MimeType.ofAll());
                    globalSetting.cameraSetting(cameraSetting);
                    globalSetting.albumSetting(albumSetting);
                    // The save strategy uses the same provider authority that the ID card screen
                    // uses for its FileProvider URIs.
                    globalSetting.allStrategy(new SaveStrategy(true, "com.mydomain.provider", "com.example.magictools"))
                            .maxSelectablePerMediaType(null, 1, 0, 0, 0, 0, 0).forResult(2);
                }
                break;

            default:
                if (!AppConfig.permissionManager.isPermissionGranted()) {
                    AppConfig.permissionManager.requestPermission();
                    // Unlike types 0 and 1, this path still shows a toast after the request,
                    // saying why the permission is needed.
                    msg = "需要存储权限来保存处理后的PDF文件";
                } else if (activity.pdfUri == null) {
                    msg = "请先选择PDF文件";
                } else {
                    WatermarkSettings settings = new WatermarkSettings();
                    settings.text = activity.watermarkTextEdit.getText().toString().trim();
                    settings.fontSize = activity.textSizeSeekBar.getProgress();
                    // Opacity seek bar progress is divided by 100, e.g. 40 gives an opacity of 0.4f.
                    settings.opacity = activity.opacitySeekBar.getProgress() / 100.0f;
                    settings.angle = activity.rotationSeekBar.getProgress();
                    settings.timestamp = activity.timestampCheckBox.isChecked();
                    int positionIndex = activity.positionSpinner.getSelectedItemPosition();
                    int styleIndex = activity.styleSpinner.getSelectedItemPosition();
                    // A spinner index is used only when it falls within the options array;
                    // otherwise repeat or layout is not set here. Both spinners index into
                    // OptionsProvider.values(4).
                    if ((positionIndex >= 0) && (positionIndex < OptionsProvider.values(4).length)) {
                        settings.repeat = OptionsProvider.values(4)[positionIndex];
                    }
                    if ((styleIndex >= 0) && (styleIndex < OptionsProvider.values(4).length)) {
                        settings.layout = OptionsProvider.values(4)[styleIndex];
                    }

                    settings.imageUri = activity.imageUri;
                    // Spacing is fixed here, not taken from any control.
                    settings.spacing = 0.3f;
                    // The watermark work runs in the task, and the click returns without showing a
                    // toast.
                    new WatermarkTask(activity).execute(new WatermarkSettings[]{settings});
                    return;
                }
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
