package app.pdf;

import app.copy.CopyFilter;

/**
 * A PDF object that can be copied into another document.
 */
public abstract class BaseObject extends PdfObject {

    /** An empty object of the same kind, the start of a copy. */
    public abstract BaseObject newInstance();

    /**
     * Copies the content of from (of the same kind) into this object.
     * @param filter decides which dictionary entries are copied; null copies all
     */
    public void copyContent(BaseObject from, PdfDocument document, CopyFilter filter) {
    }

    /** Same as {@link #bind(PdfDocument, PdfReference)} with a new reference. */
    public BaseObject attachTo(PdfDocument document) {
        bind(document, null);
        return this;
    }

    /** A full copy for the document. */
    public BaseObject copyTo(PdfDocument document) {
        return copyWithOwner(document, true, null);
    }

    /**
     * Copies this object for the document. A reference copies the object it refers to. An indirect
     * object gets a new reference in the document; unless allowDuplicating, an indirect object
     * copied before returns that copy.
     */
    public BaseObject copyWithOwner(PdfDocument document, boolean allowDuplicating, CopyFilter filter) {
        if (isReference()) {
            final PdfObject target = ((PdfReference) this).resolve(true);
            return target == null ? null : ((BaseObject) target).copyWithOwner(document, allowDuplicating, filter);
        }
        if (!allowDuplicating && ref != null && document.copies.containsKey(ref)) {
            return document.copies.get(ref);
        }
        final BaseObject copy = newInstance();
        if (ref != null) {
            copy.bind(document, null);
            document.copies.put(ref, copy);
        }
        copy.copyContent(this, document, filter);
        return copy;
    }
}
