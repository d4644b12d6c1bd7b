/*
 * Wraps a PDDocument that is either loaded from a reader's file path or created empty for a
 * writer. Pages are imported one at a time into another wrapper. close saves to the writer's
 * stream only when there is a writer, then closes the PDDocument, and it does this only once.
 */
package app.pdf;

import com.tom_roush.pdfbox.pdmodel.PDDocument;

import java.io.File;
import java.io.IOException;

/**
 * A PDF document held by pdfbox-android: read from a PdfReader source, or new and written to a
 * PdfWriter target when closed. Page numbers are 1-based. closed is true once the document is closed.
 */
public final class PdfBoxDocument {
    public final PDDocument document;
    public final PdfWriter writer;
    public boolean closed;

    public PdfBoxDocument(PdfReader reader) throws IOException {
        this.document = PDDocument.load(new File(reader.path));
        this.writer = null;
    }

    public PdfBoxDocument(PdfWriter writer) {
        this.document = new PDDocument();
        this.writer = writer;
    }

    /** Number of pages. */
    public int getNumberOfPages() {
        return document.getNumberOfPages();
    }

    /** Copies pages from..to (1-based, inclusive) to the end of dest. */
    public void copyPagesTo(int from, int to, PdfBoxDocument dest) throws IOException {
        for (int n = from; n <= to; n++) {
            // n is 1-based and getPage is 0-based. For example, from=1 and to=3 imports pages 0, 1
            // and 2 and appends them to dest in that order.
            dest.document.importPage(document.getPage(n - 1));
        }
    }

    /** Saves a written document into its target, then releases it. */
    public void close() throws IOException {
        if (closed) {
            return;
        }
        // closed is set before saving, so a second close returns at once even if the first save
        // failed.
        closed = true;
        try {
            if (writer != null) {
                document.save(writer.out);
            }
        } finally {
            // The PDDocument is closed even if save throws. The writer's stream is left open;
            // PdfWriter.close closes it.
            document.close();
        }
    }
}
