/*
 * Declares the abstract part of a camera engine that applies a flash mode, pushes setting changes
 * to the camera and starts cropped video snapshots. The public fields hold the recording settings
 * (location, facing, audio, bit rates, duration and size limits, frame rate) for subclasses to
 * read when they record.
 */
package engine;

import android.location.Location;

import camera.SnapshotRequest;
import options.Flash;
import size.Ratio;
import size.Size;

/**
 * The part of a camera engine that sets the flash and records video snapshots.
 */
public abstract class VideoRecorder {
    public Flash flash;
    public Location location;
    public int facing;
    public boolean audio;
    public int videoBitRate;
    public int audioBitRate;
    public int maxDuration;
    public long maxSize;
    public int frameRate;

    /**
     * Sets the flash on the camera.
     * @return false when the camera can't use it
     */
    public abstract boolean applyFlash(Flash flash);

    /** Sends changed settings to the camera. */
    public abstract void applyChanges();

    public abstract boolean isTakingVideo();

    /**
     * The size of the given reference (4 is the output).
     */
    public abstract Size computeSize(int reference);

    /** Starts recording the snapshot cropped to the ratio. */
    public abstract void startSnapshot(SnapshotRequest request, Ratio ratio);
}
