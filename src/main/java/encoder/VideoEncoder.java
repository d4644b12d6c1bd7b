/*
 * Wraps one MediaCodec encoder. A caller pairs each queued EncodeOperation with a free input
 * buffer through acquireInputBuffer, and drainOutput copies finished output buffers to the stream.
 * Both poll the codec with a zero timeout, so neither call waits for a buffer. waitBriefly lets
 * the encoding thread pause between tries. The two pools take back released buffers and
 * operations.
 */
package encoder;

import android.media.MediaCodec;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;

import logging.Logger;

/**
 * Feeds queued input to a started MediaCodec encoder and writes the encoded output to a stream.
 */
public final class VideoEncoder {
    public static final Logger LOG = new Logger("VideoEncoder");

    public final String name;
    public final MediaCodec codec;
    public final OutputStream output;
    /** Operations waiting for a codec input buffer, oldest first. */
    public final LinkedBlockingQueue<EncodeOperation> pendingOperations = new LinkedBlockingQueue<>();
    public final Pool<ByteBuffer> bufferPool = new Pool<>();
    public final Pool<EncodeOperation> operationPool = new Pool<>();
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    public VideoEncoder(String name, MediaCodec codec, OutputStream output) {
        this.name = name;
        this.codec = codec;
        this.output = output;
    }

    /**
     * Takes a free codec input buffer for the operation.
     * @return false when none is free yet
     */
    public boolean acquireInputBuffer(EncodeOperation operation) {
        // A timeout of 0 returns at once; a negative index means every input buffer is in use.
        int index = codec.dequeueInputBuffer(0);
        if (index < 0) return false;
        operation.index = index;
        operation.codecBuffer = codec.getInputBuffer(index);
        // clear resets position and limit, so the copy starts at 0 with the full capacity; old
        // bytes stay until they are overwritten.
        operation.codecBuffer.clear();
        return true;
    }

    /**
     * Writes the codec's ready output. With drainAll it waits for the end of the stream.
     */
    public void drainOutput(boolean drainAll) {
        while (true) {
            int index = codec.dequeueOutputBuffer(bufferInfo, 0);
            // With drainAll false, an empty codec ends the call; with true, the loop spins until
            // the end-of-stream buffer arrives.
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!drainAll) return;
                continue;
            }
            // Other negative codes, such as a changed output format, carry no data and are
            // skipped.
            if (index < 0) continue;
            ByteBuffer encoded = codec.getOutputBuffer(index);
            // For offset 4 and size 100, bytes 4 to 103 are copied: get fills exactly as many
            // bytes as the array holds.
            byte[] bytes = new byte[bufferInfo.size];
            encoded.position(bufferInfo.offset);
            encoded.get(bytes);
            try {
                output.write(bytes);
            } catch (IOException e) {
                // Wraps the IOException in UncheckedIOException, which propagates out of
                // drainOutput.
                throw new UncheckedIOException(e);
            }
            // Released only after the write, because the buffer's contents belong to the codec
            // again once released; false means it is not rendered.
            codec.releaseOutputBuffer(index, false);
            // The flag is tested after the write, so the bytes of the final buffer are still
            // written.
            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) return;
        }
    }

    /**
     * Sleeps a few milliseconds before the encoding thread tries again.
     */
    public static void waitBriefly(VideoEncoder encoder, int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag, so the caller's loop can still see the interruption.
            Thread.currentThread().interrupt();
        }
    }
}
