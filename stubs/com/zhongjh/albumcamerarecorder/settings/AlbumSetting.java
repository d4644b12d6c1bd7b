/*
 * Stand-in for com.zhongjh.albumcamerarecorder.settings.AlbumSetting of the AlbumCameraRecorderX
 * picker library (published only on JitPack, not to be had here). The replacement picker is the
 * system's, so the album settings are only kept.
 */
package com.zhongjh.albumcamerarecorder.settings;

import com.zhongjh.common.enums.MimeType;

import java.util.Set;

/** Settings of the picker's album. */
public class AlbumSetting {

    final boolean mediaTypeExclusive;
    Set<MimeType> mimeTypes;
    boolean countable;
    boolean originalEnable;
    int maxOriginalSize;

    public AlbumSetting(boolean mediaTypeExclusive) {
        this.mediaTypeExclusive = mediaTypeExclusive;
    }

    public AlbumSetting mimeTypeSet(Set<MimeType> mimeTypes) {
        this.mimeTypes = mimeTypes;
        return this;
    }

    public AlbumSetting countable(boolean countable) {
        this.countable = countable;
        return this;
    }

    public AlbumSetting originalEnable(boolean originalEnable) {
        this.originalEnable = originalEnable;
        return this;
    }

    public AlbumSetting maxOriginalSize(int maxOriginalSize) {
        this.maxOriginalSize = maxOriginalSize;
        return this;
    }
}
