/*
 * Wraps the root dictionary of a document and keeps it both as the wrapper's base and in object,
 * so that markChanged can flag it. PdfDocument builds one around a new root in its constructor.
 */
package app.pdf;

import app.net.PdfObjectWrapper;

import java.util.ArrayList;

/**
 * The document catalog, the root dictionary of a document.
 */
public final class Catalog extends PdfObjectWrapper {
    /** The catalog dictionary (the same as base). */
    public final PdfObject object;
    /** Whether the catalog may still be changed. */
    public boolean editable = true;
    /** Changes waiting to be applied before others may be made. */
    public final ArrayList pending = new ArrayList();

    public Catalog(PdfDictionary dictionary) {
        super(dictionary);
        this.object = dictionary;
    }

    /** Marks the catalog as changed. */
    public void markChanged() {
        // Sets the MODIFIED bit in the dictionary's flags and leaves any bits already set in
        // place.
        object.setFlag(PdfObject.MODIFIED);
    }
}
