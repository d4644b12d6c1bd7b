/*
 * A copy filter that leaves out the Dest and A entries, so that a new target can be set on the
 * copy afterwards. It keeps the target document.
 */
package app.pdf;

import app.copy.CopyFilter;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Copies outline and link entries into a document; their destination and action are set anew.
 */
public final class OutlineCopier implements CopyFilter {
    /** Keys left out when an entry is copied. */
    public static final List EXCLUDED_KEYS = Collections.unmodifiableList(Arrays.asList(PdfName.DEST, PdfName.ACTION));

    /** The document copied into. */
    public final PdfDocument document;

    public OutlineCopier(PdfDocument document) {
        this.document = document;
    }

    @Override
    public boolean shouldCopy(PdfDictionary parent, PdfName key, PdfObject value) {
        // Only the key is tested and parent and value are ignored, so Dest and A are dropped from
        // every dictionary this filter is consulted for.
        return !EXCLUDED_KEYS.contains(key);
    }
}
