package app.pdf;

/**
 * Source of a PDF to read: the file path that an s_2 document opens with pdfbox-android.
 */
public final class j0 {
    public final String path;

    public j0(String path, a8.s_2 properties) {
        this.path = path;
    }

    public void close() {
        // The document that read the file closes it.
    }
}
