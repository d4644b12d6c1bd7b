/*
 * An in-memory document. It holds a reference table that numbers its objects, a map of copies made
 * into it keyed by source reference, and a catalog built around a new root of Type Catalog. The
 * ensure methods throw once closed is true.
 */
package app.pdf;

import java.util.HashMap;

/**
 * An open PDF document: its objects by number and its catalog.
 */
public class PdfDocument {
    public final ReferenceTable referenceTable = new ReferenceTable();
    /** The same table, as the link collector reads it. */
    public final ReferenceTable objectTable = referenceTable;
    /** Copies made into this document, by the reference of their original. */
    public final HashMap<PdfReference, BaseObject> copies = new HashMap<>();
    public final Catalog catalog;
    public boolean closed;

    public PdfDocument() {
        final DictionaryObject root = new DictionaryObject();
        root.put(PdfName.Type, new PdfName("Catalog"));
        root.attachTo(this);
        catalog = new Catalog(root);
    }

    /**
     * @throws IllegalStateException when the document was closed
     */
    public void ensureOpen() {
        if (closed) throw new IllegalStateException("Document was closed. It is impossible to execute action.");
    }

    /** Same check as {@link #ensureOpen()}, before the object table is read. */
    public void ensureParsed() {
        // This adds no parsing of its own and only runs the open check.
        ensureOpen();
    }

    /** Returns the catalog of the open document. */
    public Catalog loadCatalog() {
        // The catalog is built in the constructor, so it is never null here.
        ensureOpen();
        return catalog;
    }
}
