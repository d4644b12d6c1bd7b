/*
 * Stand-in for com.zhongjh.common.enums.MimeType of the AlbumCameraRecorderX picker library
 * (published only on JitPack, not to be had here). Only the members the app calls.
 */
package com.zhongjh.common.enums;

import java.util.EnumSet;
import java.util.Set;

/** Kinds of media the picker offers. */
public enum MimeType {
    JPEG, PNG, GIF, BMP, WEBP, MP4, AAC;

    /** Every kind. */
    public static Set<MimeType> ofAll() {
        // This gives only the seven kinds declared here, while the library's ofAll covers every
        // kind the library declares, including more video formats.
        return EnumSet.allOf(MimeType.class);
    }
}
