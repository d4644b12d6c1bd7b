/*
 * Stand-in for com.zhongjh.albumcamerarecorder.settings.GlobalSetting of the AlbumCameraRecorderX
 * picker library (published only on JitPack, not to be had here). forResult opens the system's
 * image picker instead of the library's own album and camera screens; the camera, album and
 * storage settings are accepted and ignored, only the image limit is kept.
 */
package com.zhongjh.albumcamerarecorder.settings;

import android.content.Intent;

import com.zhongjh.common.entity.SaveStrategy;

/** The picker's settings, ending in forResult, which opens it. */
public class GlobalSetting {

    private final MultiMediaSetting owner;
    int maxImage = 1;

    GlobalSetting(MultiMediaSetting owner) {
        this.owner = owner;
    }

    public GlobalSetting cameraSetting(CameraSetting cameraSetting) {
        return this;
    }

    public GlobalSetting albumSetting(AlbumSetting albumSetting) {
        return this;
    }

    public GlobalSetting allStrategy(SaveStrategy saveStrategy) {
        return this;
    }

    /**
     * The most that may be picked: in all, of images, of videos, of audio, and how many of each
     * are picked already. Only images are offered, so the image limit is the one kept.
     */
    public GlobalSetting maxSelectablePerMediaType(Integer maxSelectable, Integer maxImageSelectable,
                                                   Integer maxVideoSelectable, Integer maxAudioSelectable,
                                                   int alreadyImageCount, int alreadyVideoCount,
                                                   int alreadyAudioCount) {
        int max = maxImageSelectable != null ? maxImageSelectable : maxSelectable != null ? maxSelectable : 1;
        maxImage = Math.max(1, max - alreadyImageCount);
        return this;
    }

    /** Opens the system image picker; several images may be picked when the limit is above one. */
    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        MultiMediaSetting.maxImage = maxImage;
        if (maxImage > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        owner.startForResult(intent, requestCode);
    }
}
