/*
 * Stand-in for com.zhongjh.albumcamerarecorder.settings.CameraSetting of the AlbumCameraRecorderX
 * picker library (published only on JitPack, not to be had here). The replacement picker is the
 * system's, so the camera settings are accepted and ignored.
 */
package com.zhongjh.albumcamerarecorder.settings;

import com.zhongjh.common.enums.MimeType;

import java.util.Set;

/** Settings of the picker's camera. */
public class CameraSetting {

    public CameraSetting mimeTypeSet(Set<MimeType> mimeTypes) {
        return this;
    }
}
