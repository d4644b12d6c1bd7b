/*
 * Passes written bytes straight to the wrapped stream and carries the document being written,
 * which ObjectStream sets after construction.
 */
package app.pdf;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The output a stream object's data is written to.
 */
public final class PdfOutputStream extends OutputStream {
    public final OutputStream out;
    /** The document being written. */
    public PdfDocument document;

    public PdfOutputStream(OutputStream out) {
        this.out = out;
    }

    @Override
    public void write(int b) throws IOException {
        out.write(b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        // The array form is overridden so a whole run reaches out in one call instead of byte by
        // byte through write(int).
        out.write(b, off, len);
    }
}
