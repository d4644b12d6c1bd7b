/*
 * Stand-in for com.zhongjh.common.entity.SaveStrategy of the AlbumCameraRecorderX picker library
 * (published only on JitPack, not to be had here): where picked or taken media are kept.
 */
package com.zhongjh.common.entity;

/** Where the picker keeps its files: public or not, the FileProvider authority, the folder. */
public class SaveStrategy {

    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public SaveStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
