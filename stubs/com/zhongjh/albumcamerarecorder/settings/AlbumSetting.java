/*
 * Stand-in for com.zhongjh.albumcamerarecorder.settings.AlbumSetting of the AlbumCameraRecorderX
 * picker library (published only on JitPack, not to be had here). The replacement picker is the
 * system's, so the album settings are accepted and ignored.
 */
package com.zhongjh.albumcamerarecorder.settings;

import com.zhongjh.common.enums.MimeType;

import java.util.Set;

/** Settings of the picker's album. */
public class AlbumSetting {

    public AlbumSetting(boolean mediaTypeExclusive) {
    }

    public AlbumSetting mimeTypeSet(Set<MimeType> mimeTypes) {
        return this;
    }

    public AlbumSetting countable(boolean countable) {
        return this;
    }

    public AlbumSetting originalEnable(boolean originalEnable) {
        return this;
    }

    public AlbumSetting maxOriginalSize(int maxOriginalSize) {
        return this;
    }
}
