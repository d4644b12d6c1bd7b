/*
 * Mutable settings for one recording. Every field is public and starts at Java's zero, false or
 * null, so an unset limit means no limit.
 */
package camera;

import android.location.Location;

import java.io.File;

/**
 * The settings of one video snapshot.
 */
public final class SnapshotRequest {
    public File file;
    public boolean snapshot;
    public Location location;
    public int facing;
    public boolean audio;
    public int videoBitRate;
    public int audioBitRate;
    /** In milliseconds, 0 for no limit. */
    public int maxDuration;
    /** In bytes, 0 for no limit. */
    public long maxSize;
    public int frameRate;
}
