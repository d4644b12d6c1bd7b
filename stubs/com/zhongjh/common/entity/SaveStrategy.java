/*
 * Stand-in for com.zhongjh.common.entity.SaveStrategy of the AlbumCameraRecorderX picker library
 * (published only on JitPack, not to be had here): where picked or taken media are kept. The
 * replacement picker copies picked files into the app's own storage, so the strategy is ignored.
 */
package com.zhongjh.common.entity;

/** Where the picker keeps its files: public or not, the FileProvider authority, the folder. */
public class SaveStrategy {

    public SaveStrategy(boolean isPublic, String authority, String directory) {
    }
}
