/*
 * Holds the output stream that a written PdfBoxDocument saves into when closed. The properties are
 * not stored.
 */
package app.pdf;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Target of a PDF to write: a PdfBoxDocument made on it saves itself into this stream when closed.
 */
public final class PdfWriter {
    public final OutputStream out;

    public PdfWriter(OutputStream out, WriterProperties properties) {
        this.out = out;
    }

    public void close() throws IOException {
        // PdfBoxDocument.close saves into out but does not close it, so call this after that save.
        out.close();
    }
}
