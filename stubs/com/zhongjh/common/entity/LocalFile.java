/*
 * Stand-in for com.zhongjh.common.entity.LocalFile of the AlbumCameraRecorderX picker library
 * (published only on JitPack, not to be had here): one picked file.
 */
package com.zhongjh.common.entity;

import android.net.Uri;

/** A picked file: a Uri it can be read through and its path on the device. */
public class LocalFile {

    /**
     * Only the Uri and the path are kept, while the library's LocalFile also carries more about
     * the file, such as its size and MIME type.
     */
    private final Uri uri;
    private final String path;

    public LocalFile(Uri uri, String path) {
        this.uri = uri;
        this.path = path;
    }

    public Uri getUri() {
        return uri;
    }

    public String getPath() {
        return path;
    }
}
