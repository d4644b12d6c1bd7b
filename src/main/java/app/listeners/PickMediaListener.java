/*
 * Opens the album and camera picker for ChangeBackground. It uses the request code set by the
 * colour choice, so the result comes back tagged with that code.
 */
package app.listeners;

import android.view.View;

import com.example.magictools.ChangeBackground;
import com.zhongjh.albumcamerarecorder.settings.AlbumSetting;
import com.zhongjh.albumcamerarecorder.settings.CameraSetting;
import com.zhongjh.albumcamerarecorder.settings.GlobalSetting;
import com.zhongjh.albumcamerarecorder.settings.MultiMediaSetting;
import com.zhongjh.common.entity.SaveStrategy;
import com.zhongjh.common.enums.MimeType;

import config.AppConfig;

public final class PickMediaListener implements View.OnClickListener {
    public final ChangeBackground activity;

    public PickMediaListener(ChangeBackground activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        int requestCode = activity.requestCode;
        // The shared AppConfig media flags and progress are reset before each launch, so state
        // from an earlier pick does not carry over.
        AppConfig.mediaProcessed = false;
        AppConfig.mediaSelected = false;
        AppConfig.mediaProgress = 0.0;
        CameraSetting cameraSetting = new CameraSetting();
        cameraSetting.mimeTypeSet(MimeType.ofAll());
        // Camera and album both accept every MIME type; the album numbers its selections and
        // allows original files, up to maxOriginalSize.
        AlbumSetting albumSetting = new AlbumSetting(false).mimeTypeSet(MimeType.ofAll()).countable(true)
                .originalEnable(true).maxOriginalSize(10);
        GlobalSetting globalSetting = MultiMediaSetting.from(activity).choose(MimeType.ofAll());
        globalSetting.cameraSetting(cameraSetting);
        globalSetting.albumSetting(albumSetting);
        // forResult comes last, after all the settings are attached.
        globalSetting.allStrategy(new SaveStrategy(true, "com.mydomain.provider", "com.example.magictools"))
                .maxSelectablePerMediaType(null, 1, 0, 0, 0, 0, 0).forResult(requestCode);
    }
}
