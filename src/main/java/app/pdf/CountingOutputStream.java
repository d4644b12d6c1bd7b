/*
 * Lets a caller learn how many bytes have gone through a stream by adding each write's length to
 * count once the wrapped stream has accepted the write.
 */
package app.pdf;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Passes all writes to the wrapped stream and counts the written bytes.
 */
public final class CountingOutputStream extends OutputStream {

    public long count = 0L;
    public final OutputStream out;

    public CountingOutputStream(OutputStream out) {
        this.out = out;
    }

    @Override
    public void write(int b) throws IOException {
        this.out.write(b);
        // The count is incremented only after the underlying write returns, so a write that throws
        // is not counted.
        count++;
    }

    @Override
    public void write(byte[] b) throws IOException {
        this.out.write(b);
        count += b.length;
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        this.out.write(b, off, len);
        // Adds len, not b.length: writing 3 bytes from offset 2 of a 10-byte array adds 3.
        count += len;
    }

    @Override
    public void flush() throws IOException {
        this.out.flush();
    }

    @Override
    public void close() throws IOException {
        this.out.close();
    }
}
