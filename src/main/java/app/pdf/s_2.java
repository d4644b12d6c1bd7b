package app.pdf;

import com.tom_roush.pdfbox.pdmodel.PDDocument;

import java.io.File;
import java.io.IOException;

/**
 * A PDF document held by pdfbox-android: read from a j0 source, or new and written to an o0
 * target when closed. Page numbers are 1-based. v is true once the document is closed.
 */
public final class s_2 {
    public final PDDocument document;
    public final o0 writer;
    public boolean v;

    public s_2(j0 reader) throws IOException {
        this.document = PDDocument.load(new File(reader.path));
        this.writer = null;
    }

    public s_2(o0 writer) {
        this.document = new PDDocument();
        this.writer = writer;
    }

    /** Number of pages. */
    public int w() {
        return document.getNumberOfPages();
    }

    /** Copies pages from..to (1-based, inclusive) to the end of dest. */
    public void p(int from, int to, s_2 dest) throws IOException {
        for (int n = from; n <= to; n++) {
            dest.document.importPage(document.getPage(n - 1));
        }
    }

    /** Saves a written document into its target, then releases it. */
    public void close() throws IOException {
        if (v) {
            return;
        }
        v = true;
        try {
            if (writer != null) {
                document.save(writer.out);
            }
        } finally {
            document.close();
        }
    }
}
