/*
 * Keeps the path of a source file for PdfBoxDocument to load. The properties are not stored, and
 * close does nothing.
 */
package app.pdf;

/**
 * Source of a PDF to read: the file path that a PdfBoxDocument opens with pdfbox-android.
 */
public final class PdfReader {
    public final String path;

    public PdfReader(String path, ReaderProperties properties) {
        this.path = path;
    }

    public void close() {
        // The document that read the file closes it.
    }
}
