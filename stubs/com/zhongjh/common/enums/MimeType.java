/*
 * Stand-in for com.zhongjh.common.enums.MimeType of the AlbumCameraRecorderX picker library
 * (published only on JitPack, not to be had here). Only the members the app calls.
 */
package com.zhongjh.common.enums;

import java.util.EnumSet;
import java.util.Set;

/** Kinds of media the picker offers. */
public enum MimeType {
    JPEG("image/jpeg"), PNG("image/png"), GIF("image/gif"), BMP("image/x-ms-bmp"), WEBP("image/webp"),
    MP4("video/mp4"), AAC("audio/aac");

    private final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    /** Every kind. */
    public static Set<MimeType> ofAll() {
        return EnumSet.allOf(MimeType.class);
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }
}
