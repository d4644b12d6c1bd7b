/*
 * The base for objects stored as a byte run. content holds the written form, and a copy gets its
 * own array.
 */
package app.pdf;

import app.copy.CopyFilter;

/**
 * An object written as a run of bytes (name, number, string).
 */
public abstract class PrimitiveObject extends BaseObject {
    /** The written form, null until generated. */
    public byte[] content;

    public PrimitiveObject() {
    }

    public PrimitiveObject(byte[] content) {
        // The array is stored as passed, not copied.
        this.content = content;
    }

    /**
     * Fills {@link #content} from the value in subclasses that override it (PdfNumber); nothing
     * calls it, and here it does nothing.
     */
    public void generateContent() {
    }

    @Override
    public void copyContent(BaseObject from, PdfDocument document, CopyFilter filter) {
        super.copyContent(from, document, filter);
        final byte[] source = ((PrimitiveObject) from).content;
        // clone gives the copy its own bytes, so a change to one does not affect the other; null
        // stays null.
        content = source == null ? null : source.clone();
    }
}
