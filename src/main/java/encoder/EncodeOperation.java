/*
 * Mutable record passed between the queue and the codec. The producer fills timestamp, data,
 * length and endOfStream. acquireInputBuffer fills codecBuffer and index.
 */
package encoder;

import java.nio.ByteBuffer;

/**
 * One chunk of raw input waiting to be fed to the codec.
 */
public final class EncodeOperation {
    /** Presentation time in microseconds. */
    public long timestamp;
    /** The raw input. */
    public ByteBuffer data;
    /** The codec input buffer it is copied into, and that buffer's index. */
    public ByteBuffer codecBuffer;
    public int index;
    /** Number of input bytes. */
    public int length;
    /** True for the last operation of the stream. */
    public boolean endOfStream;
}
