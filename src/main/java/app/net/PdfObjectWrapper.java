package app.net;

import app.pdf.PdfDocument;
import app.pdf.PdfObject;

/**
 * Base of classes that give a PDF object a typed view.
 */
public abstract class PdfObjectWrapper {
    public PdfObject base;

    protected PdfObjectWrapper(PdfObject base) {
        this.base = base;
    }

    /**
     * @throws IllegalArgumentException when the object is not indirect
     */
    public static void ensureIndirect(PdfObject object) {
        if (!object.isIndirect()) {
            throw new IllegalArgumentException("Object must be indirect to work with this wrapper");
        }
    }

    /** Keeps the wrapped object's content from being released. */
    public void setForbidRelease() {
        base.setFlag(PdfObject.FORBID_RELEASE);
    }

    /** Makes the wrapped object indirect in the document. */
    public void setDocument(PdfDocument document) {
        base.bind(document, null);
    }

    /** Whether the wrapped object counts as changed when flushed. */
    public boolean isModified() {
        return false;
    }

    /** Writes out the wrapped object. */
    public void flush() {
        if (isModified()) base.setFlag(PdfObject.MODIFIED);
        base.flush();
    }
}
