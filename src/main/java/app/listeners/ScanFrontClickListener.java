/*
 * On click, resets the shared upload flags and opens the album-camera picker from the scan page,
 * so that the page receives the chosen files under REQ_SCAN_FILE. Both the camera and the album
 * accept all media types; the album numbers the selections and offers original-size files.
 */
package app.listeners;

import android.util.Log;
import android.view.View;

import com.example.magictools.ScanFilePage;
import com.zhongjh.albumcamerarecorder.settings.AlbumSetting;
import com.zhongjh.albumcamerarecorder.settings.CameraSetting;
import com.zhongjh.albumcamerarecorder.settings.GlobalSetting;
import com.zhongjh.albumcamerarecorder.settings.MultiMediaSetting;
import com.zhongjh.common.entity.SaveStrategy;
import com.zhongjh.common.enums.MimeType;

import config.AppConfig;

/**
 * 扫描正面点击监听器
 */
public final class ScanFrontClickListener implements View.OnClickListener {
    private final ScanFilePage page;

    public ScanFrontClickListener(ScanFilePage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        Log.d("@@@扫描正面", "正面");
        int requestCode = AppConfig.REQ_SCAN_FILE;

        // The flags are reset before the picker opens, so state from an earlier upload does not
        // carry into this one.
        AppConfig.isCancelled = false;
        AppConfig.isUploading = false;
        AppConfig.progress = 0;
        CameraSetting cameraSetting = new CameraSetting();
        cameraSetting.mimeTypeSet(MimeType.ofAll());
        AlbumSetting albumSetting = new AlbumSetting(false);
        albumSetting.mimeTypeSet(MimeType.ofAll())
                .countable(true)
                .originalEnable(true)
                .maxOriginalSize(10);
        GlobalSetting globalSetting = MultiMediaSetting.from(page)
                .choose(MimeType.ofAll());
        globalSetting.cameraSetting(cameraSetting);
        globalSetting.albumSetting(albumSetting);
        // forResult comes last because it launches the picker after all settings are in place; the
        // result returns to the page with requestCode.
        globalSetting.allStrategy(new SaveStrategy(true, "com.mydomain.provider", "com.example.magictools"))
                .maxSelectablePerMediaType(null, 2, 0, 0, 0, 0, 0)
                .forResult(requestCode);
    }
}
